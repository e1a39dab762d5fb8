/*
 * Wraps an order id, the me string and already-uploaded image URL entries in an AdviceRequest for
 * AddReBackInfo on the other-page URL, expecting a BooleanResponse.
 */
package app.resource.edit;

import com.elvelin.framework.repository.bean.request.AdviceRequest;
import com.elvelin.framework.repository.bean.response.BooleanResponse;
import com.elvelin.framework.repository.bean.response.UploadPicRes;

import java.util.List;

import app.api.ApiUrls;
import app.http.BaseRequest;

public class AddReBackInfoRequest extends BaseRequest<BooleanResponse> {

    public AddReBackInfoRequest(String orderId, String me, List<UploadPicRes.Data.imgurlData> imgUrls) {
        super(ApiUrls.otherPageUrl, "AddReBackInfo", new AdviceRequest(orderId, me, imgUrls), BooleanResponse.class);
    }
}
