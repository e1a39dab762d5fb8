/*
 * Describes the GetGuarantorBankInfo call on the user handler, which passes null as its body. The
 * reply is parsed into the nested GetGuarantorBankInfoRes, whose Data holds an order id, a bank
 * number and an int state. buildMockResponse fills a success reply with state 0 and fixed strings.
 */
package com.elvelin.framework.webservices.req;

import com.elvelin.framework.http.BaseResponse;

import app.api.ApiUrls;
import app.http.BaseRequest;

import java.io.Serializable;

/**
 * 担保人账号绑定获取状态
 */
public class GetGuarantorBankInfoReq extends BaseRequest {
    public GetGuarantorBankInfoReq() {
        super(ApiUrls.userHandlerUrl, "GetGuarantorBankInfo", null, GetGuarantorBankInfoReq.GetGuarantorBankInfoRes.class);
    }

    @Override
    public GetGuarantorBankInfoRes buildMockResponse() {
        GetGuarantorBankInfoReq.GetGuarantorBankInfoRes res = new GetGuarantorBankInfoReq.GetGuarantorBankInfoRes();
        res.Code = BaseResponse.CODE_SUCCESS;
        res.Data = new GetGuarantorBankInfoRes.Data();
        res.Data.state = 0;
        res.Data.bankNo = "123";
        res.Data.orderId = "123";
        return res;
    }

    public static class GetGuarantorBankInfoRes extends BaseResponse {
        public Data Data;

        public static class Data implements Serializable {
            public String orderId;
            public String bankNo;
            /**
             * The mock reply sets this to 0; no other value is given a meaning here.
             */
            public int state;
        }
    }
}
