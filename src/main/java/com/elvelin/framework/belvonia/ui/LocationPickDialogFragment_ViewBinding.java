/*
 * Looks up the fragment's list view and empty view by id in a source view, and throws if either is
 * missing. unbind clears both fields and the target, so calling unbind a second time throws
 * IllegalStateException.
 */
package com.elvelin.framework.belvonia.ui;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;

import com.shifeng.vip.R;

import butterknife.internal.Utils;

public class LocationPickDialogFragment_ViewBinding implements Unbinder {
  public LocationPickDialogFragment target;

  public LocationPickDialogFragment_ViewBinding(LocationPickDialogFragment target, View source) {
    this.target = target;

    target.listView = Utils.findRequiredViewAsType(source, R.id.lv, "field 'listView'", ListView.class);
    target.emptyView = Utils.findRequiredView(source, R.id.emptyview, "field 'emptyView'");
  }

  @Override
  public void unbind() {
    LocationPickDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
    target.emptyView = null;
  }
}
