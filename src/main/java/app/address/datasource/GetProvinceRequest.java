/*
 * Request for the province list, sent as GetProvinceData to the user handler URL with LocRes as
 * its reply type.
 */
package app.address.datasource;

import com.elvelin.framework.belvonia.response.LocRes;

import app.api.ApiUrls;

import app.http.BaseRequest;

public class GetProvinceRequest extends BaseRequest<LocRes> {
    public GetProvinceRequest() {
        super(ApiUrls.userHandlerUrl, "GetProvinceData", null, LocRes.class);
    }
}
