/*
 * Request that asks the PreviewCreditInformation action for a preview of an order's resources. It
 * sends just the order id and expects a ResourceSubmitRes whose Data carries PdfUrl.
 */
package com.elvelin.framework.submit_resources.edit;

import com.elvelin.framework.http.BaseResponse;

import app.api.ApiUrls;
import app.http.BaseRequest;

import java.io.Serializable;

public class ResourceSubmitReq extends BaseRequest<ResourceSubmitRes> {
    public ResourceSubmitReq(String orderId) {
        super(ApiUrls.creditInformationUrl, "PreviewCreditInformation", new Param(orderId), ResourceSubmitRes.class);
    }

    public static class Param implements Serializable {
        public String orderId;

        public Param(String orderId) {
            this.orderId = orderId;
        }
    }

    @Override
    public ResourceSubmitRes buildMockResponse() {
        ResourceSubmitRes res = new ResourceSubmitRes();
        res.Code = BaseResponse.CODE_SUCCESS;
        res.Data = new ResourceSubmitRes.Data();
        res.Data.PdfUrl = "ada";
        return res;
    }
}
