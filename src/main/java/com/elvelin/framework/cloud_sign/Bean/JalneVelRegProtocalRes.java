/*
 * Response whose Data reports a boolean result and msg together with a contenturl string.
 */
package com.elvelin.framework.cloud_sign.Bean;

import com.elvelin.framework.http.BaseResponse;

import java.io.Serializable;

public class JalneVelRegProtocalRes extends BaseResponse implements Serializable {
    public Data Data;

    public static class Data implements Serializable{
        public boolean result;
        public String msg;
        public String contenturl;
    }
}
