/*
 * A BaseResponse carrying the per-state order counts in Data as a single OrderQuantityEntity.
 */
package com.elvelin.framework.order.response;

import com.elvelin.framework.http.BaseResponse;
import com.elvelin.framework.order.entity.OrderQuantityEntity;

public class OrderQuantityResponse extends BaseResponse {

    public OrderQuantityEntity Data;
}
