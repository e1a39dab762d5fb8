/*
 * Describes a request to the pre-order handler endpoint, using the method name in
 * ApiUrls.listByOrderIdMethod, that fetches the charge records of one order id and parses them as
 * RechargeRecordListResponse.
 */
package com.elvelin.framework.ui22.charge;

import com.elvelin.framework.rechargeRecord.response.RechargeRecordListResponse;

import app.api.ApiUrls;
import app.http.BaseRequest;

import java.io.Serializable;

public class GetChargeRecordsByOrderIdReq extends BaseRequest<RechargeRecordListResponse> {
    public GetChargeRecordsByOrderIdReq(String orderId) {
        super(ApiUrls.preOrderHandlerUrl, ApiUrls.listByOrderIdMethod, new Param(orderId), RechargeRecordListResponse.class);
    }

    public static class Param implements Serializable {
        public Param(String OrderID) {
            this.OrderID = OrderID;
        }

        public String OrderID;
    }
}
