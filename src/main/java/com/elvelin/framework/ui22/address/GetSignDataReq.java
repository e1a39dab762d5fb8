package com.elvelin.framework.ui22.address;

import com.elvelin.framework.repository.bean.response.StringResponse;

import app.api.ApiUrls;
import app.http.BaseRequest;

import java.io.Serializable;

/**
 * Posts "GetSignaData" to the user handler URL with the order ID. The reply is parsed as
 * StringResponse.
 */
public class GetSignDataReq extends BaseRequest<StringResponse> {
    public GetSignDataReq(String orderid) {
        super(ApiUrls.userHandlerUrl, "GetSignaData", new Param(orderid), StringResponse.class);
    }

    public static class Param implements Serializable {
        public String orderid;

        public Param(String orderid) {
            this.orderid = orderid;
        }
    }
}
