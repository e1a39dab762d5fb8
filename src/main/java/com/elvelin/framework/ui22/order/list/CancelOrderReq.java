/*
 * Builds the CancelOrder call on the order handler URL; the order id given to the constructor
 * travels in the field named OrderNO, and a plain BaseResponse comes back.
 */
package com.elvelin.framework.ui22.order.list;

import com.elvelin.framework.http.BaseResponse;

import app.api.ApiUrls;
import app.http.BaseRequest;

import java.io.Serializable;

public class CancelOrderReq extends BaseRequest<BaseResponse> {
    public CancelOrderReq(String orderId) {
        super(ApiUrls.orderHandlerUrl, "CancelOrder", new Param(orderId), BaseResponse.class);
    }

    public static class Param implements Serializable {
        public String OrderNO;

        public Param(String orderId) {
            this.OrderNO = orderId;
        }
    }
}
