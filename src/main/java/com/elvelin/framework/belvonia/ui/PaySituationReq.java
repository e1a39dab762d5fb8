/*
 * Describes the SearchPayResult call to the online-pay handler. Its body is a Param with an order
 * id and order type, and its reply is read as a BaseResponse.
 */
package com.elvelin.framework.belvonia.ui;

import com.elvelin.framework.http.BaseResponse;

import app.api.ApiUrls;
import app.http.BaseRequest;

import java.io.Serializable;

public class PaySituationReq extends BaseRequest<BaseResponse> {

	public PaySituationReq(String orderNo, String orderType) {
		super(ApiUrls.onlinePayHandlerUrl, "SearchPayResult",
				new Param(orderNo, orderType), BaseResponse.class);
	}

	/**
	 * The request body sent with the call; type takes one of the two TYPE_ constants.
	 */
	public static class Param implements Serializable {
		public static final String TYPE_ONLINE_ORDER = "ASDM";
		public static final String TYPE_CHARGE_ORDER = "ASDP";
		public Param(String orderNo, String orderType){
			this.orderId = orderNo;
			this.type = orderType;
		}
		public String orderId;
		public String type;
	}

}
