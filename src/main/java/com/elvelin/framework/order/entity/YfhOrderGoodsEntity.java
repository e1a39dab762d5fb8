/*
 * One goods line inside YfhOrderInfoEntity.Goods, with quantities and price as strings; isSelect
 * starts false, while editQty has no default and stays null until set.
 */
package com.elvelin.framework.order.entity;

import java.io.Serializable;

public class YfhOrderGoodsEntity implements Serializable {

    public String GoodsID;
    public String PKID;
    public String GoodsName;
    public String Price;
    public String ChannelID;
    public String NeedQty;
    public String SumQty;
    public Boolean SplitBill;
    public String CompleteQty;
    public Boolean isSelect = false;
    public String editQty;
}
