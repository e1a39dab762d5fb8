/*
 * Response envelope that adds a Data list of address entities to the shared BaseResponse fields.
 */
package com.elvelin.framework.register.response;

import com.elvelin.framework.http.BaseResponse;
import com.elvelin.framework.register.entity.AddressInfoEntity;

import java.util.List;

public class AddressInfoResponse extends BaseResponse {
    public List<AddressInfoEntity> Data;
}
