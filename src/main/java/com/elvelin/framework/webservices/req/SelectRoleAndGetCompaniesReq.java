/*
 * Describes the UserSelectRole call on the login handler. The role id goes in a one-field Param
 * whose field is named roleId, and the reply is parsed as LoginOrgansResponse.
 */
package com.elvelin.framework.webservices.req;

import com.elvelin.framework.activity.response.LoginOrgansResponse;

import app.api.ApiUrls;
import app.http.BaseRequest;

import java.io.Serializable;

public class SelectRoleAndGetCompaniesReq extends BaseRequest<LoginOrgansResponse> {

    public SelectRoleAndGetCompaniesReq(String RoleId) {
        super(ApiUrls.loginHandlerUrl, "UserSelectRole", new Param(RoleId), LoginOrgansResponse.class);
    }

    public static class Param implements Serializable {

        public Param(String roleId) {
            this.roleId = roleId;
        }

        public String roleId;
    }
}
