/*
 * Response with a single Data record holding name, idCard, tel, frontImg and backImg strings; this
 * Data does not extend CommonRes.Data.
 */
package com.elvelin.framework.activity.response;

import com.elvelin.framework.http.BaseResponse;

import java.io.Serializable;

public class GetRepresenterOrContacterRes extends BaseResponse {
    public Data Data;

    public static class Data implements Serializable {
        public String name;
        public String idCard;
        public String tel;
        public String frontImg;
        public String backImg;
    }
}
