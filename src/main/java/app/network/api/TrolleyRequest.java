/*
 * Builds a parameterless GetCart call on the order handler URL, parsing the reply as
 * TrolleyV2Response.
 */
package app.network.api;

import com.elvelin.framework.trolley.response.TrolleyV2Response;

import app.api.ApiUrls;
import app.http.BaseRequest;

public class TrolleyRequest extends BaseRequest<TrolleyV2Response> {

    public TrolleyRequest() {
        super(ApiUrls.orderHandlerUrl, "GetCart", null, TrolleyV2Response.class);
    }

}
