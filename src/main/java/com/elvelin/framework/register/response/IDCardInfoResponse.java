/*
 * Response envelope that carries one ID card entity in its Data field.
 */
package com.elvelin.framework.register.response;

import com.elvelin.framework.http.BaseResponse;
import com.elvelin.framework.register.entity.IDCardInfoEntity;

public class IDCardInfoResponse extends BaseResponse {
    public IDCardInfoEntity Data;
}
