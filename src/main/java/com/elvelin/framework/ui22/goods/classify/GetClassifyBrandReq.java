/*
 * Builds the request that calls the goods handler's GetCatalogBrand action for one catalog,
 * sending its id wrapped in Param and parsing the reply as SlidingPinPaiResponse.
 */
package com.elvelin.framework.ui22.goods.classify;

import com.elvelin.framework.activity.response.SlidingPinPaiResponse;

import app.api.ApiUrls;
import app.http.BaseRequest;

import java.io.Serializable;

public class GetClassifyBrandReq extends BaseRequest<SlidingPinPaiResponse> {
    public GetClassifyBrandReq(String classifyId) {
        super(ApiUrls.goodsHandlerUrl, "GetCatalogBrand", new Param(classifyId), SlidingPinPaiResponse.class);
    }

    public static class Param implements Serializable {
        public String CatalogID;

        public Param(String CatalogID) {
            this.CatalogID = CatalogID;
        }
    }
}
