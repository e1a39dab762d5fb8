/*
 * Data is the list itself, not a wrapper object; each bank entry is Serializable, so it can go
 * into an Intent or Bundle.
 */
package com.elvelin.framework.payline.response;

import com.elvelin.framework.http.BaseResponse;

import java.io.Serializable;
import java.util.List;

/**
 * GetBankList 的返回：线下转账可选的付款银行
 */
public class PayLineBankResponse extends BaseResponse {
	public List<PayLineEntity> Data;

	public static class PayLineEntity implements Serializable {
		public String PaymentBank;//付款银行名称
		public String PaymentBankKey;//付款银行编码
	}
}
