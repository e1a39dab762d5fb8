/*
 * Builds a "DelAddress" call to the user handler URL that carries the address ID in a Param body
 * and parses the reply as CommonRes.
 */
package com.elvelin.framework.ui22.address;

import com.elvelin.framework.http.BaseResponse;
import com.elvelin.framework.http.response.CommonRes;

import app.api.ApiUrls;
import app.http.BaseRequest;

import java.io.Serializable;

public class DeleteAddressReq extends BaseRequest<CommonRes> {
    public DeleteAddressReq(String id) {
        super(ApiUrls.userHandlerUrl, "DelAddress", new Param(id), CommonRes.class);
    }

    public static class Param implements Serializable {
        public String ID;

        public Param(String ID) {
            this.ID = ID;
        }
    }

    @Override
    public CommonRes buildMockResponse() {
        CommonRes commonRes = new CommonRes();
        commonRes.Code = BaseResponse.CODE_SUCCESS;
        commonRes.Data = new CommonRes.Data();
        commonRes.Data.result = true;
        commonRes.Data.msg = "删除成功";
        return commonRes;
    }
}
