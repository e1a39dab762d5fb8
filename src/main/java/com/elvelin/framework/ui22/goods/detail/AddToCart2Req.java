/*
 * Builds a bulk add-to-cart request for the order handler's BulkAddCart action, sending the list
 * of Param entries as the body, one per item with its product, goods, quantity and organisation
 * ids. buildMockResponse returns BaseResponse.success() whatever the list holds.
 */
package com.elvelin.framework.ui22.goods.detail;

import com.elvelin.framework.http.BaseResponse;

import app.api.ApiUrls;
import app.http.BaseRequest;

import java.io.Serializable;
import java.util.List;

/**
 * 加入购物车
 */
public class AddToCart2Req extends BaseRequest<BaseResponse> {
    public AddToCart2Req(List<Param> goods) {
        super(ApiUrls.orderHandlerUrl, "BulkAddCart", goods, BaseResponse.class);
    }

    @Override
    public BaseResponse buildMockResponse() {
        return BaseResponse.success();
    }

    public static class Param implements Serializable {
        public int ProductID;
        public int GoodsID;
        public int GoodsNum;
        public String SupplyOrganID;
        public String SellerID;
        public String BusiOrgId;

        /**
         * Values are copied as given; no check is made on the quantity or on null ids.
         */
        public Param(int productId, int goodsId, int goodsNum, String supplyOrganId, String sellerId,
                     String busiOrgId) {
            this.ProductID = productId;
            this.GoodsID = goodsId;
            this.GoodsNum = goodsNum;
            this.SupplyOrganID = supplyOrganId;
            this.SellerID = sellerId;
            this.BusiOrgId = busiOrgId;
        }
    }
}
