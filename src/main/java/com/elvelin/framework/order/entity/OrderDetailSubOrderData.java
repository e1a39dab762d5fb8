/*
 * Adds a goods list and further string fields such as CheckTime to MainRelateOrderModel, and is
 * serializable through that parent.
 */
package com.elvelin.framework.order.entity;

import java.util.List;

public class OrderDetailSubOrderData extends MainRelateOrderModel {
    public List<OrderGoodsInfoModel> GoodsList;

    public String YQZFILE;
    public String LosTime;
    public String LosMessage;
    public String MaxPaymentTime;
    public String CheckTime;
}
