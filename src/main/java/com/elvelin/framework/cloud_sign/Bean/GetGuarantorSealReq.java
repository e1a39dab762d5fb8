/*
 * Builds the request for the GetGuarantorInfo action at ApiUrls.yqzHandlerUrl, sending the given
 * mssPId wrapped in a Param and parsing the reply as GetGuarantorSealRes.
 */
package com.elvelin.framework.cloud_sign.Bean;

import app.api.ApiUrls;
import app.http.BaseRequest;

import java.io.Serializable;

public class GetGuarantorSealReq extends BaseRequest<GetGuarantorSealRes> {

    public GetGuarantorSealReq(String mssPId) {
        super(ApiUrls.yqzHandlerUrl, "GetGuarantorInfo", new Param(mssPId), GetGuarantorSealRes.class);
    }

    public static class Param implements Serializable {
        public String mssPId;

        public Param(String mssPId) {
            this.mssPId = mssPId;
        }
    }
}
