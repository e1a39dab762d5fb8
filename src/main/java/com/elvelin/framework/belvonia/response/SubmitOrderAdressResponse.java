/*
 * Response wrapper whose payload is a plain list of NewOrderDetailEntity records.
 */
package com.elvelin.framework.belvonia.response;

import com.elvelin.framework.http.BaseResponse;
import com.elvelin.framework.myshop.entity.NewOrderDetailEntity;

import java.util.List;

public class SubmitOrderAdressResponse extends BaseResponse{
	public List<NewOrderDetailEntity> Data;
}
