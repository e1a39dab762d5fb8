/*
 * A data-free entry whose type 3 draws a divider row.
 */
package order.detail.ui;

import com.elvelin.framework.ui22.order.detail.OrderDetailInfoData;

public class TitleItem implements OrderDetailInfoData {

    @Override
    public int getViewType() {
        return 3;
    }
}
