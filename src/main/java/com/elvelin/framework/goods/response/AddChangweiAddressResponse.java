package com.elvelin.framework.goods.response;

import com.elvelin.framework.http.BaseResponse;
import com.elvelin.framework.http.response.CommonRes;

/**
 * 新增常维地址 (AddGenerationAddress) 的返回: result 为 true 时 addressId 是新地址的 ID
 */
public class AddChangweiAddressResponse extends BaseResponse {
    public Data Data;

    public static class Data extends CommonRes.Data {
        public String addressId;
    }
}
