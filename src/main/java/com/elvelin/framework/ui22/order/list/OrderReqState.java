package com.elvelin.framework.ui22.order.list;

/**
 * 订单查询状态，reqState 为服务器的订单状态值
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

    // intent 中状态值的 key
    public static final String NAME = "OrderReqState";

    public final int reqState;
    public final String name;

    OrderReqState(int reqState, String name) {
        this.reqState = reqState;
        this.name = name;
    }

    /**
     * 按服务器的订单状态取，没有对应的返回 null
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
