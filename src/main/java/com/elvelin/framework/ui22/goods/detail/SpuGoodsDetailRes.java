/*
 * Response body for the goods detail request: a BaseResponse whose Data carries the goods name,
 * ids, cover image, freight options, specifications and the SKU list the detail screen renders.
 */
package com.elvelin.framework.ui22.goods.detail;

import com.elvelin.framework.goods.entity.NewGoodsDetailEntity;
import com.elvelin.framework.goods.entity.SkuDetailEntity;
import com.elvelin.framework.http.BaseResponse;

import java.io.Serializable;
import java.util.List;

public class SpuGoodsDetailRes extends BaseResponse {

    public Data Data;

    public static class Data implements Serializable {
        public String SpuImage;
        public int GoodsId;
        public String GoodsName;
        public String SellerId;
        public String BusiOrgId;
        public String BusiOrgName;
        public List<NewGoodsDetailEntity.NewFreight> FreightList;
        /**
         * The detail screen expects this list to be non-empty.
         */
        public List<SkuDetailEntity> ProductInfoList;
        public List<SkuParam> SpecificationList;
    }


}
