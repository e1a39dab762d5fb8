/*
 * Holds version check data in Data. Both the response and its entity are Serializable, so the
 * whole result can go into an Intent or Bundle, and the int flags read 0 until set.
 */
package com.elvelin.framework.http.response;

import com.elvelin.framework.http.BaseResponse;

import java.io.Serializable;

/**
 * 版本检查的返回
 */
public class UpdateResponse extends BaseResponse implements Serializable {
    public UpdateEntity Data;

    public static class UpdateEntity implements Serializable {
        public String Describe; // 更新说明
        public int IsDown;      // 1 下载不可取消
        public String URL;      // 新版本下载地址，为空表示没有新版本
        public int IsUpdate;    // 1 强制更新
    }
}
