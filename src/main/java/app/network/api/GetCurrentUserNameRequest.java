package app.network.api;

import com.elvelin.framework.http.response.StringResponse;

import app.api.ApiUrls;
import app.http.BaseRequest;

/**
 * Declared without a type argument. Calls GetCurrentUserName and parses the reply as
 * StringResponse.
 */
public class GetCurrentUserNameRequest extends BaseRequest {

    public GetCurrentUserNameRequest() {
        super(ApiUrls.userHandlerUrl, "GetCurrentUserName", null, StringResponse.class);
    }

}
