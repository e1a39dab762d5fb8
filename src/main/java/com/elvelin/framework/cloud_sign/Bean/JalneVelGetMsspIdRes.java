/*
 * Response whose nested JalneVelResGetMsspIdData reports a boolean result and msg together with
 * the msspid string it returns.
 */
package com.elvelin.framework.cloud_sign.Bean;

import com.elvelin.framework.http.BaseResponse;

import java.io.Serializable;

public class JalneVelGetMsspIdRes extends BaseResponse implements Serializable {
    public JalneVelResGetMsspIdData Data;

    public static class JalneVelResGetMsspIdData implements Serializable {
        public boolean result;
        public String msg;
        public String msspid;
    }
}
