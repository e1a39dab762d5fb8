/*
 * ButterKnife binder for SellerPickDialogFragment: the constructor finds the list and empty views
 * in the inflated layout and assigns them to the fragment's fields, failing if either id is
 * missing. unbind clears both fields and drops the target, so a second unbind throws.
 */
package com.elvelin.framework.belvonia.ui;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;

import com.shifeng.vip.R;

import butterknife.internal.Utils;

public class SellerPickDialogFragment_ViewBinding implements Unbinder {
  public SellerPickDialogFragment target;

  public SellerPickDialogFragment_ViewBinding(SellerPickDialogFragment target, View source) {
    this.target = target;

    target.listView = Utils.findRequiredViewAsType(source, R.id.lv, "field 'listView'", ListView.class);
    target.emptyView = Utils.findRequiredView(source, R.id.emptyview, "field 'emptyView'");
  }

  @Override
  public void unbind() {
    SellerPickDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
    target.emptyView = null;
  }
}
