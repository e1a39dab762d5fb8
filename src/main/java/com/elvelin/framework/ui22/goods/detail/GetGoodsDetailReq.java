/*
 * Requests the detail of one product through the goods handler's GetGoodsDetailV2 action, sending
 * the product id, the supplier, seller and office ids and the province and city, and parsing the
 * reply as SpuGoodsDetailRes. buildMockResponse assembles a canned success: one goods item with
 * one freight note, three specification dimensions of three values each, and six SKUs. Each SKU
 * lists one key and value per dimension, using the same Key strings as SpecificationList, so a
 * chosen combination can be matched to a SKU. Only six of the 27 possible combinations exist, so
 * some selections have no SKU.
 */
package com.elvelin.framework.ui22.goods.detail;

import com.elvelin.framework.goods.entity.NewGoodsDetailEntity;
import com.elvelin.framework.goods.entity.SkuDetailEntity;
import com.elvelin.framework.http.BaseResponse;

import app.api.ApiUrls;
import app.http.BaseRequest;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 获取商品详情
 */
public class GetGoodsDetailReq extends BaseRequest<SpuGoodsDetailRes> {

    /**
     * All six arguments go straight into Param; only productId is numeric, and null strings are
     * passed along unchanged.
     */
    public GetGoodsDetailReq(int productId, String supplyOrganId, String sellerId, String busiOrgId,
                             String provinceID, String cityID) {
        super(ApiUrls.goodsHandlerUrl, "GetGoodsDetailV2",
                new Param(productId, supplyOrganId, sellerId, busiOrgId, provinceID, cityID),
                SpuGoodsDetailRes.class);
    }

