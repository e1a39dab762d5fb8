/*
 * Request for the GetAddress method at the user handler URL. It wraps a single BusiOrgId value in
 * Param and names NewAddressResponse as the type the reply is read into.
 */
package com.elvelin.framework.belvonia.viewmodel;

import com.elvelin.framework.goods.response.NewAddressResponse;

import app.api.ApiUrls;
import app.http.BaseRequest;

import java.io.Serializable;

public class GetAddressReq extends BaseRequest<NewAddressResponse> {
    public GetAddressReq(String BusiOrgId) {
        super(ApiUrls.userHandlerUrl, "GetAddress", new Param(BusiOrgId), NewAddressResponse.class);
    }

    public static class Param implements Serializable {
        public String BusiOrgId;

        public Param(String BusiOrgId) {
            this.BusiOrgId = BusiOrgId;
        }
    }
}
