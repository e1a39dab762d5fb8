/*
 * Response whose payload extends the common result data with a UseFinance list of asset usage
 * sub-items.
 */
package com.elvelin.framework.belvonia.response;

import com.elvelin.framework.http.BaseResponse;
import com.elvelin.framework.http.response.CommonRes;
import com.elvelin.framework.belvonia.entity.AssetInfoAndUsageSubItem;

import java.util.List;

public class AssetAvailableUsageRes extends BaseResponse {

    public Data Data;

    public static class Data extends CommonRes.Data {

        public List<AssetInfoAndUsageSubItem> UseFinance;

    }

}
