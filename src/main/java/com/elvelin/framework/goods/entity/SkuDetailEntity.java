/*
 * Shares the id, name, image, price, stock and limit fields of NewGoodsDetailEntity, and adds
 * channel name, division, organisation ids and the SKU's spec pairs.
 */
package com.elvelin.framework.goods.entity;

import com.elvelin.framework.ui22.goods.detail.SkuParamKeyAndValue;

import java.io.Serializable;
import java.util.List;

/**
 * 商品的一个 SKU (规格)
 */
public class SkuDetailEntity implements Serializable {
    public int ProductID;
    public int GoodsID;
    public String Name;
    public String IMG;
    public List<String> ADIMG;
    public double SellPrice;
    public int MiniNum;
    public int StoreNums;
    public int IsXG;
    public int XGNum;
    public String ChannelID;
    public String ChannelName;
    public String Division;
    public String ErpOrganId;
    public String saleOrganId;
    /**
     * The entity serializes only if SkuParamKeyAndValue and the list implementation are
     * Serializable too.
     */
    public List<SkuParamKeyAndValue> ProductSpecs;
}
