/*
 * Describes the goods-list call: the GetMyGoodsList action on the goods handler URL, with no
 * parameters, parsed into GoodsListRes.
 */
package app.order.goodslist;

import app.api.ApiUrls;
import app.http.BaseRequest;

import com.elvelin.framework.good_list.entity.GoodsListRes;

public class MyGoodsListRequest extends BaseRequest<GoodsListRes> {

    public MyGoodsListRequest() {
        super(ApiUrls.goodsHandlerUrl, "GetMyGoodsList", null, GoodsListRes.class);
    }

}
