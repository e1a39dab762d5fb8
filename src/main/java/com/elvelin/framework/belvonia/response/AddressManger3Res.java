/*
 * Response wrapper whose payload carries a message string and a boolean result flag.
 */
package com.elvelin.framework.belvonia.response;

import com.elvelin.framework.http.BaseResponse;

import java.io.Serializable;

public class AddressManger3Res extends BaseResponse{
	public Data Data;
	public static class Data implements Serializable {
		public String msg;
		public boolean result;
	}
}
