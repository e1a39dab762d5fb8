/*
 * Gives every response class shown here its Code and Message. isSuccess calls equals on the
 * constant, so a null Code counts as a failure, and success() builds a response that passes it
 * with Message left null.
 */
package com.elvelin.framework.http;

/**
 * 服务器返回的公共部分：Code 为 "0000" 表示成功
 */
public class BaseResponse {
    public static final String CODE_SUCCESS = "0000";

    public String Code;
    public String Message;

    public boolean isSuccess() {
        return CODE_SUCCESS.equals(Code);
    }

    public static BaseResponse success() {
        BaseResponse res = new BaseResponse();
        res.Code = CODE_SUCCESS;
        return res;
    }
}
