/*
 * Request for action GetSellerList on the user handler URL, with a null third argument, parsed
 * into BusiOrgRes.
 */
package app.address.select;

import app.api.ApiUrls;
import app.http.BaseRequest;

import com.elvelin.framework.belvonia.response.BusiOrgRes;

public class SellerListRequest extends BaseRequest<BusiOrgRes> {

    public SellerListRequest() {
        super(ApiUrls.userHandlerUrl, "GetSellerList", null, BusiOrgRes.class);
    }

}
