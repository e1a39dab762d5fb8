/*
 * Reply model for the asset query: Data holds the total assets and one BusiOrgAssetInfo per
 * business org, with the amounts that MyAssetActivity displays.
 */
package com.elvelin.framework.ui22.asset;

import com.elvelin.framework.http.BaseResponse;

import java.io.Serializable;
import java.util.List;

public class AssetInfoRes extends BaseResponse {
    public Data Data;

    public static class Data implements Serializable {
        public List<BusiOrgAssetInfo> FinanceList;
        public double TotalAssets;
    }

    /**
     * Amounts are doubles; MyAssetActivity turns each into a BigDecimal before formatting it.
     */
    public static class BusiOrgAssetInfo implements Serializable {
        public String BusiOrgId;
        public String BusiOrgName;
        public double TotalAvailable;
        public double Summoney;
        public double Discount;
        public double Employ;
        public double Coupon;
        public double Credit;
        public double DeliverCredit;
    }
}
