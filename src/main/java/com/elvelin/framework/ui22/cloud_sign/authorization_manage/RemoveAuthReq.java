/*
 * Request that deletes an authorization, identified by phone and type. It calls the FJ_DelAuthInfo
 * method on the yqz handler URL and expects a CommonRes.
 */
package com.elvelin.framework.ui22.cloud_sign.authorization_manage;

import com.elvelin.framework.http.response.CommonRes;

import app.api.ApiUrls;
import app.http.BaseRequest;

import java.io.Serializable;

public class RemoveAuthReq extends BaseRequest<CommonRes> {
    public RemoveAuthReq(String authPhone, String type) {
        // AuthListActivity's removal presumably builds this request. Both fields go out as they
        // are, with no checks here.
        super(ApiUrls.yqzHandlerUrl, "FJ_DelAuthInfo", new Param(authPhone, type), CommonRes.class);
    }

    public static class Param implements Serializable {
        public String AuthPhone;
        public String Type;

        public Param(String authPhone, String type) {
            AuthPhone = authPhone;
            Type = type;
        }
    }
}
