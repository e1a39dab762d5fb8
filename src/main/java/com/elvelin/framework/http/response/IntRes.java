/*
 * Puts a primitive int in Data, which is 0 until set.
 */
package com.elvelin.framework.http.response;

import com.elvelin.framework.http.BaseResponse;

/**
 * Data 为整数的返回
 */
public class IntRes extends BaseResponse {
    public int Data;
}
