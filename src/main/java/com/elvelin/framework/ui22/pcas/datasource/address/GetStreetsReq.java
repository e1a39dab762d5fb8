/*
 * Builds the street request: it calls GetStreetData at ApiUrls.userHandlerUrl with a serializable
 * province, city and area parameter and expects LocRes back. tpCode fills City and areaCode fills
 * Area.
 */
package com.elvelin.framework.ui22.pcas.datasource.address;

import com.elvelin.framework.belvonia.response.LocRes;

import app.api.ApiUrls;
import app.http.BaseRequest;

import java.io.Serializable;

public class GetStreetsReq extends BaseRequest<LocRes> {

	public GetStreetsReq(String provinceCode, String tpCode, String areaCode) {
		super(ApiUrls.userHandlerUrl, "GetStreetData", new GetStreetsReq.Param(provinceCode, tpCode, areaCode), LocRes.class);
	}

	public static class Param implements Serializable {
		public String Province;
		public String City;
		public String Area;

		public Param(String province, String city, String area) {
			this.Province = province;
			this.City = city;
			this.Area = area;
		}
	}
}
