/*
 * Adds a Data list of address entities to the common Code and Message; success is judged by
 * isSuccess.
 */
package com.elvelin.framework.goods.response;

import com.elvelin.framework.belvonia.entity.AddressEntity;
import com.elvelin.framework.http.BaseResponse;

import java.util.List;

/**
 * 收货地址列表的返回 (GetAddress / GetGenerationAddress), Data 可能为 null
 */
public class NewAddressResponse extends BaseResponse {
    public List<AddressEntity> Data;
}
