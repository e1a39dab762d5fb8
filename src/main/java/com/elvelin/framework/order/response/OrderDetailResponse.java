/*
 * A BaseResponse whose Data holds an OrderDetailModel, with its related-order list and display
 * flags.
 */
package com.elvelin.framework.order.response;

import com.elvelin.framework.http.BaseResponse;
import com.elvelin.framework.order.entity.OrderDetailModel;

public class OrderDetailResponse extends BaseResponse {

    public OrderDetailModel Data;
}
