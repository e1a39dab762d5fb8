/*
 * Builds the sign-in request: the account and password are wrapped in a serializable Param and
 * sent to the login handler URL under the "LoginNewMerge" name. The response is parsed as
 * LoginRolesResponse.
 */
package com.elvelin.framework.boot;

import com.elvelin.framework.activity.response.LoginRolesResponse;

import app.api.ApiUrls;
import app.http.BaseRequest;

import java.io.Serializable;

public class LoginReq extends BaseRequest<LoginRolesResponse> {

    public static class Param implements Serializable {
        public String Account;
        public String Password;
        public Param(String account, String password) {
            Account = account;
            Password = password;
        }
    }

    public LoginReq(String username, String psw) {
        // The password is upper-cased before sending, so "abc1" and "ABC1" produce identical
        // requests.
        super(ApiUrls.loginHandlerUrl, "LoginNewMerge", new Param(username, psw.toUpperCase()), LoginRolesResponse.class);
    }

}
