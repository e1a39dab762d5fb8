/*
 * Request for one page of resource records filtered by status, type code and time scope. It is
 * sent to the credit information endpoint under the name CreditInformationList and parsed into
 * ResourcesListRes. buildMockResponse supplies a fixed successful response with two records, one
 * saved and one pending.
 */
package com.elvelin.framework.submit_resources.list;

import com.elvelin.framework.http.BaseResponse;
import com.elvelin.framework.submit_resources.ResResource;

import app.api.ApiUrls;
import app.http.BaseRequest;
import app.resources.vm.ResourcesFilterState;

import java.io.Serializable;
import java.util.ArrayList;

public class ResourcesListReq extends BaseRequest<ResourcesListRes> {
    public ResourcesListReq(ResourcesFilterState filterState, int pageIndex, int pageSize) {
        // The filter's type must be non-null because its numeric type code is read here, and
        // status and time go into the body unchanged.
        super(ApiUrls.creditInformationUrl, "CreditInformationList", new Param(filterState.status, filterState.type.type, filterState.time, pageIndex, pageSize), ResourcesListRes.class);
    }

    /**
     * Serializable request body whose field names are the keys the server receives for state,
     * credit type and time scope.
     */
    public static class Param implements Serializable {
        public int orderState;
        public int creditType;
        public String timeScope;
        public Param(int orderState, int type, String timeScope, int pageIndex, int pageSize) {
            this.orderState = orderState;
            this.creditType = type;
            this.timeScope = timeScope;
        }
    }

    @Override
    public ResourcesListRes buildMockResponse() {
        ResourcesListRes res = new ResourcesListRes();
        res.Code = BaseResponse.CODE_SUCCESS;

        res.Data = new ArrayList<>();
        ResResource resource = new ResResource();
        resource.CreditType = 1;
        resource.CreditTypeName = "类型1";
        resource.OrderId = "dfvd12421";
        resource.SubmitTime = "2022-3-19 1:38";
        resource.OrderState = ResourcesFilterState.STATUS_SAVED;
        resource.OrderStateText = "已保存";
        res.Data.add(resource);

        ResResource resource2 = new ResResource();
        resource2.CreditType = 2;
        resource2.CreditTypeName = "类型2";
        resource2.OrderId = "dfvd12423";
        resource2.SubmitTime = "2022-3-13 1:38";
        resource2.OrderState = ResourcesFilterState.STATUS_PENDING;
        resource2.OrderStateText = "待审核";
        res.Data.add(resource2);

        return res;
    }
}
