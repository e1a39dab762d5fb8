/*
 * Builds the reset-password request: the "RecoredPassword" action at the register handler URL,
 * carrying a Param with the account, new password and check code, and expecting a BaseResponse.
 */
package com.elvelin.framework.welcome;

import com.elvelin.framework.http.BaseResponse;

import app.api.ApiUrls;
import app.http.BaseRequest;

import java.io.Serializable;

/**
 * 忘记密码确定
 */
public class ForgetPswConfirmReq extends BaseRequest<BaseResponse> {
    public ForgetPswConfirmReq(String account, String newPwd, String checkCode) {
        super(ApiUrls.registerHandlerUrl, "RecoredPassword", new Param(account, newPwd, checkCode), BaseResponse.class);
    }

    /**
     * The field names match the keys ModifyPasswordActivity puts into its hand-built
     * RecoredPassword JSON.
     */
    public static class Param implements Serializable {
        public String Account;
        public String NewPwd;
        /**
         * 用户提交的手机验证码
         */
        public String CheckCode;

        public Param(String account, String newPwd, String checkCode) {
            Account = account;
            NewPwd = newPwd;
            CheckCode = checkCode;
        }
    }
}
