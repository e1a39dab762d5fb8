/*
 * Contract for the goods-list data calls: each method takes one of the request objects from the
 * entity package and returns a LiveData of the matching response type, with the cart and
 * arrival-notice calls yielding only a plain BaseResponse rather than a typed payload.
 */
package com.elvelin.framework.good_list.repo;

import androidx.lifecycle.LiveData;

import com.elvelin.framework.good_list.entity.AddNoticeWhenHasStockReq;
import com.elvelin.framework.good_list.entity.AddTrolleyReq;
import com.elvelin.framework.good_list.entity.FiltersReq;
import com.elvelin.framework.good_list.entity.FiltersRes;
import com.elvelin.framework.good_list.entity.GoodsCountReq;
import com.elvelin.framework.good_list.entity.GoodsCountRes;
import com.elvelin.framework.good_list.entity.GoodsListReq;
import com.elvelin.framework.good_list.entity.GoodsListRes;
import com.elvelin.framework.http.BaseResponse;

public interface IGoodsListRepo {


    LiveData<GoodsCountRes> getGoodsCount(GoodsCountReq body);

    LiveData<GoodsListRes> getGoodsList(GoodsListReq body);

    LiveData<FiltersRes> getFilters(FiltersReq body);

    LiveData<BaseResponse> addTrolley(AddTrolleyReq body);

    LiveData<BaseResponse> onAddNoticeWhenHasStock(AddNoticeWhenHasStockReq body);
}
