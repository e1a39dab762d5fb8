/*
 * Describes the AddBankAccount call on the user handler. The constructor packs the holder name,
 * bank code, account number, province and city into one Param body. buildMockResponse returns a
 * canned AddBankCardRes with the success code and a fixed OrderId.
 */
package com.elvelin.framework.webservices.req;

import com.elvelin.framework.bank_card.AddBankCardRes;
import com.elvelin.framework.http.BaseResponse;

import app.api.ApiUrls;
import app.http.BaseRequest;

import java.io.Serializable;

/**
 * 添加银行账号
 */
public class AddBankAccountReq extends BaseRequest {
    public AddBankAccountReq(String Name, String BankCode, String BankAccount, String Province, String City) {
        // The reply is parsed as AddBankCardRes, the same type buildMockResponse builds.
        super(ApiUrls.userHandlerUrl, "AddBankAccount", new Param(Name, BankCode, BankAccount, Province, City), AddBankCardRes.class);
    }

    @Override
    public AddBankCardRes buildMockResponse() {
        AddBankCardRes res = new AddBankCardRes();
        res.Code = BaseResponse.CODE_SUCCESS;
        res.Data = new AddBankCardRes.Data();
        res.Data.OrderId = "123";
        return res;
    }

    /**
     * Param keeps the constructor arguments unchanged, one public field each. The field names
     * carry the same capitalisation as the constructor parameters.
     */
    public static class Param implements Serializable {

        public Param(String Name, String BankCode, String BankAccount, String Province, String City) {
            this.Name = Name;
            this.BankCode = BankCode;
            this.BankAccount = BankAccount;
            this.Province = Province;
            this.City = City;
        }

        public String Name;
        public String BankCode;
        public String BankAccount;
        public String Province;
        public String City;
    }
}
