/*
 * Request for the recharge amount list, targeting oftenMoneyMethod on preOrderHandlerUrl without
 * parameters and parsing the reply as RechargeMoneyRespone.
 */
package app.recharge;

import com.elvelin.framework.rechargeRecord.response.RechargeMoneyRespone;

import app.api.ApiUrls;
import app.http.BaseRequest;

public class MoneyListRequest extends BaseRequest<RechargeMoneyRespone> {

    public MoneyListRequest() {
        super(ApiUrls.preOrderHandlerUrl, ApiUrls.oftenMoneyMethod, null, RechargeMoneyRespone.class);
    }
}
