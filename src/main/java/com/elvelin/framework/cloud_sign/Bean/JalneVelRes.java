/*
 * Minimal response whose nested JalneVelResData holds just a boolean result and a msg string.
 */
package com.elvelin.framework.cloud_sign.Bean;

import com.elvelin.framework.http.BaseResponse;

import java.io.Serializable;

public class JalneVelRes extends BaseResponse implements Serializable {
    public JalneVelResData Data;

    public static class JalneVelResData implements Serializable {
        public boolean result;
        public String msg;
    }
}
