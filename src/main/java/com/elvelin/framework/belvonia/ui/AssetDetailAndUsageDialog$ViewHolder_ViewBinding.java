/*
 * Binds a ViewHolder's info text and usage input from one asset row of the dialog, and unbind
 * nulls both fields again. The target field serves as the bound flag, so calling unbind twice
 * throws IllegalStateException.
 */
package com.elvelin.framework.belvonia.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.shifeng.vip.R;
import butterknife.Unbinder;

import butterknife.internal.Utils;

public class AssetDetailAndUsageDialog$ViewHolder_ViewBinding implements Unbinder {
  public AssetDetailAndUsageDialog.ViewHolder target;

  public AssetDetailAndUsageDialog$ViewHolder_ViewBinding(AssetDetailAndUsageDialog.ViewHolder target,
      View source) {
    this.target = target;

    target.info = Utils.findRequiredViewAsType(source, R.id.info, "field 'info'", TextView.class);
    // The usage view must be an EditText, because the dialog attaches text watchers and editor
    // actions to it.
    target.usage = Utils.findRequiredViewAsType(source, com.shifeng.vip.R.id.usage, "field 'usage'", EditText.class);
  }

  @Override
  public void unbind() {
    AssetDetailAndUsageDialog.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.info = null;
    target.usage = null;
  }
}
