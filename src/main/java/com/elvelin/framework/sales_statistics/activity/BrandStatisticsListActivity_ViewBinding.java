/*
 * Binds BrandStatisticsListActivity's five view fields to the layout. It routes clicks on the
 * begin label, end label and search view to chooseBeginMonth, chooseEndMonth and search. The three
 * clickable views are kept in fields so unbind can detach their listeners before dropping the
 * references.
 */
package com.elvelin.framework.sales_statistics.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.shifeng.vip.R;

public class BrandStatisticsListActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which uses it to tell whether bindings are still live.
   */
  public BrandStatisticsListActivity target;

  public View beginMonthView;
  public View endMonthView;
  public View searchView;

  public BrandStatisticsListActivity_ViewBinding(BrandStatisticsListActivity target, View source) {
    this.target = target;

    View view;
    // The view is looked up once, kept in view, then cast to TextView. A missing id or a wrong
    // type fails with the quoted description.
    target.beginMonthText = Utils.castView(view = Utils.findRequiredView(source, R.id.begin_month, "field 'beginMonthText' and method 'chooseBeginMonth'"), R.id.begin_month, "field 'beginMonthText'", TextView.class);
    beginMonthView = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a double tap does
    // not open two pickers.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View di){
        target.chooseBeginMonth();
      }
    });

    target.endMonthText = Utils.castView(view = Utils.findRequiredView(source, R.id.end_month, "field 'endMonthText' and method 'chooseEndMonth'"), R.id.end_month, "field 'endMonthText'", TextView.class);
    endMonthView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View di){
        target.chooseEndMonth();
      }
    });

    target.mainRecycleView = Utils.findRequiredViewAsType(source, R.id.recycle_view, "field 'mainRecycleView'", RecyclerView.class);
    target.defaultLayout = Utils.findRequiredViewAsType(source, R.id.default_layout, "field 'defaultLayout'", LinearLayout.class);
    target.defaultDesc = Utils.findRequiredViewAsType(source, R.id.default_desc, "field 'defaultDesc'", TextView.class);

    // The search view is needed only for its click handler, so it is neither cast nor assigned to
    // the activity.
    searchView = Utils.findRequiredView(source, R.id.search, "method 'search'");
    searchView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View di){
        target.search();
      }
    });
  }

  @Override
  public void unbind() {
    BrandStatisticsListActivity target = this.target;
    // A second unbind throws, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.beginMonthText = null;
    target.endMonthText = null;
    target.mainRecycleView = null;
    target.defaultLayout = null;
    target.defaultDesc = null;

    // Listeners are removed so the released views no longer call back into the activity.
    beginMonthView.setOnClickListener(null);
    beginMonthView = null;
    endMonthView.setOnClickListener(null);
    endMonthView = null;
    searchView.setOnClickListener(null);
    searchView = null;
  }
}
