/*
 * A BaseResponse carrying the order list as Data, with one OrderListModel per order.
 */
package com.elvelin.framework.order.response;

import com.elvelin.framework.http.BaseResponse;
import com.elvelin.framework.order.entity.OrderListModel;

import java.util.List;

public class OrderListResponse extends BaseResponse {

    public List<OrderListModel> Data;

}
