package com.elvelin.framework.myshop.response;

import com.elvelin.framework.http.BaseResponse;
import com.elvelin.framework.myshop.entity.OrderManagerEntity;

import java.util.List;

public class OrderManagerResponse extends BaseResponse{
	
	public List<OrderManagerEntity> Data;
	
}
