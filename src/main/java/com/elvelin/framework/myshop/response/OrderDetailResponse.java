package com.elvelin.framework.myshop.response;

import com.elvelin.framework.http.BaseResponse;
import com.elvelin.framework.myshop.entity.NewOrderDetailEntity;

public class OrderDetailResponse extends BaseResponse {

	public NewOrderDetailEntity Data;

}
