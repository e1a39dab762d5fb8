/*
 * Describes the call that fetches generated addresses: method GetGenerationAddress on the user
 * handler URL, with no parameters, parsed as NewAddressResponse.
 */
package app.belvonia.address;

import com.elvelin.framework.goods.response.NewAddressResponse;

import app.api.ApiUrls;
import app.http.BaseRequest;

public class GenerationAddressReq extends BaseRequest<NewAddressResponse> {
    public GenerationAddressReq() {
        super(ApiUrls.userHandlerUrl, "GetGenerationAddress", null, NewAddressResponse.class);
    }
}
