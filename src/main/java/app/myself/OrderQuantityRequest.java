/*
 * Describes a call to the order handler URL with method name "GetOrderQuantityV2" and a null third
 * argument, whose reply is read as OrderQuantityResponse.
 */
package app.myself;

import app.api.ApiUrls;
import app.http.BaseRequest;

import com.elvelin.framework.order.response.OrderQuantityResponse;

public class OrderQuantityRequest extends BaseRequest<OrderQuantityResponse> {
    public OrderQuantityRequest() {
        super(ApiUrls.orderHandlerUrl,
                "GetOrderQuantityV2",
                null,
                OrderQuantityResponse.class);
    }
}
