/*
 * Response wrapper whose payload is a plain list of Province entities.
 */
package com.elvelin.framework.belvonia.response;

import com.elvelin.framework.http.BaseResponse;
import com.elvelin.framework.belvonia.entity.Province;

import java.util.List;

public class ProvinceRes extends BaseResponse {
	public List<Province> Data;
}
