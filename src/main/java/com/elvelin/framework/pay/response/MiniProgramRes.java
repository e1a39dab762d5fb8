/*
 * Response type extending BaseResponse whose Data member carries two strings, a username and a
 * path.
 */
package com.elvelin.framework.pay.response;

import com.elvelin.framework.http.BaseResponse;

import java.io.Serializable;

public class MiniProgramRes extends BaseResponse {

    public Data Data;

    public static class Data implements Serializable {
        public String username;
        public String path;
    }
}
