/*
 * Connects GoodsListActivity to its layout: the constructor looks up each view by id, stores it in
 * the activity's public fields, and attaches click listeners that call the activity's handler
 * methods. unbind reverses this once by nulling the activity fields and detaching every listener,
 * and it throws if called again. The extra view fields exist so unbind can reach the clickable
 * views.
 */
package com.elvelin.framework.good_list;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elvelin.framework.ui22.widget.TitleBarOfGoodsList;
import com.shifeng.vip.R;

public class GoodsListActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses null to detect a second call.
   */
  public GoodsListActivity target;

  /**
   * These six fields hold the clickable views so unbind can remove their listeners; price, filter
   * and cancel have no matching activity field.
   */
  public View onlyShowHasStockView;

  public View commonTvView;

  public View confirmView;

  public View priceView;

  public View filterView;

  public View cancelView;

  public GoodsListActivity_ViewBinding(final GoodsListActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws with the quoted description if the id is missing or the view has
    // the wrong type, so a layout change fails at bind time.
    target.drawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'drawerLayout'", DrawerLayout.class);
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", TitleBarOfGoodsList.class);
    target.typeLayout = Utils.findRequiredView(source, R.id.notice_layout, "field 'typeLayout'");
    target.type = Utils.findRequiredViewAsType(source, R.id.type, "field 'type'", TextView.class);
    // The description names both the field and the method, so a missing view reports both uses.
    view = Utils.findRequiredView(source, R.id.available, "field 'onlyShowHasStock' and method 'onlyShowHasStock'");
    target.onlyShowHasStock = view;
    onlyShowHasStockView = view;
    // Click handling goes through DebouncingOnClickListener, whose doClick forwards to the
    // activity method.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onlyShowHasStock();
      }
    });
    view = Utils.findRequiredView(source, R.id.commonTv, "field 'commonTv' and method 'common'");
    target.commonTv = view;
    commonTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.common();
      }
    });
    target.priceTv = Utils.findRequiredViewAsType(source, R.id.priceTv, "field 'priceTv'", TextView.class);
    target.priceIv = Utils.findRequiredViewAsType(source, R.id.priceIv, "field 'priceIv'", ImageView.class);
    target.filterTv = Utils.findRequiredViewAsType(source, R.id.textView1, "field 'filterTv'", TextView.class);
    target.filterRv = Utils.findRequiredViewAsType(source, R.id.rv2, "field 'filterRv'", RecyclerView.class);
    target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.confirm, "field 'confirm' and method 'confirm'");
    // The view is looked up as a plain View first so that the same reference can carry the
    // listener, then cast for the field.
    target.confirm = Utils.castView(view, R.id.confirm, "field 'confirm'", TextView.class);
    confirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.confirm();
      }
    });
    target.refresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refresh'", SwipeRefreshLayout.class);
    // These three views are bound to methods only, and the activity keeps no field for them.
    view = Utils.findRequiredView(source, R.id.price, "method 'price'");
    priceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.price();
      }
    });
    view = Utils.findRequiredView(source, R.id.filter, "method 'filter'");
    filterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.filter();
      }
    });
    view = Utils.findRequiredView(source, R.id.cancel, "method 'cancel'");
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancel();
      }
    });
  }

  @Override
  public void unbind() {
    GoodsListActivity target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the activity from holding its views after unbind.
    target.drawerLayout = null;
    target.titleBar = null;
    target.typeLayout = null;
    target.type = null;
    target.onlyShowHasStock = null;
    target.commonTv = null;
    target.priceTv = null;
    target.priceIv = null;
    target.filterTv = null;
    target.filterRv = null;
    target.rv = null;
    target.confirm = null;
    target.refresh = null;

    // Listeners are detached so the views no longer call back into the cleared activity.
    onlyShowHasStockView.setOnClickListener(null);
    onlyShowHasStockView = null;
    commonTvView.setOnClickListener(null);
    commonTvView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;
    priceView.setOnClickListener(null);
    priceView = null;
    filterView.setOnClickListener(null);
    filterView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
