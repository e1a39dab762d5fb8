/*
 * Builds a parameterless GetZoneType call on the home-page URL, parsing the reply as SaleTypesRes.
 */
package app.network.api;

import com.elvelin.framework.webservices.res.SaleTypesRes;

import app.api.ApiUrls;
import app.http.BaseRequest;

public class SaleTypesRequest extends BaseRequest<SaleTypesRes> {

    public SaleTypesRequest() {
        super(ApiUrls.homePageUrl, "GetZoneType", null, SaleTypesRes.class);
    }

}
