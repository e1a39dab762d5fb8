/*
 * Wraps one goods detail entity in Data, alongside the inherited Code and Message.
 */
package com.elvelin.framework.goods.response;

import com.elvelin.framework.goods.entity.NewGoodsDetailEntity;
import com.elvelin.framework.http.BaseResponse;

/**
 * GetGoodsDetail 的返回, Data 为商品详情
 */
public class NewGoodsDetailResponse extends BaseResponse {
    public NewGoodsDetailEntity Data;
}
