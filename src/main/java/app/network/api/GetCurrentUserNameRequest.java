package app.network.api;

import com.elvelin.framework.repository.bean.response.StringResponse;

import app.api.ApiUrls;
import app.http.BaseRequest;

/**
 * Calls GetCurrentUserName and parses the reply as StringResponse.
 */
public class GetCurrentUserNameRequest extends BaseRequest<StringResponse> {

    public GetCurrentUserNameRequest() {
        super(ApiUrls.userHandlerUrl, "GetCurrentUserName", null, StringResponse.class);
    }

}
