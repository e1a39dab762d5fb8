/*
 * Response to a bank-card add request whose Data carries an OrderId.
 */
package com.elvelin.framework.bank_card;

import com.elvelin.framework.http.BaseResponse;

import java.io.Serializable;

public class AddBankCardRes extends BaseResponse {

	public Data Data;

	public static class Data implements Serializable{
		public String OrderId;
	}
}
