/*
 * Response envelope that carries one registration info entity in Data, next to the BaseResponse
 * fields.
 */
package com.elvelin.framework.register.response;

import com.elvelin.framework.http.BaseResponse;
import com.elvelin.framework.register.entity.RegisterInfoEntity;

public class RegisterInfoResponse extends BaseResponse {
    public RegisterInfoEntity Data;
}
