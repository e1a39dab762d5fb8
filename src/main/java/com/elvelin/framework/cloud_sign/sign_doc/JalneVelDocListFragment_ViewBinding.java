/*
 * Connects the list fragment's fields to views in its layout by id. It routes clicks on tab1 and
 * tab2 to type() and date() through debouncing listeners. The constructor must run after the
 * layout is inflated, and unbind reverses it by nulling the fields and removing both click
 * listeners.
 */
package com.elvelin.framework.cloud_sign.sign_doc;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;

import com.shifeng.vip.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class JalneVelDocListFragment_ViewBinding implements Unbinder {
  public JalneVelDocListFragment target;

  /**
   * Held only so unbind can detach the click listeners.
   */
  public View tab1View;
  public View tab2View;

  public JalneVelDocListFragment_ViewBinding(final JalneVelDocListFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup fails with an exception naming the field when the id is missing or of another
    // type.
    target.mSwipeRefreshWidget = Utils.findRequiredViewAsType(source, R.id.myself_swipe_refresh_widget, "field 'mSwipeRefreshWidget'", SwipeRefreshLayout.class);
    target.lv = Utils.findRequiredViewAsType(source, R.id.lv, "field 'lv'", ListView.class);
    target.filter = Utils.findRequiredView(source, R.id.filter, "field 'filter'");
    target.type = Utils.findRequiredViewAsType(source, R.id.type, "field 'type'", TextView.class);
    target.date = Utils.findRequiredViewAsType(source, R.id.date, "field 'date'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tab1, "method 'type'");
    tab1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.type();
      }
    });
    view = Utils.findRequiredView(source, R.id.tab2, "method 'date'");
    tab2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.date();
      }
    });
  }

  @Override
  public void unbind() {
    JalneVelDocListFragment target = this.target;
    // A second unbind throws, since target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSwipeRefreshWidget = null;
    target.lv = null;
    target.filter = null;
    target.type = null;
    target.date = null;

    // Removing the listeners drops the anonymous classes' references to the fragment.
    tab1View.setOnClickListener(null);
    tab1View = null;
    tab2View.setOnClickListener(null);
    tab2View = null;
  }
}
