/*
 * Models the order-list response. Data holds the orders and a paging flag, and each Order carries
 * string fields the adapter displays plus an OrderItem with one block per delivery status.
 * getSubItems picks the sub-item list that matches a request state, and the open flags on the
 * expandable blocks keep the UI's expansion state on the model. Every nested class implements
 * Serializable.
 */
package com.elvelin.framework.ui22.order.list;

import com.elvelin.framework.http.BaseResponse;

import java.io.Serializable;
import java.util.List;

public class OrderListRes extends BaseResponse {
    public Data Data;

    public static class Data implements Serializable {
        public List<Order> OrderList;
        public boolean IsTurnThePage;
    }

    public static class Order implements Serializable {

        public String SellerName;
        public String State;
        public String LinkMan;
        public String LinkTel;
        public String LinkAddress;
        public String OrderType;
        public String CreateTime;
        public OrderItem OrderItem;
        public String GoodsQty;
        public String SumMoney;
        public String ReturnMoney;
        public String Orderid;
        public boolean LosVisible;
        public Boolean BoolParentOrderid;

        /**
         * Returns null when OrderItem is missing or the state is not TO_RECEIVE, RECEIVED or
         * CANCELD. For those three states it reads the matching block, which must then be
         * non-null.
         */
        public List<Item> getSubItems(OrderReqState state) {
            if (OrderItem == null) {
                return null;
            } else if (state == OrderReqState.TO_RECEIVE) {
                return OrderItem.ToBeReceived.LosOrderList;
            } else if (state == OrderReqState.RECEIVED) {
                return OrderItem.Received.LosOrderList;
            } else if (state == OrderReqState.CANCELD) {
                return OrderItem.Cancel.CancelOrderList;
            }
            return null;
        }
    }

    /**
     * One block per status. The adapter reads only the block that matches the order's state code,
     * and reads All for codes 8 and -1.
     */
    public static class OrderItem implements Serializable {
        public Processing Processing;
        public Cancel Cancel;
        public Received Received;
        public ToBeReceived ToBeReceived;
        public All All;
    }

    /**
     * Plain per-status item counts, shown in the adapter's count row.
     */
    public static class All implements Serializable {
        public int ToBeReceived;
        public int Received;
        public int Processing;
        public int Cancel;
    }

    public static class Processing implements Serializable {
        public int Qty;
        public double Money;
    }

    public static class Cancel implements Serializable {
        public int Qty;
        public double Money;
        public List<Item> CancelOrderList;
        /**
         * Set and flipped by the adapter's expand toggle; it is kept on the model so the list's
         * expansion survives rebinding. Received and ToBeReceived use their own open flags the
         * same way.
         */
        public boolean open;
    }

    public static class Received implements Serializable {
        public int Qty;
        public List<Item> LosOrderList;
        public boolean open;
    }

    public static class ToBeReceived implements Serializable {
        public int Qty;
        public List<Item> LosOrderList;
        public boolean open;
    }

    /**
     * Label and value pair used for the nested sub-item lists; the fixed response in OrderListReq
     * sets only Value.
     */
    public static class Item implements Serializable {
        public Item() {
        }

        public Item(String lable, String value) {
            Lable = lable;
            Value = value;
        }

        public String Lable;
        public String Value;
    }
}
