/*
 * One goods line of an order, with GoodsID, ClNo, Name, Img, Qty, Money and Time all kept as
 * strings.
 */
package com.elvelin.framework.order.entity;

import java.io.Serializable;

public class OrderGoodsInfoModel implements Serializable {
    public String GoodsID;
    public String ClNo;
    public String Name;
    public String Img;
    public String Qty;
    public String Money;
    public String Time;
}
