/*
 * Response to the filter request: Data bundles the filter groups, the price ranges (reusing
 * GoodsListReq.PriceRange) and the provinces with their cities for the delivery area.
 */
package com.elvelin.framework.good_list.entity;

import com.elvelin.framework.http.BaseResponse;

import java.io.Serializable;
import java.util.List;

public class FiltersRes extends BaseResponse {
    public Data Data;

    public static class Data implements Serializable {

        public List<FilterModule> ModuleData;
        /**
         * 价格范围
         */
        public List<GoodsListReq.PriceRange> PriceRange;
        /**
         * 配送区域
         */
        public List<Province> addressData;

    }

}
