/*
 * Response whose payload is a list of locations, each a name and code pair exposed through
 * LocDataSource.Loc.
 */
package com.elvelin.framework.belvonia.response;

import com.elvelin.framework.http.BaseResponse;
import com.elvelin.framework.ui22.pcas.LocDataSource;

import java.io.Serializable;
import java.util.List;

public class LocRes extends BaseResponse{
	public List<Loc> Data;
	public static class Loc implements Serializable,LocDataSource.Loc{
		public String Name;
		public String Code;

		/**
		 * Arguments come code first and name second, the reverse of the field order.
		 */
		public Loc(String code,String name){
			this.Name = name;
			this.Code = code;
		}
		@Override
		public String getCode() {
			return Code;
		}

		@Override
		public String getName() {
			return Name;
		}
	}
}
