/*
 * A title and value pair that OrderDetailAdapter2 draws as a key-value row, with the title and the
 * value in two text views.
 */
package order.detail.ui;

import com.elvelin.framework.ui22.order.detail.OrderDetailInfoData;

public class KeyValueItem implements OrderDetailInfoData {

    public String title, value;

    public KeyValueItem(String title, String value) {
        this.title = title;
        this.value = value;
    }

    @Override
    public int getViewType() {
        return 2;
    }
}
