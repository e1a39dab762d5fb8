/*
 * Connects OrderListActivity to its layout. The constructor looks up each required view in source,
 * stores it on the target, and attaches click listeners that call the six tab methods and
 * onFinish. Tab and close views are also kept in this object's own fields, because unbind nulls
 * the target's fields before it removes the listeners. A second unbind throws.
 */
package com.elvelin.framework.myshop.order.management.ui2;

import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.shifeng.vip.R;

public class OrderListActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which marks the binding as cleared.
   */
  public OrderListActivity target;

  /**
   * Separate references to the clickable views let unbind detach listeners after the target's
   * fields are cleared.
   */
  public View tab1View;
  public View tab2View;
  public View tab3View;
  public View tab4View;
  public View tab5View;
  public View tab6View;
  public View closeView;

  /**
   * Each findRequiredView call fails with its description string when the id is missing, so a
   * layout without any of these ids cannot be bound.
   */
  public OrderListActivity_ViewBinding(final OrderListActivity target, View source) {
    this.target = target;

    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", ViewGroup.class);
    View view;
    // The tab views are both fields and click targets, so the description names both the field and
    // the method.
    view = Utils.findRequiredView(source, R.id.tab1, "field 'tab1' and method 'tab1'");
    target.tab1 = view;
    tab1View = view;
    // ButterKnife's debouncing listener ignores a click that arrives while an earlier one is still
    // being handled, so rapid taps do not switch pages twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tab1();
      }
    });
    view = Utils.findRequiredView(source, R.id.tab2, "field 'tab2' and method 'tab2'");
    target.tab2 = view;
    tab2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tab2();
      }
    });
    view = Utils.findRequiredView(source, R.id.tab3, "field 'tab3' and method 'tab3'");
    target.tab3 = view;
    tab3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tab3();
      }
    });
    view = Utils.findRequiredView(source, R.id.tab4, "field 'tab4' and method 'tab4'");
    target.tab4 = view;
    tab4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tab4();
      }
    });
    view = Utils.findRequiredView(source, R.id.tab5, "field 'tab5' and method 'tab5'");
    target.tab5 = view;
    tab5View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tab5();
      }
    });
    view = Utils.findRequiredView(source, R.id.tab6, "field 'tab6' and method 'tab6'");
    target.tab6 = view;
    tab6View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tab6();
      }
    });
    // Indicators are only fields, with no click handling.
    target.indicator1 = Utils.findRequiredView(source, R.id.indicator1, "field 'indicator1'");
    target.indicator2 = Utils.findRequiredView(source, R.id.indicator2, "field 'indicator2'");
    target.indicator3 = Utils.findRequiredView(source, R.id.indicator3, "field 'indicator3'");
    target.indicator4 = Utils.findRequiredView(source, R.id.indicator4, "field 'indicator4'");
    target.indicator5 = Utils.findRequiredView(source, R.id.indicator5, "field 'indicator5'");
    target.indicator6 = Utils.findRequiredView(source, R.id.indicator6, "field 'indicator6'");
    // The close view has no field on the activity, so only closeView holds it.
    view = Utils.findRequiredView(source, R.id.close, "method 'onFinish'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFinish();
      }
    });
  }

  @Override
  public void unbind() {
    // The target is read into a local and the field nulled first, so a second call finds null and
    // throws.
    OrderListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabLayout = null;
    target.tab1 = null;
    target.tab2 = null;
    target.tab3 = null;
    target.tab4 = null;
    target.tab5 = null;
    target.tab6 = null;
    target.indicator1 = null;
    target.indicator2 = null;
    target.indicator3 = null;
    target.indicator4 = null;
    target.indicator5 = null;
    target.indicator6 = null;

    // Listeners are removed through the saved views because the target's tab fields are already
    // null at this point.
    tab1View.setOnClickListener(null);
    tab1View = null;
    tab2View.setOnClickListener(null);
    tab2View = null;
    tab3View.setOnClickListener(null);
    tab3View = null;
    tab4View.setOnClickListener(null);
    tab4View = null;
    tab5View.setOnClickListener(null);
    tab5View = null;
    tab6View.setOnClickListener(null);
    tab6View = null;
    closeView.setOnClickListener(null);
    closeView = null;
  }
}
