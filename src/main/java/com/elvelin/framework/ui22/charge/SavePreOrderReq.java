/*
 * Request that saves a pre-order. It posts the order ID, sum and remark to the pre-order handler
 * URL and method taken from ApiUrls, and names SavePreOrderRes as the response type.
 */
package com.elvelin.framework.ui22.charge;

import app.api.ApiUrls;
import app.http.BaseRequest;

import java.io.Serializable;

public class SavePreOrderReq extends BaseRequest<SavePreOrderRes> {
    public SavePreOrderReq(String orderID, String sumMoney, String remark) {
        super(ApiUrls.preOrderHandlerUrl, ApiUrls.savePreOrderMethod, new Param(orderID, sumMoney, remark), SavePreOrderRes.class);
    }

    /**
     * Serializable payload passed to the BaseRequest constructor. The field names, including the
     * triple-M SUMMMONEY, are kept exactly as they stand.
     */
    public static class Param implements Serializable {
        public String OrderID;
        public String SUMMMONEY;
        public String REMARK;

        public Param(String orderID, String sumMoney, String remark) {
            OrderID = orderID;
            SUMMMONEY = sumMoney;
            REMARK = remark;
        }
    }
}
