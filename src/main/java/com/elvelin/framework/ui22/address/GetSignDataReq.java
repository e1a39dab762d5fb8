package com.elvelin.framework.ui22.address;

import com.elvelin.framework.http.response.StringRes;

import app.api.ApiUrls;
import app.http.BaseRequest;

import java.io.Serializable;

/**
 * Posts "GetSignaData" to the user handler URL with the order ID. The reply is parsed as
 * StringRes.
 */
public class GetSignDataReq extends BaseRequest<StringRes> {
    public GetSignDataReq(String orderid) {
        super(ApiUrls.userHandlerUrl, "GetSignaData", new Param(orderid), StringRes.class);
    }

    public static class Param implements Serializable {
        public String orderid;

        public Param(String orderid) {
            this.orderid = orderid;
        }
    }
}
