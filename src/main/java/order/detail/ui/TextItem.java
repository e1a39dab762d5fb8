/*
 * A line of text whose row type the caller chooses; OrderDetailAdapter2 reads its text for types
 * 0, 1 and 4.
 */
package order.detail.ui;

import com.elvelin.framework.ui22.order.detail.OrderDetailInfoData;

public class TextItem implements OrderDetailInfoData {

    public int viewType;

    public String text;

    public TextItem(String text, int viewType) {
        this.text = text;
        this.viewType = viewType;
    }

    @Override
    public int getViewType() {
        return viewType;
    }

}
