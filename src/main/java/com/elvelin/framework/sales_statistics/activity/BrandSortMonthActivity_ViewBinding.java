/*
 * Wires BrandSortMonthActivity's brand name, month and list fields to their layout views, and
 * nulls them on unbind.
 */
package com.elvelin.framework.sales_statistics.activity;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.shifeng.vip.R;

public class BrandSortMonthActivity_ViewBinding implements Unbinder {
  public BrandSortMonthActivity target;

  public BrandSortMonthActivity_ViewBinding(BrandSortMonthActivity target, View source) {
    this.target = target;

    // Each lookup fails at once, naming the field, when the view id is absent or the view is of
    // another type.
    target.brandNameText = Utils.findRequiredViewAsType(source, R.id.brand_name, "field 'brandNameText'",
        TextView.class);
    target.filterMonthText = Utils.findRequiredViewAsType(source, R.id.filter_month, "field 'filterMonthText'",
        TextView.class);
    target.mainRecycleView = Utils.findRequiredViewAsType(source, R.id.recycle_view, "field 'mainRecycleView'",
        RecyclerView.class);
  }

  @Override
  public void unbind() {
    BrandSortMonthActivity target = this.target;
    // Guards against unbinding twice: the first call clears target, so a repeat call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.brandNameText = null;
    target.filterMonthText = null;
    target.mainRecycleView = null;
  }
}
