/*
 * Response type extending BaseResponse whose Data carries an order's payment details, including a
 * nested PrepayData holding app-id, prepay, nonce, timestamp and sign strings.
 */
package com.elvelin.framework.pay.response;

import com.elvelin.framework.http.BaseResponse;

import java.io.Serializable;

public class PaySelectResponse extends BaseResponse {

	public AddPayEntity Data;
	
	/**
	 * Inner non-static class, so each instance belongs to an enclosing PaySelectResponse object.
	 */
	public class AddPayEntity implements Serializable{

		public String AppId;
		public String OrderID;
		public String PayMoney;
		public int PayType;
		public String TokenId;
		public PrepayData PayInfo;
		
		public Object appPayRequest;
		
	}
	
	public class PrepayData implements Serializable {
		
		private static final long serialVersionUID = 1L;
		
		public String appid;
		public String partnerid;
		public String prepayid;
		public String mpackage;
		public String noncestr;
		public String timestamp;
		public String sign;
	}

}
