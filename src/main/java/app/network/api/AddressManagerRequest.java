/*
 * Builds a parameterless call to the user handler's AddressManager3 method, parsing the reply as
 * AddressManger3Res.
 */
package app.network.api;

import com.elvelin.framework.belvonia.response.AddressManger3Res;

import app.api.ApiUrls;
import app.http.BaseRequest;

public class AddressManagerRequest extends BaseRequest<AddressManger3Res> {

    public AddressManagerRequest() {
        super(ApiUrls.userHandlerUrl, "AddressManager3", null, AddressManger3Res.class);
    }

}
