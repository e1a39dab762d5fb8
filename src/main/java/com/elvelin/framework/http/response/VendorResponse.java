/*
 * Wraps a single text field in a nested Data object beside the inherited Code.
 */
package com.elvelin.framework.http.response;

import com.elvelin.framework.http.BaseResponse;

/**
 * get_vendor 的返回：Data 中带供应商说明 text
 */
public class VendorResponse extends BaseResponse {
    public Data Data;

    public static class Data {
        public String text;
    }
}
