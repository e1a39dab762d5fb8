/*
 * Response carrying name, ID and enterprise fields, classified by the EnterPriseIDType string.
 */
package com.elvelin.framework.cloud_sign.Bean;

import com.elvelin.framework.http.BaseResponse;

import java.io.Serializable;

public class JalneVelGetEpInfoRes extends BaseResponse implements Serializable {
    public Data Data;

    public static class Data implements Serializable{
        public boolean result;
        public String msg;
        public String name;
        public String IDType;
        public String idCardNumber;
        public String enterpriseorg;
        public String EnterPriseIDType;

        public boolean isEnterprise() {
            // Exact, case-sensitive match: "org", null or any other value fails both checks,
            // leaving the record neither enterprise nor personal.
            return "ORG".equals(EnterPriseIDType);
        }
        public boolean isPersonal() {
            return "PERSON".equals(EnterPriseIDType);
        }

    }
}
