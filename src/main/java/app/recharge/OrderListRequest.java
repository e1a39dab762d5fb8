/*
 * Request for the recharge order list, targeting preOrderListMethod on preOrderHandlerUrl without
 * parameters and parsing the reply as RechargeOrderListResponse.
 */
package app.recharge;

import com.elvelin.framework.rechargeRecord.response.RechargeOrderListResponse;

import app.api.ApiUrls;
import app.http.BaseRequest;

public class OrderListRequest extends BaseRequest<RechargeOrderListResponse> {

    public OrderListRequest() {
        super(ApiUrls.preOrderHandlerUrl, ApiUrls.preOrderListMethod, null, RechargeOrderListResponse.class);
    }
}
