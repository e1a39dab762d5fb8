/*
 * Response whose Data reports a boolean result with a msg, plus a pkid and a contenturl string
 * returned alongside it.
 */
package com.elvelin.framework.cloud_sign.Bean;

import com.elvelin.framework.http.BaseResponse;

import java.io.Serializable;

public class JalneVelAuthRes extends BaseResponse implements Serializable {
    public Data Data;

    public static class Data implements Serializable{
        public boolean result;
        public String msg;
        public String pkid;
        public String contenturl;
    }
}
