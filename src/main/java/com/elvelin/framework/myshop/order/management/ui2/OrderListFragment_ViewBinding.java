/*
 * Connects OrderListFragment to its layout: the constructor looks up the swipe layout, list and
 * empty view and stores them on the target, and unbind clears them.
 */
package com.elvelin.framework.myshop.order.management.ui2;

import android.view.View;
import android.widget.ListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.shifeng.vip.R;

public class OrderListFragment_ViewBinding implements Unbinder {
  public OrderListFragment target;

  /**
   * Each lookup fails with its description when the id is missing; no click listeners are attached
   * here.
   */
  public OrderListFragment_ViewBinding(OrderListFragment target, View source) {
    this.target = target;

    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_widget, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.lv = Utils.findRequiredViewAsType(source, R.id.lv, "field 'lv'", ListView.class);
    target.empty = Utils.findRequiredView(source, R.id.emptyview, "field 'empty'");
  }

  @Override
  public void unbind() {
    OrderListFragment target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipeRefreshLayout = null;
    target.lv = null;
    target.empty = null;
  }
}
