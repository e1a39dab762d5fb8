/*
 * Builds the order submission request. The constructor wraps address, remark, seller, org, order
 * type and two flags into an Order. It adds the goods list, the asset usage list as Pay, and an
 * OfflinePayment made from the extra amount, and sends everything as the SubmitOrder operation to
 * the order handler URL. The reply is parsed as SubmitOrderResponse, and buildMockResponse
 * supplies a fixed successful one.
 */
package com.elvelin.framework.ui22.order.submit;

import com.elvelin.framework.http.BaseResponse;
import com.elvelin.framework.belvonia.entity.AssetInfoAndUsageSubItem;
import com.elvelin.framework.belvonia.response.SubmitOrderResponse;
import com.elvelin.framework.trolley.entity.ProductCartInfoEntity;

import app.api.ApiUrls;
import app.http.BaseRequest;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

@SuppressWarnings("WeakerAccess")
public class SubmitOrderReq extends BaseRequest<SubmitOrderResponse>
{
    public SubmitOrderReq(String addressId,
                          String postscript, String sellerId, String busiOrgId, String orderType, boolean isKickback, boolean isChangWei,
                          List<Param.Good> goods,
                          List<AssetInfoAndUsageSubItem> assets,
                          BigDecimal extraAmount)
    {
        // extraAmount must not be null, because OfflinePayment calls compareTo on it.
        super(ApiUrls.orderHandlerUrl, "SubmitOrder", new Param(
                new Param.Order(addressId, postscript, sellerId, busiOrgId, orderType, isKickback, isChangWei),
                goods, assets, new Param.OfflinePayment(extraAmount)), SubmitOrderResponse.class);
    }

    @Override
    public SubmitOrderResponse buildMockResponse()
    {
        SubmitOrderResponse resp = new SubmitOrderResponse();
        resp.Code = BaseResponse.CODE_SUCCESS;
        SubmitOrderResponse.SubmitOrderEntity data = new SubmitOrderResponse.SubmitOrderEntity();
        resp.Data = data;
        data.OrderID = "123";
        data.OrderNO = "123";
        data.PayOrderId = "456";
        data.PayMoney = "456.3";
        return resp;
    }

    public static class Param implements Serializable
    {
        public Order Order;
        public List<Good> Goods;
        public List<AssetInfoAndUsageSubItem> Pay;
        //线下支付信息
        public OfflinePayment OfflinePayment;

        public Param(Order order, List<Good> goods, List<AssetInfoAndUsageSubItem> pay, OfflinePayment offlinePayment)
        {
            Order = order;
            Goods = goods;
            Pay = pay;
            OfflinePayment = offlinePayment;
        }

        /**
         * PayType defaults to "1", Invoice to "0", and both invoice texts to empty strings.
         */
        public static class Order implements Serializable // 订单
        {
            public String PayType = "1";
            /** 收货人地址ID */
            public String AddressID;
            public String Postscript;
            public String SellerID;
            public String BusiOrgId;
            public String OrderType;
            public String CancelOrder;

            public String Invoice = "0";
            public String InvoiceTitle = "";
            public String InvoiceType = "";
            public String SalesType;

            public Order(String addressId, String postscript, String sellerId, String busiOrgId, String orderType, boolean isKickback, boolean isChangWei)
            {
                AddressID = addressId;
                Postscript = postscript;
                SellerID = sellerId;
                BusiOrgId = busiOrgId;
                OrderType = orderType;
                // Booleans are sent as text: isKickback gives CancelOrder "1" or "0", and
                // isChangWei gives SalesType "y" or "n".
                CancelOrder = isKickback ? "1" : "0";
                //销售类型
                SalesType = isChangWei ? "y" : "n";
            }
        }

        public static class Good implements Serializable // 商品
        {
            public int ProductID;
            public String GoodsID;
            public double goodsmoney1;
            public double goodsmoney2;
            public int GoodsNums;
            public String channelid;
            public String SupplyOrganID;
            public String YfhPkid;

            public String Division;
            public String ErpOrganId;
            public String saleOrganId;

            /**
             * Copies the cart entry, with both money fields taking SellPrice. YfhPkid is copied
             * only when refuelingAfterOrder is true and stays null otherwise.
             */
            public Good(ProductCartInfoEntity cartInfo, boolean refuelingAfterOrder)
            {
                ProductID = cartInfo.ProductID;
                GoodsID = cartInfo.GoodsID;
                goodsmoney2 = goodsmoney1 = cartInfo.SellPrice;
                GoodsNums = cartInfo.Number;
                channelid = cartInfo.ChannelID;
                SupplyOrganID = cartInfo.SupplyOrganID;
                Division = cartInfo.Division;
                ErpOrganId = cartInfo.ErpOrganId;
                saleOrganId = cartInfo.saleOrganId;

                if (refuelingAfterOrder)
                {
                    YfhPkid = cartInfo.YfhPkid;
                }
            }
        }

        /**
         * State is 0 when the amount is zero and 1 otherwise; Money holds the amount's BigDecimal
         * text.
         */
        public static class OfflinePayment implements Serializable
        {
            public int State;
            public String Money;

            public OfflinePayment(BigDecimal money)
            {
                // compareTo ignores scale, so new BigDecimal("0.00") gives State 0 while Money
                // becomes "0.00"; a negative amount gives State 1.
                State = money.compareTo(BigDecimal.ZERO) == 0 ? 0 : 1;
                Money = money.toString();
            }
        }
    }
}
