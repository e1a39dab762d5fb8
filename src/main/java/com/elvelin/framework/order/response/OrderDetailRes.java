/*
 * A BaseResponse whose Data holds an OrderDetailData, the variant whose goods lists are split by
 * state.
 */
package com.elvelin.framework.order.response;

import com.elvelin.framework.http.BaseResponse;
import com.elvelin.framework.order.entity.OrderDetailData;

public class OrderDetailRes extends BaseResponse {

    public OrderDetailData Data;
}
