/*
 * Response whose Data is a list of SlidingpinpaiEntity, the element type QuotationContentAdapter
 * displays.
 */
package com.elvelin.framework.activity.response;

import com.elvelin.framework.entry.SlidingpinpaiEntity;
import com.elvelin.framework.http.BaseResponse;

import java.util.List;

public class SlidingPinPaiResponse extends BaseResponse {

	public List<SlidingpinpaiEntity> Data;
	
}
