/*
 * Callback receiving the OrderTabsEntity of the selected tab.
 */
package com.elvelin.framework.order.adapter;

import com.elvelin.framework.order.entity.OrderTabsEntity;

public interface OrderTabsAdapter$OnTabItemClickListener {

    void tabSelect(OrderTabsEntity item);
}
