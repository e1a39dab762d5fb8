/*
 * Request for action EditAddressGetCode on the user handler URL, with a null third argument,
 * parsed into BaseResponse.
 */
package app.address.select;

import app.api.ApiUrls;
import app.http.BaseRequest;

import com.elvelin.framework.http.BaseResponse;

public class EditAddressCodeRequest extends BaseRequest<BaseResponse> {

    public EditAddressCodeRequest() {
        super(ApiUrls.userHandlerUrl, "EditAddressGetCode", null, BaseResponse.class);
    }

}
