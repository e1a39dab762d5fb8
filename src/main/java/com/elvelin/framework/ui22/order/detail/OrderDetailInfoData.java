/*
 * Order detail rows implement getViewType to return one of the five codes declared here, zero
 * through four.
 */
package com.elvelin.framework.ui22.order.detail;

public interface OrderDetailInfoData {
    public static final int VIEWTYPE_ONLY_TEXT = 0;
    public static final int VIEWTYPE_TEXT_WITH_COPY = 1;
    public static final int VIEWTYPE_KEY_VALUE = 2;
    public static final int VIEWTYPE_DIVIDER = 3;
    public static final int VIEWTYPE_TEXT_WITH_AMOUNT = 4;

    int getViewType();
}
