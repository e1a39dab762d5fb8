/*
 * One entry of YfhOrderListResponse.Data: order and organisation IDs, SupplyOrganName, EndDate and
 * a list of YfhOrderGoodsEntity goods, while isSelect and showGoods both default to false.
 */
package com.elvelin.framework.order.entity;

import java.io.Serializable;
import java.util.List;

public class YfhOrderInfoEntity implements Serializable {
    public String OrderID;
    public Boolean SplitBill;
    public String SaleOrganID;
    public String SupplyOrganID;
    public String SupplyOrganName;
    public String EndDate;
    public String Reamrk;
    public List<YfhOrderGoodsEntity> Goods;

    public Boolean isSelect = false;
    public Boolean showGoods = false;
}
