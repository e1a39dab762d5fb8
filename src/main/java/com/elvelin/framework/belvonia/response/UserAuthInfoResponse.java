/*
 * Response wrapper whose payload is a plain list of UserAuthInfoEntity records.
 */
package com.elvelin.framework.belvonia.response;

import com.elvelin.framework.http.BaseResponse;
import com.elvelin.framework.belvonia.entity.UserAuthInfoEntity;

import java.util.List;

public class UserAuthInfoResponse extends BaseResponse{
	public List<UserAuthInfoEntity> Data;
}
