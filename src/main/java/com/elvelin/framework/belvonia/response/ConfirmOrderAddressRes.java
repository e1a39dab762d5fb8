/*
 * Response wrapper whose payload is a plain list of AddressEntity records.
 */
package com.elvelin.framework.belvonia.response;

import com.elvelin.framework.http.BaseResponse;
import com.elvelin.framework.belvonia.entity.AddressEntity;

import java.util.List;

public class ConfirmOrderAddressRes extends BaseResponse{
	public List<AddressEntity> Data;
}
