package com.elvelin.framework.belvonia.response;

import com.elvelin.framework.http.BaseResponse;

import java.io.Serializable;

/**
 * Data.modifiable() is true for state 1 or 2, and Data.addable() only for state 1, so anything
 * addable is also modifiable.
 */
public class AddressMangerRes extends BaseResponse{
	public Data Data;
	public static class Data implements Serializable {
		public int state;
		public int type;
		public String msg;
		/**
		 * state 为 1 或 2 时可修改
		 */
		public boolean modifiable() {
			// Any state other than 1 or 2, including the default 0, falls through to false.
			switch (state) {
				case 1:
				case 2:
					return true;
			}
			return false;
		}
		/**
		 * 是否可以添加
		 */
		public boolean addable() {
			return state==1;
		}

		/**
		 * type 为 1 时是 YQZ 客户端，为 2 时是 DZ 客户端
		 */
		public boolean isYQZClient() {
			// Types 1 and 2 exclude each other; any other type, such as 0, is neither client.
			return type == 1;
		}

		public boolean isDZClient() {
			return type == 2;
		}
	}
}
