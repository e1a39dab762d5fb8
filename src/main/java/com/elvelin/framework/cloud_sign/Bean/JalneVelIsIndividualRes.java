/*
 * Response whose Data reports result and msg plus companytype and isfreesign strings, read through
 * three null-safe checks.
 */
package com.elvelin.framework.cloud_sign.Bean;

import com.elvelin.framework.http.BaseResponse;

import java.io.Serializable;

public class JalneVelIsIndividualRes extends BaseResponse implements Serializable {
    public Data Data;

    public static class Data implements Serializable {
        public boolean result;
        public String msg;
        /**
         * 1 个人
         * 0 企业
         */
        public String companytype;
        public String isfreesign;

        public boolean isIndividual(){
            // A null or unexpected companytype makes both isIndividual and isNotIndividual false,
            // so callers must test each one explicitly.
            return "1".equals(companytype);
        }
        public boolean isNotIndividual(){
            return "0".equals(companytype);
        }
        public boolean notNeedCompleteInfo(){
            // True only when isfreesign is exactly "1"; null or any other value gives false.
            return "1".equals(isfreesign);
        }
    }
}
