/*
 * Builds the paged order-list request. The constructor packs the filters into a Param and hands
 * them to BaseRequest together with the order handler URL, the GetOrderListV2 method name and
 * OrderListRes as the response type. buildMockResponse assembles a successful OrderListRes in
 * memory that holds one order.
 */
package com.elvelin.framework.ui22.order.list;

import com.elvelin.framework.http.BaseResponse;

import app.api.ApiUrls;
import app.http.BaseRequest;

import java.io.Serializable;
import java.util.ArrayList;

public class OrderListReq extends BaseRequest<OrderListRes> {

    /**
     * All seven arguments are copied unchanged into Param, in the same order.
     */
    public OrderListReq(int state, int dataFrom, int dataLength, String startDate, String endDate, String busiOrganId, String keyWords) {
        super(ApiUrls.orderHandlerUrl, "GetOrderListV2", new Param(state, dataFrom, dataLength, startDate, endDate, busiOrganId, keyWords), OrderListRes.class);
    }

    @Override
    public OrderListRes buildMockResponse() {
        OrderListRes res = new OrderListRes();
        res.Code = BaseResponse.CODE_SUCCESS;
        res.Data = new OrderListRes.Data();
        res.Data.OrderList = new ArrayList<>(1);
        OrderListRes.Order order = new OrderListRes.Order();
        order.BoolParentOrderid = true;
        order.LosVisible = true;
        order.SellerName = "示例商家";
        order.CreateTime = "2023/1/1 10:00:00";
        order.LinkMan = "张三";
        order.LinkAddress = "广东省测试地址";
        order.LinkTel = "13000000000";
        order.SumMoney = "4121.00";
        // A ReturnMoney above zero makes the adapter append the released-amount suffix to its
        // amount line.
        order.ReturnMoney = "321.00";
        order.Orderid = "571057104710746";
        // State is stored as the string form of the CANCELD request code, matching the String type
        // that the adapter and OrderReqState.get read.
        order.State = OrderReqState.CANCELD.reqState + "";
        order.GoodsQty = "2";
        order.OrderType = "移动端订单";
        order.OrderItem = new OrderListRes.OrderItem();
        // Cancel gets a quantity and money but no CancelOrderList, and Received has no quantity
        // set, so its Qty stays 0.
        order.OrderItem.Processing = new OrderListRes.Processing();
        order.OrderItem.Processing.Qty = 2;
        order.OrderItem.Processing.Money = 4121;
        order.OrderItem.Cancel = new OrderListRes.Cancel();
        order.OrderItem.Cancel.Qty = 2;
        order.OrderItem.Cancel.Money = 4121;
        order.OrderItem.ToBeReceived = new OrderListRes.ToBeReceived();
        order.OrderItem.ToBeReceived.LosOrderList = new ArrayList<>(2);
        OrderListRes.Item item = new OrderListRes.Item();
        item.Value = "412740218401283";
        order.OrderItem.ToBeReceived.LosOrderList.add(item);
        item = new OrderListRes.Item();
        item.Value = "53025y014701274";
        order.OrderItem.ToBeReceived.LosOrderList.add(item);

        order.OrderItem.Received = new OrderListRes.Received();
        order.OrderItem.Received.LosOrderList = new ArrayList<>(2);
        item = new OrderListRes.Item();
        item.Value = "412740218401283";
        order.OrderItem.Received.LosOrderList.add(item);
        item = new OrderListRes.Item();
        item.Value = "53025y014701274";
        order.OrderItem.Received.LosOrderList.add(item);
        res.Data.OrderList.add(order);
        return res;
    }

    /**
     * Filters for one page request, filled only through the constructor.
     */
    public static class Param implements Serializable {
        public Param(int state, int dataFrom, int dataLength, String startDate, String endDate, String busiOrganId, String keyWords) {
            State = state;
            DataFrom = dataFrom;
            DataLength = dataLength;
            StartDate = startDate;
            EndDate = endDate;
            BusiOrganId = busiOrganId;
            KeyWords = keyWords;
        }

        public int State;
        public int DataFrom;
        public int DataLength;
        public String StartDate;
        public String EndDate;
        public String BusiOrganId;
        public String KeyWords;
    }
}
