package com.elvelin.framework.myshop.response;

import com.elvelin.framework.http.BaseResponse;
import com.elvelin.framework.myshop.entity.OrderLogisticInfoEntity;

import java.util.List;

public class OrderLogisticInfoResponse extends BaseResponse{
	
	public List<OrderLogisticInfoEntity> Data;
	
}
