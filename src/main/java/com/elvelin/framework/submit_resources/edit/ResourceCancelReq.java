/*
 * Requests cancellation of one order by id. It passes the credit information URL, the string
 * "CancelCreditInformation" and a Param holding the order id, and expects a plain BaseResponse.
 * Its mock returns a success response.
 */
package com.elvelin.framework.submit_resources.edit;

import com.elvelin.framework.http.BaseResponse;

import app.api.ApiUrls;
import app.http.BaseRequest;

import java.io.Serializable;

public class ResourceCancelReq extends BaseRequest<BaseResponse> {

    public ResourceCancelReq(String orderId) {
        super(ApiUrls.creditInformationUrl, "CancelCreditInformation", new Param(orderId), BaseResponse.class);
    }

    @Override
    public BaseResponse buildMockResponse() {
        return BaseResponse.success();
    }

    public static class Param implements Serializable {
        public String orderId;

        public Param(String orderId) {
            this.orderId = orderId;
        }
    }
}
