/*
 * Request for the number of goods matching a set of criteria, reporting GetGoodsListCount on
 * /goods.ashx; it carries the same criteria fields as GoodsListReq but no page number or length,
 * reusing that class's nested types.
 */
package com.elvelin.framework.good_list.entity;

import com.elvelin.framework.util2.Req;

import java.io.Serializable;
import java.util.List;

public class GoodsCountReq implements Serializable, Req {


    public String Keywords;
    public GoodsListReq.Address address;
    public GoodsListReq.Sort sort;
    public GoodsListReq.PriceRange PriceRange;
    public List<GoodsListReq.Module> ModuleData;


    /**
     * Stores every argument as given, so null criteria stay null.
     */
    public GoodsCountReq(String keywords, GoodsListReq.Address address, GoodsListReq.Sort sort, GoodsListReq.PriceRange priceRange, List<GoodsListReq.Module> moduleData) {
        this.Keywords = keywords;
        this.address = address;
        this.sort = sort;
        this.PriceRange = priceRange;
        this.ModuleData = moduleData;

    }

    @Override
    public String method() {
        return "GetGoodsListCount";
    }

    @Override
    public String service() {
        return "/goods.ashx";
    }
}
