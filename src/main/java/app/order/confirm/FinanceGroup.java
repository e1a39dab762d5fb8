/*
 * Holds one dialog group: title and value strings for its header and a mutable list of sub-items,
 * each pairing an AssetInfoAndUsageSubItem with its amount text.
 */
package app.order.confirm;

import com.elvelin.framework.belvonia.entity.AssetInfoAndUsageSubItem;

import java.util.ArrayList;
import java.util.List;

public class FinanceGroup {

    public String title;
    public String value;
    public List<FinanceSubItem> subItems = new ArrayList<>();

    public FinanceGroup(String title, String value) {
        this.title = title;
        this.value = value;
    }

    public static class FinanceSubItem {
        public AssetInfoAndUsageSubItem item;
        /**
         * Edited as text; the dialog requires it to be non-null.
         */
        public String amount;

        public FinanceSubItem(AssetInfoAndUsageSubItem item, String amount) {
            this.item = item;
            this.amount = amount;
        }
    }

}
