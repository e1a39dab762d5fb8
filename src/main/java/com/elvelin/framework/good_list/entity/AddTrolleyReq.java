/*
 * Request that adds a listed good to the cart, built by copying identifiers from a
 * GoodsListRes.Good and reporting method AddCart on service path /Order.ashx.
 */
package com.elvelin.framework.good_list.entity;

import com.elvelin.framework.util2.Req;

import java.io.Serializable;

public class AddTrolleyReq implements Serializable, Req {
    public int ProductID;
    public String GoodsID;
    public int GoodsNum;
    public String SupplyOrganID;
    public String SellerID;
    public String BusiOrgId;

    public AddTrolleyReq(GoodsListRes.Good good) {
        ProductID = good.ProductID;
        GoodsID = good.GoodsID;
        // Always one unit here, whatever the good's Stock.
        GoodsNum = 1;
        SupplyOrganID = good.SupplyOrganID;
        SellerID = good.SellerID;
        BusiOrgId = good.BusiOrgId;
    }

    @Override
    public String method() {
        return "AddCart";
    }

    @Override
    public String service() {
        return "/Order.ashx";
    }
}
