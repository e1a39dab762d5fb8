/*
 * Builds the request for the server's Yqz_ClientBankCheckMoney action, sending a code, an Mcode
 * and an amount to the handler URL and expecting a CommonRes back.
 */
package com.elvelin.framework.cloud_sign;

import com.elvelin.framework.http.response.CommonRes;

import app.api.ApiUrls;
import app.http.BaseRequest;

import java.io.Serializable;

public class ActiveJalneVelValidationReq extends BaseRequest<CommonRes> {
    public ActiveJalneVelValidationReq(String Code,String Mcode,String Money) {
        super( ApiUrls.yqzHandlerUrl, "Yqz_ClientBankCheckMoney", new Param(Code, Mcode, Money),CommonRes.class);
    }
    public static class Param implements Serializable {
        public String Code ;
        public String Mcode ;
        public String Money ;

        public Param(String Code, String Mcode, String Money) {
            this.Code = Code;
            // Only Mcode gets a default: null becomes an empty string, while a null Code or Money
            // stays null.
            this.Mcode = Mcode == null ? "" : Mcode;
            this.Money = Money;
        }
    }
}
