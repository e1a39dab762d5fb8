/*
 * Response wrapper whose payload is a plain list of Area entities.
 */
package com.elvelin.framework.belvonia.response;

import com.elvelin.framework.http.BaseResponse;
import com.elvelin.framework.belvonia.entity.Area;

import java.util.List;

public class AreaRes extends BaseResponse{
	public List<Area> Data;
}
