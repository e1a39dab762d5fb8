/*
 * Response type whose Data pairs an Info record of AUTHNAME, AUTHCART and AUTHPHONE strings with
 * picdata, a list of plain strings; JalneVelChangePhoneData wraps this Data.
 */
package com.elvelin.framework.cloud_sign.Bean;

import com.elvelin.framework.http.BaseResponse;

import java.io.Serializable;
import java.util.List;

public class JalneVelActiveInfoRes extends BaseResponse implements Serializable {
    public Data Data;

    public static class Data implements Serializable{
        public Info infodata;
        public List<String> picdata;
    }

    public static class Info implements Serializable {
        public String AUTHNAME;
        public String AUTHCART;
        public String AUTHPHONE;
    }
}
