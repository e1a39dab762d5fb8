/*
 * A BaseResponse carrying a list of YfhOrderInfoEntity orders in Data, each with its own Goods
 * list.
 */
package com.elvelin.framework.order.response;

import com.elvelin.framework.http.BaseResponse;
import com.elvelin.framework.order.entity.YfhOrderInfoEntity;

import java.util.List;

public class YfhOrderListResponse extends BaseResponse {

    public List<YfhOrderInfoEntity> Data;
}
