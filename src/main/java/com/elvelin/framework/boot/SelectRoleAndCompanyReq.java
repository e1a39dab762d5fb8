/*
 * Builds the UserSelectClient call to the login handler URL, sending the chosen role and client
 * ids plus whether the role should be checked, and expects a plain BaseResponse.
 */
package com.elvelin.framework.boot;

import com.elvelin.framework.http.BaseResponse;

import app.api.ApiUrls;
import app.http.BaseRequest;

import java.io.Serializable;

public class SelectRoleAndCompanyReq extends BaseRequest<BaseResponse> {

    public SelectRoleAndCompanyReq(String role, String company, boolean checkRole) {
        super(ApiUrls.loginHandlerUrl, "UserSelectClient", new Param(role, company, checkRole), BaseResponse.class);
    }

    public static class Param implements Serializable {

        public String roleId;
        public String clientId;
        public int isCheckRole;

        public Param(String roleId, String clientId, boolean isCheckRole){
            this.roleId = roleId;
            this.clientId = clientId;
            // The flag is sent as an int: true becomes 1, false 0.
            this.isCheckRole = isCheckRole? 1 : 0;
        }
    }
}
