/*
 * Describes the request for the list of businesses offered as an order filter. It is sent to the
 * order handler endpoint under the action name GetBusiOrgan with no parameters, and the reply is
 * parsed into OrderBusinessesRes.
 */
package order.list;

import com.elvelin.framework.http.BaseResponse;
import com.elvelin.framework.ui22.order.list.OrderBusinessesRes;

import app.api.ApiUrls;
import app.http.BaseRequest;

import java.util.ArrayList;

public class BusinessListRequest extends BaseRequest<OrderBusinessesRes> {

    public BusinessListRequest() {
        super(ApiUrls.orderHandlerUrl, "GetBusiOrgan", null, OrderBusinessesRes.class);
    }

    @Override
    public OrderBusinessesRes buildMockResponse() {
        // Returns a successful response holding three sample businesses whose values are 1, 2 and
        // 3.
        OrderBusinessesRes res = new OrderBusinessesRes();
        res.Code = BaseResponse.CODE_SUCCESS;
        res.Data = new ArrayList<>();
        OrderBusinessesRes.Business value = new OrderBusinessesRes.Business();
        value.value = "1";
        value.Text = "测试商户1";
        res.Data.add(value);
        value = new OrderBusinessesRes.Business();
        value.value = "2";
        value.Text = "测试商户2";
        res.Data.add(value);
        value = new OrderBusinessesRes.Business();
        value.value = "3";
        value.Text = "测试商户3";
        res.Data.add(value);
        return res;
    }
}
