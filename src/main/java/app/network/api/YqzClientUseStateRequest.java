/*
 * Builds a parameterless Yqz_ClientUseState call on the yqz handler URL, parsing the reply as
 * IntRes.
 */
package app.network.api;

import com.elvelin.framework.http.response.IntRes;

import app.api.ApiUrls;
import app.http.BaseRequest;

public class YqzClientUseStateRequest extends BaseRequest {

    public YqzClientUseStateRequest() {
        super(ApiUrls.yqzHandlerUrl, "Yqz_ClientUseState", null, IntRes.class);
    }

}
