/*
 * Request for action GetUserList on the user handler URL, with a null third argument, parsed into
 * UserAuthInfoResponse.
 */
package app.address.select;

import app.api.ApiUrls;
import app.http.BaseRequest;

import com.elvelin.framework.belvonia.response.UserAuthInfoResponse;

public class UserListRequest extends BaseRequest<UserAuthInfoResponse> {

    public UserListRequest() {
        super(ApiUrls.userHandlerUrl, "GetUserList", null,UserAuthInfoResponse.class);
    }

}
