/*
 * Builds the request for one order's details. The constructor passes the credit information URL,
 * the string "CreditInformationSingle", a Param holding the order id and ResourceDetailRes as the
 * expected response type to BaseRequest. buildMockResponse supplies a fixed successful response
 * instead of a server call.
 */
package com.elvelin.framework.submit_resources.detail;

import com.elvelin.framework.http.BaseResponse;
import com.elvelin.framework.submit_resources.ResResource;

import app.api.ApiUrls;
import app.http.BaseRequest;
import app.resources.vm.ResourcesFilterState;

import java.io.Serializable;

public class ResourceDetailReq extends BaseRequest<ResourceDetailRes> {

    public ResourceDetailReq(String orderId) {
        super(ApiUrls.creditInformationUrl, "CreditInformationSingle", new Param(orderId), ResourceDetailRes.class);
    }

    @Override
    public ResourceDetailRes buildMockResponse() {
        ResourceDetailRes res = new ResourceDetailRes();
        res.Code = BaseResponse.CODE_SUCCESS;
        ResResource resource = new ResResource();
        resource.CreditType = 1;
        resource.CreditTypeName = "类型1";
        resource.OrderId = "dfvd12421";
        resource.SubmitTime = "2022-3-19 1:38";
        resource.OrderState = ResourcesFilterState.STATUS_SAVED;
        resource.OrderStateText = "已保存";
        res.Data = resource;
        return res;
    }

    /**
     * Sent as the request parameter; it carries only the order id given to the constructor.
     */
    public static class Param implements Serializable {
        public String orderId;

        public Param(String orderId) {
            this.orderId = orderId;
        }

    }
}
