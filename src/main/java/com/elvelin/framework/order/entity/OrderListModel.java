/*
 * One row of the order list in OrderListResponse.Data, with order, money, seller and contact
 * fields as strings; LosVisible and BoolParentOrderid are Boolean objects that may be null.
 */
package com.elvelin.framework.order.entity;

import java.io.Serializable;

public class OrderListModel implements Serializable {
    public String Orderid;
    public String CreateTime;
    public String GoodsQty;
    public String State;
    public String SumMoney;
    public String ReturnMoney;
    public String OrderType;
    public Boolean LosVisible;
    public Boolean BoolParentOrderid;
    public String SellerName;
    public String LinkMan;
    public String LinkTel;
    public String LinkAddress;
}
