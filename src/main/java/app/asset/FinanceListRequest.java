/*
 * Request for action GetFinanceListV2 on the order handler URL, with a null third argument, parsed
 * into AssetInfoRes.
 */
package app.asset;

import app.api.ApiUrls;
import app.http.BaseRequest;

import com.elvelin.framework.ui22.asset.AssetInfoRes;

public class FinanceListRequest extends BaseRequest<AssetInfoRes> {

    public FinanceListRequest() {
        super(ApiUrls.orderHandlerUrl, "GetFinanceListV2", null, AssetInfoRes.class);
    }

}
