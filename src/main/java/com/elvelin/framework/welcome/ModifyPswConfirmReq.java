/*
 * Builds the ChangePassword request against the user handler URL. The old password, new password
 * and code travel as a serializable Param, and BaseResponse is given as the response class.
 */
package com.elvelin.framework.welcome;

import com.elvelin.framework.http.BaseResponse;

import app.api.ApiUrls;
import app.http.BaseRequest;

import java.io.Serializable;

public class ModifyPswConfirmReq extends BaseRequest<BaseResponse> {

    public ModifyPswConfirmReq(String oldPsw, String newPsw, String code) {
        super(ApiUrls.userHandlerUrl, "ChangePassword", new Param(oldPsw, newPsw, code), BaseResponse.class);
    }


    public static class Param implements Serializable {

        public String OldPWD;
        public String NewPWD;
        public String code;

        public Param(String OldPWD, String NewPWD, String code) {

            this.OldPWD = OldPWD;
            this.NewPWD = NewPWD;
            this.code = code;
        }
    }
}
