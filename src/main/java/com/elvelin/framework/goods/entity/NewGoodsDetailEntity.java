/*
 * Public fields named like the keys of the response data, so a mapper can fill them by name. The
 * nested lists carry gifts, freight notes, logistics notes and price history points.
 */
package com.elvelin.framework.goods.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 商品详情 (GetGoodsDetail 返回的 Data)
 */
public class NewGoodsDetailEntity implements Serializable {
    public int ProductID;
    public int GoodsID;
    public String Name;
    public String Desc;
    public String IMG;
    public List<String> ADIMG;
    public double SellPrice;
    public int MiniNum;         //起购量
    public int StoreNums;       //库存
    public int IsXG;            //1 = 限购
    public int XGNum;           //限购量
    public int IsSpecialPrice;  //1 特价, 2 促销
    public String EndDate;      //特价结束时间, 形如 "/Date(1500000000000)/"
    public String ChannelID;
    public String SellerID;
    public String BusiOrgId;
    public String BusiOrgName;
    public String PricePolicy;      //价格政策
    public String CustomsService;   //售后服务
    public String Remark;
    public String rebate;           //返红包
    public String maxrebate;        //抵红包
    /**
     * Each nested class below is Serializable as well, so the whole entity can go through Java
     * serialization as long as the list implementations can too.
     */
    public List<NewGift> Gift;
    public List<NewFreight> Freight;
    public List<Newlogistic> Logistic;
    public List<NewPriceHistory> PriceHistory;

    /**
     * 赠品
     */
    public static class NewGift implements Serializable {
        public int goodsid;
        public int productid;
        public String name;
    }

    /**
     * 运费说明
     */
    public static class NewFreight implements Serializable {
        public String desc;
    }

    /**
     * 物流说明
     */
    public static class Newlogistic implements Serializable {
        public String desc;
    }

    /**
     * 历史价格, 画价格走势图用
     */
    public static class NewPriceHistory implements Serializable {
        /**
         * Each history point is a float price with its date kept as received text, so a chart has
         * to parse pricedate itself.
         */
        public float price;
        public String pricedate;
    }
}
