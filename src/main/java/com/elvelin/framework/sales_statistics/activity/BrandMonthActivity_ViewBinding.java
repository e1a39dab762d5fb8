/*
 * Connects BrandMonthActivity's three view fields to views found in the inflated layout, and
 * clears them again when unbind is called.
 */
package com.elvelin.framework.sales_statistics.activity;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.shifeng.vip.R;

public class BrandMonthActivity_ViewBinding implements Unbinder {
  public BrandMonthActivity target;

  public BrandMonthActivity_ViewBinding(BrandMonthActivity target, View source) {
    this.target = target;

    // Fails with the quoted field description if the id is missing or the view is not of the given
    // type.
    target.brandNameText = Utils.findRequiredViewAsType(source, R.id.brand_name, "field 'brandNameText'",
        TextView.class);
    target.filterMonthText = Utils.findRequiredViewAsType(source, R.id.filter_month, "field 'filterMonthText'",
        TextView.class);
    target.mainRecycleView = Utils.findRequiredViewAsType(source, R.id.recycle_view, "field 'mainRecycleView'",
        RecyclerView.class);
  }

  @Override
  public void unbind() {
    BrandMonthActivity target = this.target;
    // A second unbind throws, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.brandNameText = null;
    target.filterMonthText = null;
    target.mainRecycleView = null;
  }
}
