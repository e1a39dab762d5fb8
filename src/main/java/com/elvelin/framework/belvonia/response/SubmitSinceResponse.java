/*
 * Serializable response whose payload is a list of DispatchingMyselfTakegoodsEntity records, with
 * serialVersionUID fixed at 1.
 */
package com.elvelin.framework.belvonia.response;

import com.elvelin.framework.http.BaseResponse;
import com.elvelin.framework.belvonia.entity.DispatchingMyselfTakegoodsEntity;

import java.io.Serializable;
import java.util.List;

public class SubmitSinceResponse extends BaseResponse  implements Serializable{
	private static final long serialVersionUID = 1L;
	public List<DispatchingMyselfTakegoodsEntity> Data;
}
