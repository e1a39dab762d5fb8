/*
 * Asks the user handler's GetChangPasswordCode method, with no parameters, for a code;
 * ModifyPasswordViewModel.sendCode issues it and reads the mobile from the GetCodeRes reply.
 */
package app.password;

import com.elvelin.framework.myself.activity.MySelfModifyPasswordActivity;

import app.api.ApiUrls;
import app.http.BaseRequest;

public class GetChangePasswordCodeRequest extends BaseRequest<MySelfModifyPasswordActivity.GetCodeRes> {

    public GetChangePasswordCodeRequest() {
        super(ApiUrls.userHandlerUrl, "GetChangPasswordCode", null, MySelfModifyPasswordActivity.GetCodeRes.class);
    }

}
