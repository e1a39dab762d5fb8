/*
 * Builds the AddArrivalNotice call on the order handler URL, answered with a plain BaseResponse.
 */
package com.elvelin.framework.ui22.order.list;

import com.elvelin.framework.http.BaseResponse;

import app.api.ApiUrls;
import app.http.BaseRequest;

import java.io.Serializable;

public class AddNoticeWhenHasStockReq extends BaseRequest<BaseResponse> {
    public AddNoticeWhenHasStockReq(int productId, String supplyOrganId, String supplyGoodsId) {
        super(ApiUrls.orderHandlerUrl, "AddArrivalNotice", new Param(productId, supplyOrganId, supplyGoodsId), BaseResponse.class);
    }

    public static class Param implements Serializable {
        public int ProductID;
        public String GoodsID;
        public String Goodsname;

        /**
         * The arguments are stored by position: productId goes to ProductID, the second argument
         * to GoodsID and the third to Goodsname, so callers must pass them in this order.
         */
        public Param(int productId, String supplyOrganId, String supplyGoodsId) {
            this.ProductID = productId;
            this.GoodsID = supplyOrganId;
            this.Goodsname = supplyGoodsId;
        }
    }
}
