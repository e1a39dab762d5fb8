/*
 * Declares five actions for an order list, each handed the OrderListModel it concerns.
 */
package com.elvelin.framework.order.adapter;

import com.elvelin.framework.order.entity.OrderListModel;

public interface OrderListAdapter$OrderListOnClickListener {

    void goDetail(OrderListModel data);

    void payOrder(OrderListModel data);

    void cancelOrderAction(OrderListModel data);

    void checkLogisticInfo(OrderListModel data);

    void buyAgain(OrderListModel data);
}
