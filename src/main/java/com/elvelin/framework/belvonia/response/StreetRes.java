/*
 * Holds only a list of Street entities as its payload, with no other fields.
 */
package com.elvelin.framework.belvonia.response;

import com.elvelin.framework.http.BaseResponse;
import com.elvelin.framework.belvonia.entity.Street;

import java.util.List;

/** 
* @Description:  街道返回Bean
*/ 

public class StreetRes extends BaseResponse{
	public List<Street> Data;
}
