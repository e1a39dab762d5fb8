/*
 * Describes the catalog fetch: action GetCatalog on the goods handler URL, with no parameters,
 * parsed into a SlidingResponse.
 */
package app.classify;

import com.elvelin.framework.activity.response.SlidingResponse;

import app.api.ApiUrls;
import app.http.BaseRequest;

public class CatalogRequest extends BaseRequest<SlidingResponse> {
    public CatalogRequest() {
        super(ApiUrls.goodsHandlerUrl, "GetCatalog", null, SlidingResponse.class);
    }
}
