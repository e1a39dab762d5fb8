/*
 * Response wrapper whose payload is a plain list of City entities.
 */
package com.elvelin.framework.belvonia.response;

import com.elvelin.framework.http.BaseResponse;
import com.elvelin.framework.belvonia.entity.City;

import java.util.List;

public class CityRes  extends BaseResponse{
	public List<City> Data;
}
