/*
 * Builds the request that asks for a reset code: the "GetRecordCode" action at the register
 * handler URL, sending only the account. Its reply uses the same GetCodeRes type
 * ModifyPasswordActivity parses.
 */
package com.elvelin.framework.welcome;

import com.elvelin.framework.myself.activity.MySelfModifyPasswordActivity;

import app.api.ApiUrls;
import app.http.BaseRequest;

import java.io.Serializable;

/**
 * 忘记密码,获取验证码
 */
public class GetForgetPswCodeReq extends BaseRequest<MySelfModifyPasswordActivity.GetCodeRes> {
    public GetForgetPswCodeReq(String account) {
        super(ApiUrls.registerHandlerUrl, "GetRecordCode", new Param(account), MySelfModifyPasswordActivity.GetCodeRes.class);
    }

    public static class Param implements Serializable{
        /**
         * 您需要修改密码的帐号（手机号码）
         */
        public String Account;
        public Param(String account) {
            Account = account;
        }
    }
}
