/*
 * Describes the order-detail call: the constructor passes BaseRequest the order handler URL, the
 * method name GetOrderDetailV2, a Param holding the order id, and OrderDetailRes as the response
 * class.
 */
package com.elvelin.framework.ui22.order.detail;

import com.elvelin.framework.order.response.OrderDetailRes;

import app.api.ApiUrls;
import app.http.BaseRequest;

import java.io.Serializable;

public class GetOrderDetailReq extends BaseRequest<OrderDetailRes> {
    public GetOrderDetailReq(String orderId) {
        super(ApiUrls.orderHandlerUrl, "GetOrderDetailV2", new Param(orderId), OrderDetailRes.class);
    }

    public static class Param implements Serializable {
        public String Orderid;

        public Param(String orderId) {
            this.Orderid = orderId;
        }
    }
}
