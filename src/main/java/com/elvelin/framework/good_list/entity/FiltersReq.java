/*
 * Request for filter conditions matching a keyword, category and brand, reporting
 * GetScreeningConditions on /goods.ashx.
 */
package com.elvelin.framework.good_list.entity;

import com.elvelin.framework.util2.Req;

public class FiltersReq implements Req {
    public String Keywords;
    public String CatalogID;//一级分类ID
    public String BrandID;//品牌ID

    public FiltersReq(String keywords, String catalogid, String brandid) {
        // A null keyword is stored as an empty string, while the two IDs pass through unchanged,
        // null included.
        Keywords = keywords == null ? "" : keywords;
        CatalogID = catalogid;
        BrandID = brandid;
    }

    @Override
    public String method() {
        return "GetScreeningConditions";
    }

    @Override
    public String service() {
        return "/goods.ashx";
    }
}
