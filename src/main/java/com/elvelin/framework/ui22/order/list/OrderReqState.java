package com.elvelin.framework.ui22.order.list;

/**
 * Order query states; reqState is the server's order state value
 */
public enum OrderReqState {
    ALL(0, "全部"),
    TO_CONFIRM(1, "待确认"),
    TO_PAY(2, "待付款"),
    HANDLING(3, "处理中"),
    TO_RECEIVE(4, "待收货"),
    RECEIVED(5, "已收货"),
    CANCELD(6, "已取消"),
    UNCOMPLETE(-1, "未完成");

    // key of the state value in the intent
    public static final String NAME = "OrderReqState";

    public final int reqState;
    public final String name;

    OrderReqState(int reqState, String name) {
        this.reqState = reqState;
        this.name = name;
    }

    /**
     * By the server's order state; null when none matches
     */
    public static OrderReqState get(String state) {
        for (OrderReqState s : values()) {
            if (String.valueOf(s.reqState).equals(state)) {
                return s;
            }
        }
        return null;
    }
}
