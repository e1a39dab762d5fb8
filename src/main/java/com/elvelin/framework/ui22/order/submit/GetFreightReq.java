/*
 * Describes the freight-policy call. The constructor hands the base request the order handler URL,
 * the GetOrderFreightPolicy operation, a body of total money and goods count, and GetFreightRes as
 * the type to parse the reply into.
 */
package com.elvelin.framework.ui22.order.submit;

import app.api.ApiUrls;
import app.http.BaseRequest;

import java.io.Serializable;

@SuppressWarnings("WeakerAccess")
public class GetFreightReq extends BaseRequest<GetFreightRes>
{
    public GetFreightReq(String summoney, int goodsNums)
    {
        super(ApiUrls.orderHandlerUrl, "GetOrderFreightPolicy", new Param(summoney, goodsNums), GetFreightRes.class);
    }

    public static class Param implements Serializable
    {
        public String Summoney;
        public int GoodsNum;

        public Param(String summoney, int goodsNum)
        {
            Summoney = summoney;
            GoodsNum = goodsNum;
        }
    }
}
