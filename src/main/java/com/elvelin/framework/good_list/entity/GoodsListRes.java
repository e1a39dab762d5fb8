/*
 * Response for GoodsListReq holding a list of goods; each Good is the record that AddTrolleyReq
 * and AddNoticeWhenHasStockReq copy their identifiers from.
 */
package com.elvelin.framework.good_list.entity;

import com.elvelin.framework.http.BaseResponse;

import java.io.Serializable;
import java.util.List;

public class GoodsListRes extends BaseResponse {

    public List<Good> Data;

    public static class Good implements Serializable {


        public int ProductID;
        public String SellerID;
        public String SellerName;
        public String GoodsID;
        public String Goodsname;
        public double Price;
        public int Stock;
        /**
         * Held as a string rather than a boolean.
         */
        public String IsSpecialPrice;
        public String SupplyOrganID;
        public String SupplyOrganName;
        public String BusiOrgId;
        public String BusiOrgName;
        public String ChannelID;
        public String ChannelName;
        public String GoodsUrl;
        public String Desc;
    }

}
