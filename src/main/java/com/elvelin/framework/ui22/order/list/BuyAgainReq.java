/*
 * Builds the AddRangeCart call on the order handler URL, sending only the order id in the ORDERID
 * field and expecting a plain BaseResponse.
 */
package com.elvelin.framework.ui22.order.list;

import com.elvelin.framework.http.BaseResponse;

import app.api.ApiUrls;
import app.http.BaseRequest;

import java.io.Serializable;

public class BuyAgainReq extends BaseRequest<BaseResponse> {
    public BuyAgainReq(String orderId) {
        super(ApiUrls.orderHandlerUrl, "AddRangeCart", new Param(orderId), BaseResponse.class);
    }

    public static class Param implements Serializable {
        public String ORDERID;

        public Param(String orderId) {
            this.ORDERID = orderId;
        }
    }
}
