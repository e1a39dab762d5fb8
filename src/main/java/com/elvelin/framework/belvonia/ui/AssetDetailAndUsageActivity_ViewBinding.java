/*
 * Wires an AssetDetailAndUsageActivity to its layout with ButterKnife. The constructor looks up
 * the info text and the content container into the activity's fields. It also attaches debounced
 * click handlers that call close and confirm, and keeps those two views so unbind can detach them
 * later. unbind may run only once, because it clears target and a second call throws.
 */
package com.elvelin.framework.belvonia.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.shifeng.vip.R;
import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class AssetDetailAndUsageActivity_ViewBinding implements Unbinder {
  public AssetDetailAndUsageActivity target;

  public View viewClose;

  public View viewConfirm;

  public AssetDetailAndUsageActivity_ViewBinding(final AssetDetailAndUsageActivity target, View source) {
    this.target = target;

    View view;
    target.info = Utils.findRequiredViewAsType(source, R.id.info, "field 'info'", TextView.class);
    target.content = Utils.findRequiredViewAsType(source, com.shifeng.vip.R.id.content, "field 'content'", LinearLayout.class);
    // findRequiredView fails when the id is missing from the layout, so the activity's layout must
    // contain close and confirm as well as info and content.
    view = Utils.findRequiredView(source, com.shifeng.vip.R.id.close, "method 'close'");
    viewClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.close();
      }
    });
    view = Utils.findRequiredView(source, com.shifeng.vip.R.id.confirm, "method 'confirm'");
    viewConfirm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.confirm();
      }
    });
  }

  @Override
  public void unbind() {
    AssetDetailAndUsageActivity target = this.target;
    // target doubles as the bound flag: null means unbind already ran, so a repeated call fails
    // before touching any view.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.info = null;
    target.content = null;

    // Detaching the listeners drops the views' references to the anonymous handlers, which hold
    // the activity through the captured target.
    viewClose.setOnClickListener(null);
    viewClose = null;
    viewConfirm.setOnClickListener(null);
    viewConfirm = null;
  }
}
