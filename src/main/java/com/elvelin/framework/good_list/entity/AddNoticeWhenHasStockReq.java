/*
 * Request that asks for an arrival notice on a listed good, reporting method AddArrivalNotice on
 * service path /Order.ashx.
 */
package com.elvelin.framework.good_list.entity;

import com.elvelin.framework.util2.Req;

import java.io.Serializable;

public class AddNoticeWhenHasStockReq implements Serializable, Req {

    public int ProductID;
    public String GoodsID;
    public String Goodsname;

    /**
     * Copies just the product ID, goods ID and name from the good.
     */
    public AddNoticeWhenHasStockReq(GoodsListRes.Good good) {
        ProductID = good.ProductID;
        GoodsID = good.GoodsID;
        Goodsname = good.Goodsname;
    }

    @Override
    public String method() {
        return "AddArrivalNotice";
    }

    @Override
    public String service() {
        return "/Order.ashx";
    }
}
