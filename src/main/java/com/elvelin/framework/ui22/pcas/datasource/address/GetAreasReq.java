/*
 * Builds the area request: it calls GetAreaData at ApiUrls.userHandlerUrl with a serializable
 * parameter and expects LocRes back. The constructor's tpCode argument fills the City field.
 */
package com.elvelin.framework.ui22.pcas.datasource.address;

import com.elvelin.framework.belvonia.response.LocRes;

import app.api.ApiUrls;
import app.http.BaseRequest;

import java.io.Serializable;

public class GetAreasReq extends BaseRequest<LocRes> {

	public GetAreasReq(String provinceCode, String tpCode) {
		super(ApiUrls.userHandlerUrl, "GetAreaData", new GetAreasReq.Param(provinceCode, tpCode), LocRes.class);
	}

	public static class Param implements Serializable {
		public String Province;
		public String City;

		public Param(String province, String city) {
			this.Province = province;
			this.City = city;
		}
	}
}
