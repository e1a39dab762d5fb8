/*
 * Builds the AddCart call on the order handler URL, carrying one product line in a Param and
 * expecting a plain BaseResponse.
 */
package com.elvelin.framework.ui22.order.list;

import com.elvelin.framework.http.BaseResponse;

import app.api.ApiUrls;
import app.http.BaseRequest;

import java.io.Serializable;

public class AddToCartReq extends BaseRequest<BaseResponse> {
    public AddToCartReq(int productId, String goodsId, int num, String supplyOrganId, String sellerId, String busiOrgId) {
        super(ApiUrls.orderHandlerUrl, "AddCart", new Param(productId, goodsId, num, supplyOrganId, sellerId, busiOrgId), BaseResponse.class);
    }

    public static class Param implements Serializable {
        public int ProductID;
        public String GoodsID;
        public int GoodsNum;
        public String BusiOrgId;
        public String SupplyOrganID;
        public String SellerID;

        /**
         * Parameters are assigned by name, and the constructor's order (product, goods, quantity,
         * supply organ, seller, business org) differs from the field declaration order, so keep
         * callers and these assignments in step when adding fields.
         */
        public Param(int productId, String goodsId, int num, String supplyOrganId, String sellerId, String busiOrgId) {
            this.ProductID = productId;
            this.GoodsID = goodsId;
            this.GoodsNum = num;
            this.SupplyOrganID = supplyOrganId;
            this.SellerID = sellerId;
            this.BusiOrgId = busiOrgId;
        }
    }
}
