/*
 * Describes the logistics lookup for one order, giving BaseRequest the order handler URL, the
 * method name held in ApiUrls.getLogisticsMethod, a Param with the order id, and
 * OrderLogisticInfoResponse as the response type.
 */
package com.elvelin.framework.ui22.order.detail;

import com.elvelin.framework.myshop.response.OrderLogisticInfoResponse;

import app.api.ApiUrls;
import app.http.BaseRequest;

import java.io.Serializable;

public class GetOrderLogisticReq extends BaseRequest<OrderLogisticInfoResponse> {
    public GetOrderLogisticReq(String orderId) {
        super(ApiUrls.orderHandlerUrl, ApiUrls.getLogisticsMethod, new Param(orderId), OrderLogisticInfoResponse.class);
    }

    public static class Param implements Serializable {
        public String OrderID;

        public Param(String orderId) {
            this.OrderID = orderId;
        }
    }
}
