/*
 * Response listing Auth entries, each with type, name, card, phone, a State string and a
 * ContentUrl.
 */
package com.elvelin.framework.cloud_sign.Bean;

import com.elvelin.framework.http.BaseResponse;

import java.io.Serializable;
import java.util.List;

public class JalneVelAuthListRes extends BaseResponse implements Serializable {
    public Data Data;

    public static class Data implements Serializable{
        public List<Auth> AuthList;
    }

    public static class Auth implements Serializable{
        public String Type;
        public String TypeName;
        public String AuthName;
        public String AuthCart;
        public String AuthPhone;
        /**
         * 0 待确认
         */
        public String State;
        public String ContentUrl;

        public boolean isUnConfirmed(){
            // Null-safe comparison: a missing State, or any value other than "0", counts as not
            // unconfirmed.
            return "0".equals(State);
        }
    }
}
