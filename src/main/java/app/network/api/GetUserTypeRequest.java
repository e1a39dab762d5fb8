/*
 * Builds a parameterless call to the user handler's user-type method, parsing the reply as
 * UserTypeRes.
 */
package app.network.api;

import com.elvelin.framework.webservices.res.UserTypeRes;

import app.api.ApiUrls;
import app.http.BaseRequest;

public class GetUserTypeRequest extends BaseRequest<UserTypeRes> {

    public GetUserTypeRequest() {
        super(ApiUrls.userHandlerUrl, ApiUrls.getUserTypeMethod, null, UserTypeRes.class);
    }

}
