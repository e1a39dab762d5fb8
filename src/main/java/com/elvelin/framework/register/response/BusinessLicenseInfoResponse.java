/*
 * Response envelope that adds one business licence entity, as Data, to the BaseResponse fields.
 */
package com.elvelin.framework.register.response;

import com.elvelin.framework.http.BaseResponse;
import com.elvelin.framework.register.entity.BusinessLicenseInfoEntity;

public class BusinessLicenseInfoResponse extends BaseResponse {
    public BusinessLicenseInfoEntity Data;
}
