/*
 * Sets up a BaseRequest for the name GetFirstFinance at ApiUrls.orderHandlerUrl, sending a
 * GetExtraAmountReqParam and expecting an AssetOptimizedUsageRes. A locally built response of the
 * same type comes from parsing a fixed JSON literal. That literal has the same entry shape as the
 * available-usage request, but its entries sit under FirstFinance.
 */
package app.order.confirm;

import com.elvelin.framework.belvonia.response.AssetOptimizedUsageRes;
import com.elvelin.framework.ui22.order.submit.GetExtraAmountReqParam;

import app.api.ApiUrls;
import app.http.BaseRequest;
import app.util.JsonUtil;

public class OptimizedUsageRequest extends BaseRequest<AssetOptimizedUsageRes> {
    // Fixed sample response parsed from embedded JSON
    @Override
    public AssetOptimizedUsageRes buildMockResponse() {
        // Six FirstFinance entries, two per mt value 2, 3 and 4, with Money 100/101, 230/102 and
        // 103/104. The first of each pair has blank brand fields and a zkdh ending cf1, and the
        // second has BrandID 1, 2 or 3 and a zkdh ending cf2. Every entry has State 1 and IsUse
        // false, and the envelope reports Code 0000 and result true.
        String str = "{\"Code\":\"0000\",\"Message\":\"\",\"Data\":{\"result\":true,\"msg\":\"\",\"FirstFinance\":[{\"mt\":\"2\",\"Money\":100,\"zkdh\":\"a7244400-bd8c-4397-85b9-a06eefdf9cf1\",\"BrandID\":\"\",\"BrandName\":\"\",\"SortID\":\"\",\"SortName\":\"\",\"GoodsID\":\"\",\"GoodsName\":\"\",\"KKEBE\":\"\",\"PRCTR\":\"\",\"State\":1,\"Remark\":\"您在恒远可用额度为" + (char) 165 + "0元,截至2022/10/9,您欠恒远贷款为" + (char) 165 + "0元,可用额度为" + (char) 165 + "0元\",\"IsUse\":false},{\"mt\":\"2\",\"Money\":101,\"zkdh\":\"a7244400-bd8c-4397-85b9-a06eefdf9cf2\",\"BrandID\":\"1\",\"BrandName\":\"品牌A\",\"SortID\":\"\",\"SortName\":\"\",\"GoodsID\":\"\",\"GoodsName\":\"\",\"KKEBE\":\"\",\"PRCTR\":\"\",\"State\":1,\"Remark\":\"您在恒远可用额度为" + (char) 165 + "0元,截至2022/10/9,您欠恒远贷款为" + (char) 165 + "0元,可用额度为" + (char) 165 + "0元\",\"IsUse\":false},{\"mt\":\"3\",\"Money\":230,\"zkdh\":\"a7244400-bd8c-4397-85b9-a06eefdf9cf1\",\"BrandID\":\"\",\"BrandName\":\"\",\"SortID\":\"\",\"SortName\":\"\",\"GoodsID\":\"\",\"GoodsName\":\"\",\"KKEBE\":\"\",\"PRCTR\":\"\",\"State\":1,\"Remark\":\"您在恒远可用余额为100元\",\"IsUse\":false},{\"mt\":\"3\",\"Money\":102,\"zkdh\":\"a7244400-bd8c-4397-85b9-a06eefdf9cf2\",\"BrandID\":\"2\",\"BrandName\":\"品牌B\",\"SortID\":\"\",\"SortName\":\"\",\"GoodsID\":\"\",\"GoodsName\":\"\",\"KKEBE\":\"\",\"PRCTR\":\"\",\"State\":1,\"Remark\":\"您在恒远可用余额为100元\",\"IsUse\":false},{\"mt\":\"4\",\"Money\":103,\"zkdh\":\"a7244400-bd8c-4397-85b9-a06eefdf9cf1\",\"BrandID\":\"\",\"BrandName\":\"\",\"SortID\":\"\",\"SortName\":\"\",\"GoodsID\":\"\",\"GoodsName\":\"\",\"KKEBE\":\"\",\"PRCTR\":\"\",\"State\":1,\"Remark\":\"您在恒远可用额度为" + (char) 165 + "0元,截至2022/10/9,您欠恒远贷款为" + (char) 165 + "0元,可用额度为" + (char) 165 + "0元\",\"IsUse\":false},{\"mt\":\"4\",\"Money\":104,\"zkdh\":\"a7244400-bd8c-4397-85b9-a06eefdf9cf2\",\"BrandID\":\"3\",\"BrandName\":\"品牌C\",\"SortID\":\"\",\"SortName\":\"\",\"GoodsID\":\"\",\"GoodsName\":\"\",\"KKEBE\":\"\",\"PRCTR\":\"\",\"State\":1,\"Remark\":\"您在恒远可用额度为" + (char) 165 + "0元,截至2022/10/9,您欠恒远贷款为" + (char) 165 + "0元,可用额度为" + (char) 165 + "0元\",\"IsUse\":false}]}}\n";
        // Parsed into AssetOptimizedUsageRes, the class the constructor also passes to super.
        return JsonUtil.fromJson(str, AssetOptimizedUsageRes.class);
    }

    public OptimizedUsageRequest(GetExtraAmountReqParam param) {
        // The four arguments fix the endpoint, the name, the body and the response class for every
        // instance; only param varies.
        super(ApiUrls.orderHandlerUrl, "GetFirstFinance", param, AssetOptimizedUsageRes.class);
    }
}
