/*
 * Nests an operation outcome in Data. Data.isSuccess reads only result, apart from the outer Code
 * check, so a response can pass isSuccess while Data.result is false.
 */
package com.elvelin.framework.http.response;

import com.elvelin.framework.http.BaseResponse;

/**
 * Data 中带操作结果 result 和说明 msg 的返回
 */
public class CommonRes extends BaseResponse {
    public Data Data;

    public static class Data {
        public boolean result;
        public String msg;

        public Data() {
        }

        public boolean isSuccess() {
            return result;
        }
    }
}
