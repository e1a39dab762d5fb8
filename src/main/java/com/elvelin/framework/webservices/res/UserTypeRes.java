/*
 * Reply shape whose Data carries a user type as an int, plus a message string.
 */
package com.elvelin.framework.webservices.res;

import com.elvelin.framework.http.BaseResponse;

import java.io.Serializable;

public class UserTypeRes extends BaseResponse {
    public Data Data;

    public static class Data implements Serializable {
        public int type;
        public String msg;
    }
}
