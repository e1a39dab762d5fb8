/*
 * Binds a TitleViewHolder's name and info text views from one title row of the asset dialog, and
 * unbind nulls them again. The target field serves as the bound flag, so calling unbind twice
 * throws IllegalStateException.
 */
package com.elvelin.framework.belvonia.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.shifeng.vip.R;

import butterknife.internal.Utils;

public class AssetDetailAndUsageDialog$TitleViewHolder_ViewBinding implements Unbinder {
  public AssetDetailAndUsageDialog.TitleViewHolder target;

  public AssetDetailAndUsageDialog$TitleViewHolder_ViewBinding(
      AssetDetailAndUsageDialog.TitleViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if the row lacks the id or the view is not a TextView, so the
    // title layout must contain both views.
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.info = Utils.findRequiredViewAsType(source, com.shifeng.vip.R.id.info, "field 'info'", TextView.class);
  }

  @Override
  public void unbind() {
    AssetDetailAndUsageDialog.TitleViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.name = null;
    target.info = null;
  }
}
