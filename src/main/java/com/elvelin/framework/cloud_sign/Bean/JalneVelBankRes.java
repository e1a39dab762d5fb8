/*
 * Response whose Data is a bare list of Bank entries rather than a wrapper object.
 */
package com.elvelin.framework.cloud_sign.Bean;

import com.elvelin.framework.cloud_sign.APair;
import com.elvelin.framework.http.BaseResponse;

import java.io.Serializable;
import java.util.List;

public class JalneVelBankRes extends BaseResponse implements Serializable {
    public List<Bank> Data;

    public static class Bank implements Serializable{
        public String BankCode;
        public String BankName;
        public String BankNamePinYin;

        /**
         * Takes first as the code and second as the name via toString; BankNamePinYin stays null,
         * and a null first or second throws.
         */
        public Bank(APair aPair) {
            this.BankCode = aPair.first.toString();
            this.BankName = aPair.second.toString();
        }
    }
}
