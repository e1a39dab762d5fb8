/*
 * Builds a parameterless call to the user handler's user-info method, parsing the reply as
 * SellerBasicInfoService.SellerBasicInfoResponse.
 */
package app.network.api;

import com.elvelin.framework.service.SellerBasicInfoService;

import app.api.ApiUrls;
import app.http.BaseRequest;

public class SellerInfoRequest extends BaseRequest {

    public SellerInfoRequest() {
        super(ApiUrls.userHandlerUrl, ApiUrls.getUserInfoMethod, null, SellerBasicInfoService.SellerBasicInfoResponse.class);
    }

}
