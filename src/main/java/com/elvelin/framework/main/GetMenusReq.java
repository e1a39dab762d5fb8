/*
 * Builds the request that calls the "Build" action on the menu handler URL, sending a role id and
 * parsing the reply as MenusResponse.
 */
package com.elvelin.framework.main;

import app.api.ApiUrls;
import app.http.BaseRequest;

import java.io.Serializable;

public class GetMenusReq extends BaseRequest<MenusResponse> {

    public static class Param implements Serializable {
        public String roleId;

        public Param(String roleId) {
            this.roleId = roleId;
        }
    }

    public GetMenusReq(String roleId) {
        super(ApiUrls.menuHandlerUrl, "Build", new Param(roleId), MenusResponse.class);
    }
}
