/*
 * Request that sends only the order id to the SignatureCreditInformation action and expects a
 * plain BaseResponse with no payload. Its mock reply is a ready-made success response.
 */
package com.elvelin.framework.submit_resources.edit;

import com.elvelin.framework.http.BaseResponse;

import app.api.ApiUrls;
import app.http.BaseRequest;

import java.io.Serializable;

public class ResourceSubmitConfirmReq extends BaseRequest<BaseResponse> {
    public ResourceSubmitConfirmReq(String orderId) {
        super(ApiUrls.creditInformationUrl, "SignatureCreditInformation", new Param(orderId), BaseResponse.class);
    }

    public static class Param implements Serializable {
        public String orderId;

        public Param(String orderId) {
            this.orderId = orderId;
        }
    }

    @Override
    public BaseResponse buildMockResponse() {
        return BaseResponse.success();
    }
}
