/*
 * Builds the body of the extra-amount request: an org id plus one goods entry for each cart item.
 * Each GetExtraAmountReqGood is filled straight from a ProductCartInfoEntity, so callers turn cart
 * entries into goods and pass that list with the org id.
 */
package com.elvelin.framework.ui22.order.submit;

import com.elvelin.framework.trolley.entity.ProductCartInfoEntity;

import java.io.Serializable;
import java.util.List;

@SuppressWarnings("WeakerAccess")
public class GetExtraAmountReqParam implements Serializable
{
    public String BusiOrgId;
    public List<GetExtraAmountReqGood> Goods;

    public GetExtraAmountReqParam(String busiOrgId, List<GetExtraAmountReqGood> goods)
    {
        BusiOrgId = busiOrgId;
        Goods = goods;
    }

    /** 商品信息 */
    public static class GetExtraAmountReqGood implements Serializable
    {
        public int ProductID;
        public String GoodsID;
        public int GoodsNums;
        public double GoodsMoney1;
        public double GoodsMoney2;
        public String ChannelID;
        public String SupplyOrganID;

        /**
         * Copies the cart fields one to one, with Number becoming GoodsNums and both money fields
         * taking the same SellPrice.
         */
        public GetExtraAmountReqGood(ProductCartInfoEntity cartInfo)
        {
            ProductID = cartInfo.ProductID;
            GoodsID = cartInfo.GoodsID;
            GoodsNums = cartInfo.Number;
            GoodsMoney2 = GoodsMoney1 = cartInfo.SellPrice;
            ChannelID = cartInfo.ChannelID;
            SupplyOrganID = cartInfo.SupplyOrganID;
        }
    }
}
