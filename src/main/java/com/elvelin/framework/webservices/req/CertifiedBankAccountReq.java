/*
 * Describes the CertifiedBankAccount call on the user handler, sending an order id, account number
 * and amount as one Param body. The reply is a plain BaseResponse, and buildMockResponse returns
 * BaseResponse.success() as its canned reply.
 */
package com.elvelin.framework.webservices.req;

import com.elvelin.framework.http.BaseResponse;

import app.api.ApiUrls;
import app.http.BaseRequest;

import java.io.Serializable;

public class CertifiedBankAccountReq extends BaseRequest<BaseResponse> {
    public CertifiedBankAccountReq(String OrderId, String BankAccount, String Money) {
        super(ApiUrls.userHandlerUrl, "CertifiedBankAccount", new Param(OrderId, BankAccount, Money), BaseResponse.class);
    }

    @Override
    public BaseResponse buildMockResponse() {
        return BaseResponse.success();
    }

    public static class Param implements Serializable {
        public String OrderId;
        public String BankAccount;
        /**
         * The amount travels as text, so no number formatting or rounding happens here; the caller
         * chooses the string.
         */
        public String Money;

        public Param(String OrderId, String BankAccount, String Money) {
            this.OrderId = OrderId;
            this.BankAccount = BankAccount;
            this.Money = Money;
        }
    }
}
