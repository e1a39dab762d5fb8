/*
 * Response for a submitted order that also implements WithSpecialCode. Its payload extends the
 * common result data with the order ids, the state, the payment fields and the deadline.
 */
package com.elvelin.framework.belvonia.response;

import com.elvelin.framework.http.BaseResponse;
import com.elvelin.framework.http.response.CommonRes;
import com.elvelin.framework.web.WithSpecialCode;

public class SubmitOrderResponse extends BaseResponse  implements WithSpecialCode{
	public SubmitOrderEntity Data;
	public static class SubmitOrderEntity extends CommonRes.Data implements java.io.Serializable {
		public String OrderID;
		public String OrderNO;
		public String State;

		public int PayType;
		public  Object appPayRequest;
		public String PayMoney;

		public String PayOrderId;
		public String OrderPDFurl;
		public String YqzState;
		public String MaxPaymentTime;

		/**
		 * Returns true only when YqzState is exactly the string "1"; null or any other value gives
		 * false.
		 */
		public boolean shouldSign(){
			return "1".equals(YqzState);
		}
	}
}
