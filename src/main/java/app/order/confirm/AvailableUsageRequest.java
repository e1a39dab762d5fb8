/*
 * Configures a BaseRequest that takes a GetExtraAmountReqParam and yields an
 * AssetAvailableUsageRes, addressed by ApiUrls.orderHandlerUrl and the name GetUseFinance. It can
 * also build that same response type locally by parsing a fixed JSON literal, so both paths hand
 * callers one class.
 */
package app.order.confirm;

import com.elvelin.framework.belvonia.response.AssetAvailableUsageRes;
import com.elvelin.framework.ui22.order.submit.GetExtraAmountReqParam;

import app.api.ApiUrls;
import app.http.BaseRequest;
import app.util.JsonUtil;

public class AvailableUsageRequest extends BaseRequest<AssetAvailableUsageRes> {
    // Fixed sample response parsed from embedded JSON
    @Override
    public AssetAvailableUsageRes buildMockResponse() {
        // The literal has Code 0000, result true and a UseFinance array of six entries, two each
        // for mt 2, 3 and 4, with Money 130/13100, 230/231 and 330/331. In each pair the first has
        // empty brand fields and a zkdh ending cf1, and the second has BrandID 1, 2 or 3 and a
        // zkdh ending cf2. All entries have State 1 and IsUse false.
        String str = "{\"Code\":\"0000\",\"Message\":\"\",\"Data\":{\"result\":true,\"msg\":\"\",\"UseFinance\":[{\"mt\":\"2\",\"Money\":130,\"zkdh\":\"a7244400-bd8c-4397-85b9-a06eefdf9cf1\",\"BrandID\":\"\",\"BrandName\":\"\",\"SortID\":\"\",\"SortName\":\"\",\"GoodsID\":\"\",\"GoodsName\":\"\",\"KKEBE\":\"\",\"PRCTR\":\"\",\"State\":1,\"Remark\":\"您在恒远可用额度为" + (char) 165 + "0元,截至2022/10/9,您欠恒远贷款为" + (char) 165 + "0元,可用额度为" + (char) 165 + "0元\",\"IsUse\":false},{\"mt\":\"2\",\"Money\":13100,\"zkdh\":\"a7244400-bd8c-4397-85b9-a06eefdf9cf2\",\"BrandID\":\"1\",\"BrandName\":\"品牌A\",\"SortID\":\"\",\"SortName\":\"\",\"GoodsID\":\"\",\"GoodsName\":\"\",\"KKEBE\":\"\",\"PRCTR\":\"\",\"State\":1,\"Remark\":\"您在恒远可用额度为" + (char) 165 + "0元,截至2022/10/9,您欠恒远贷款为" + (char) 165 + "0元,可用额度为" + (char) 165 + "0元\",\"IsUse\":false},{\"mt\":\"3\",\"Money\":230,\"zkdh\":\"a7244400-bd8c-4397-85b9-a06eefdf9cf1\",\"BrandID\":\"\",\"BrandName\":\"\",\"SortID\":\"\",\"SortName\":\"\",\"GoodsID\":\"\",\"GoodsName\":\"\",\"KKEBE\":\"\",\"PRCTR\":\"\",\"State\":1,\"Remark\":\"您在恒远可用余额为100元\",\"IsUse\":false},{\"mt\":\"3\",\"Money\":231,\"zkdh\":\"a7244400-bd8c-4397-85b9-a06eefdf9cf2\",\"BrandID\":\"2\",\"BrandName\":\"品牌B\",\"SortID\":\"\",\"SortName\":\"\",\"GoodsID\":\"\",\"GoodsName\":\"\",\"KKEBE\":\"\",\"PRCTR\":\"\",\"State\":1,\"Remark\":\"您在恒远可用余额为100元\",\"IsUse\":false},{\"mt\":\"4\",\"Money\":330,\"zkdh\":\"a7244400-bd8c-4397-85b9-a06eefdf9cf1\",\"BrandID\":\"\",\"BrandName\":\"\",\"SortID\":\"\",\"SortName\":\"\",\"GoodsID\":\"\",\"GoodsName\":\"\",\"KKEBE\":\"\",\"PRCTR\":\"\",\"State\":1,\"Remark\":\"您在恒远可用额度为" + (char) 165 + "0元,截至2022/10/9,您欠恒远贷款为" + (char) 165 + "0元,可用额度为" + (char) 165 + "0元\",\"IsUse\":false},{\"mt\":\"4\",\"Money\":331,\"zkdh\":\"a7244400-bd8c-4397-85b9-a06eefdf9cf2\",\"BrandID\":\"3\",\"BrandName\":\"品牌C\",\"SortID\":\"\",\"SortName\":\"\",\"GoodsID\":\"\",\"GoodsName\":\"\",\"KKEBE\":\"\",\"PRCTR\":\"\",\"State\":1,\"Remark\":\"您在恒远可用额度为" + (char) 165 + "0元,截至2022/10/9,您欠恒远贷款为" + (char) 165 + "0元,可用额度为" + (char) 165 + "0元\",\"IsUse\":false}]}}\n";
        // Parsed into the same class the constructor declares, so callers get one type either way.
        return JsonUtil.fromJson(str, AssetAvailableUsageRes.class);
    }

    public AvailableUsageRequest(GetExtraAmountReqParam param) {
        // The response class given here must match the type argument of BaseRequest; only param
        // differs between instances.
        super(ApiUrls.orderHandlerUrl, "GetUseFinance", param, AssetAvailableUsageRes.class);
    }
}
