/*
 * Describes the authorization list fetch: action FJ_GetAuthInfoList on the yqz handler URL, with
 * no parameters, parsed into JalneVelAuthListRes.
 */
package app.jalnevel.auth;

import com.elvelin.framework.cloud_sign.Bean.JalneVelAuthListRes;

import app.api.ApiUrls;
import app.http.BaseRequest;

public class AuthListRequest extends BaseRequest<JalneVelAuthListRes> {
    public AuthListRequest() {
        super(ApiUrls.yqzHandlerUrl, "FJ_GetAuthInfoList", null, JalneVelAuthListRes.class);
    }
}