    @Override
    public SpuGoodsDetailRes buildMockResponse() {
        SpuGoodsDetailRes res = new SpuGoodsDetailRes();
        // Code is set to CODE_SUCCESS so the mock looks like a normal successful reply; nothing
        // from Param is used, so every product id gets this same data.
        res.Code = BaseResponse.CODE_SUCCESS;
        res.Data = new SpuGoodsDetailRes.Data();
        res.Data.GoodsId = 102304296;
        res.Data.SpuImage =
                "http://203.0.113.10:8088/images/ProductImage/2021/09/9a122c98-b39c-4bbc-aa89-d9f8fb676d67.png";
        res.Data.GoodsName = "苹果:iPhone 13";
        res.Data.BusiOrgName = "示例办事处";
        // The freight list holds a single entry with only desc set.
        res.Data.FreightList = new ArrayList<>(1);
        NewGoodsDetailEntity.NewFreight newFreight = new NewGoodsDetailEntity.NewFreight();
        newFreight.desc = "包邮";
        res.Data.FreightList.add(newFreight);

        // Each SkuParam pairs a Key, used for matching, with a display Name; the order of its
        // Values is the order in which they are added.
        res.Data.SpecificationList = new ArrayList<>(3);
        SkuParam skuParam1 = new SkuParam();
        skuParam1.Key = "memory";
        skuParam1.Name = "内存";
        skuParam1.Values = new ArrayList<>(3);
        skuParam1.Values.add("4G");
        skuParam1.Values.add("6G");
        skuParam1.Values.add("8G");
        res.Data.SpecificationList.add(skuParam1);

        SkuParam skuParam2 = new SkuParam();
        skuParam2.Key = "storage";
        skuParam2.Name = "存储容量";
        skuParam2.Values = new ArrayList<>(3);
        skuParam2.Values.add("128G");
        skuParam2.Values.add("256G");
        skuParam2.Values.add("512G");
        res.Data.SpecificationList.add(skuParam2);

        // The third dimension uses key "20", the same string as SkuParam.KEY_COLOR, so code
        // comparing against that constant picks out this dimension; every SKU below must use "20"
        // as well.
        SkuParam skuParam3 = new SkuParam();
        skuParam3.Key = "20";
        skuParam3.Name = "颜色";
        skuParam3.Values = new ArrayList<>(3);
        skuParam3.Values.add("红色");
        skuParam3.Values.add("黄色");
        skuParam3.Values.add("蓝色");
        res.Data.SpecificationList.add(skuParam3);

        // The initial capacity of 2 only sizes the backing array; the list grows as the six SKUs
        // are added.
        res.Data.ProductInfoList = new ArrayList<>(2);
        // For SKUs 1 to 4, price and stock rise with the id in steps of 1000 and 100; Name is
        // GoodsName followed by the combination, here " 4G 128G 红色".
        SkuDetailEntity skuDetailEntity1 = new SkuDetailEntity();
        skuDetailEntity1.ProductID = 1;
        skuDetailEntity1.SellPrice = 1000;
        skuDetailEntity1.StoreNums = 100;
        skuDetailEntity1.Name = res.Data.GoodsName + " 4G 128G 红色";
        skuDetailEntity1.IMG =
                "http://203.0.113.10:8088/images/ProductImage/2021/09/9a122c98-b39c-4bbc-aa89-d9f8fb676d67.png";
        skuDetailEntity1.ADIMG = new ArrayList<>(1);
        skuDetailEntity1.ADIMG.add(
                "http://203.0.113.10:8088/images/ProductImage/2021/09/f564de5c-68a0-4274-b381" +
                        "-0a095f1a0a26.jpg");
        // Each KindId is one of the SpecificationList keys and each ValueName one of that key's
        // Values, listed in the same order as the dimensions.
        skuDetailEntity1.ProductSpecs = new ArrayList<>(3);
        skuDetailEntity1.ProductSpecs.add(new SkuParamKeyAndValue("memory", "4G"));
        skuDetailEntity1.ProductSpecs.add(new SkuParamKeyAndValue("storage", "128G"));
        skuDetailEntity1.ProductSpecs.add(new SkuParamKeyAndValue("20", "红色"));
        res.Data.ProductInfoList.add(skuDetailEntity1);

        // It differs from SKU 1 in storage and colour, so 4G is offered with 128G red and with
        // 256G yellow.
        SkuDetailEntity skuDetailEntity2 = new SkuDetailEntity();
        skuDetailEntity2.ProductID = 2;
        skuDetailEntity2.SellPrice = 2000;
        skuDetailEntity2.StoreNums = 200;
        skuDetailEntity2.Name = res.Data.GoodsName + " 4G 256G 黄色";
        skuDetailEntity2.IMG =
                "http://203.0.113.10:8088/images/ProductImage/2021/09/9a122c98-b39c-4bbc-aa89-d9f8fb676d67.png";
        skuDetailEntity2.ADIMG = new ArrayList<>(1);
        skuDetailEntity2.ADIMG.add(
                "http://203.0.113.10:8088/images/ProductImage/2021/09/f564de5c-68a0-4274-b381" +
                        "-0a095f1a0a26.jpg");
        skuDetailEntity2.ProductSpecs = new ArrayList<>(3);
        skuDetailEntity2.ProductSpecs.add(new SkuParamKeyAndValue("memory", "4G"));
        skuDetailEntity2.ProductSpecs.add(new SkuParamKeyAndValue("storage", "256G"));
        skuDetailEntity2.ProductSpecs.add(new SkuParamKeyAndValue("20", "黄色"));
        res.Data.ProductInfoList.add(skuDetailEntity2);

        // SKUs 2 to 4 differ only in memory, so with 256G and 黄色 selected, all three memory values
        // have a SKU.
        SkuDetailEntity skuDetailEntity3 = new SkuDetailEntity();
        skuDetailEntity3.ProductID = 3;
        skuDetailEntity3.SellPrice = 3000;
        skuDetailEntity3.StoreNums = 300;
        skuDetailEntity3.Name = res.Data.GoodsName + " 6G 256G 黄色";
        skuDetailEntity3.IMG =
                "http://203.0.113.10:8088/images/ProductImage/2021/09/9a122c98-b39c-4bbc-aa89-d9f8fb676d67.png";
        skuDetailEntity3.ADIMG = new ArrayList<>(1);
        skuDetailEntity3.ADIMG.add(
                "http://203.0.113.10:8088/images/ProductImage/2021/09/f564de5c-68a0-4274-b381" +
                        "-0a095f1a0a26.jpg");
        skuDetailEntity3.ProductSpecs = new ArrayList<>(3);
        skuDetailEntity3.ProductSpecs.add(new SkuParamKeyAndValue("memory", "6G"));
        skuDetailEntity3.ProductSpecs.add(new SkuParamKeyAndValue("storage", "256G"));
        skuDetailEntity3.ProductSpecs.add(new SkuParamKeyAndValue("20", "黄色"));
        res.Data.ProductInfoList.add(skuDetailEntity3);

        SkuDetailEntity skuDetailEntity4 = new SkuDetailEntity();
        skuDetailEntity4.ProductID = 4;
        skuDetailEntity4.SellPrice = 4000;
        skuDetailEntity4.StoreNums = 400;
        skuDetailEntity4.Name = res.Data.GoodsName + " 8G 256G 黄色";
        skuDetailEntity4.IMG =
                "http://203.0.113.10:8088/images/ProductImage/2021/09/9a122c98-b39c-4bbc-aa89-d9f8fb676d67.png";
        skuDetailEntity4.ADIMG = new ArrayList<>(1);
        skuDetailEntity4.ADIMG.add(
                "http://203.0.113.10:8088/images/ProductImage/2021/09/f564de5c-68a0-4274-b381" +
                        "-0a095f1a0a26.jpg");
        skuDetailEntity4.ProductSpecs = new ArrayList<>(3);
        skuDetailEntity4.ProductSpecs.add(new SkuParamKeyAndValue("memory", "8G"));
        skuDetailEntity4.ProductSpecs.add(new SkuParamKeyAndValue("storage", "256G"));
        skuDetailEntity4.ProductSpecs.add(new SkuParamKeyAndValue("20", "黄色"));
        res.Data.ProductInfoList.add(skuDetailEntity4);

        // SKUs 5 and 6 both cost 5141, breaking the 1000-step pattern, and differ only in colour;
        // 512G appears only with 8G.
        SkuDetailEntity skuDetailEntity5 = new SkuDetailEntity();
        skuDetailEntity5.ProductID = 5;
        skuDetailEntity5.SellPrice = 5141;
        skuDetailEntity5.StoreNums = 500;
        skuDetailEntity5.Name = res.Data.GoodsName + " 8G 512G 红色";
        skuDetailEntity5.IMG =
                "http://203.0.113.10:8088/images/ProductImage/2021/09/9a122c98-b39c-4bbc-aa89-d9f8fb676d67.png";
        skuDetailEntity5.ADIMG = new ArrayList<>(1);
        skuDetailEntity5.ADIMG.add(
                "http://203.0.113.10:8088/images/ProductImage/2021/09/f564de5c-68a0-4274-b381" +
                        "-0a095f1a0a26.jpg");
        skuDetailEntity5.ProductSpecs = new ArrayList<>(3);
        skuDetailEntity5.ProductSpecs.add(new SkuParamKeyAndValue("memory", "8G"));
        skuDetailEntity5.ProductSpecs.add(new SkuParamKeyAndValue("storage", "512G"));
        skuDetailEntity5.ProductSpecs.add(new SkuParamKeyAndValue("20", "红色"));
        res.Data.ProductInfoList.add(skuDetailEntity5);

        // This is the only SKU with 蓝色, and 128G appears only in SKU 1, so for example 6G with
        // 128G finds no SKU.
        SkuDetailEntity skuDetailEntity6 = new SkuDetailEntity();
        skuDetailEntity6.ProductID = 6;
        skuDetailEntity6.SellPrice = 5141;
        skuDetailEntity6.StoreNums = 600;
        skuDetailEntity6.Name = res.Data.GoodsName + " 8G 512G 蓝色";
        skuDetailEntity6.IMG =
                "http://203.0.113.10:8088/images/ProductImage/2021/09/9a122c98-b39c-4bbc-aa89-d9f8fb676d67.png";
        skuDetailEntity6.ADIMG = new ArrayList<>(1);
        skuDetailEntity6.ADIMG.add(
                "http://203.0.113.10:8088/images/ProductImage/2021/09/f564de5c-68a0-4274-b381" +
                        "-0a095f1a0a26.jpg");
        skuDetailEntity6.ProductSpecs = new ArrayList<>(3);
        skuDetailEntity6.ProductSpecs.add(new SkuParamKeyAndValue("memory", "8G"));
        skuDetailEntity6.ProductSpecs.add(new SkuParamKeyAndValue("storage", "512G"));
        skuDetailEntity6.ProductSpecs.add(new SkuParamKeyAndValue("20", "蓝色"));
        res.Data.ProductInfoList.add(skuDetailEntity6);

        return res;
    }

    /**
     * ProductID is the only numeric field; the other values are kept as the strings passed in.
     */
    public static class Param implements Serializable {
        public int ProductID;
        public String SupplyOrganID;
        public String SellerID;
        public String BusiOrgId;
        public String ProvinceID;
        public String CityID;

        public Param(int productId, String supplyOrganId, String sellerId, String busiOrgId,
                     String provinceID,
                     String cityID) {
            this.ProductID = productId;
            this.SupplyOrganID = supplyOrganId;
            this.SellerID = sellerId;
            this.BusiOrgId = busiOrgId;
            this.ProvinceID = provinceID;
            this.CityID = cityID;
        }
    }
}
