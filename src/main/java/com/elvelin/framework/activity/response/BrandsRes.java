/*
 * Response for a brand list: Data extends CommonRes.Data and holds brandList, where each BrandItem
 * pairs a BrandName with a Brand value.
 */
package com.elvelin.framework.activity.response;

import com.elvelin.framework.http.BaseResponse;
import com.elvelin.framework.http.response.CommonRes;

import java.io.Serializable;
import java.util.List;

public class BrandsRes extends BaseResponse {

    public Data Data;

    public static class BrandItem implements Serializable {
        public String BrandName;
        public String Brand;
    }

    public static class Data extends CommonRes.Data {
        public List<BrandItem> brandList;
    }
}
