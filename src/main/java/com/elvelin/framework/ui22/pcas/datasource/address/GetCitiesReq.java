/*
 * Builds the city request: it calls GetCityData at ApiUrls.userHandlerUrl with a serializable
 * parameter holding only the province code and expects LocRes back.
 */
package com.elvelin.framework.ui22.pcas.datasource.address;

import com.elvelin.framework.belvonia.response.LocRes;

import app.api.ApiUrls;
import app.http.BaseRequest;

import java.io.Serializable;

public class GetCitiesReq extends BaseRequest<LocRes> {

	public GetCitiesReq(String provinceCode) {
		super(ApiUrls.userHandlerUrl, "GetCityData", new GetCitiesReq.Param(provinceCode), LocRes.class);
	}

	public static class Param implements Serializable {
		public String Province;

		public Param(String province) {
			this.Province = province;
		}
	}
}
