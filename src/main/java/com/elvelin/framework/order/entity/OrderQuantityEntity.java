/*
 * Order counts per state, carried in OrderQuantityResponse.Data; each count is a string, so it
 * must be parsed before doing arithmetic.
 */
package com.elvelin.framework.order.entity;

import java.io.Serializable;

public class OrderQuantityEntity implements Serializable {
    public String UnConfirmQty;//待确认数量
    public String UnPayQty;//待付款数量
    public String ReceiveQty;//待收货数量
    public String CompleteQty;//已完成数量
    public String CancelQty;//已取消数量
    public String DoingQty;
}
