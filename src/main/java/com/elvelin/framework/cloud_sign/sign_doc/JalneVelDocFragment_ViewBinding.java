/*
 * Binds the fragment's title bar, tab views and indicator from the inflated layout into its public
 * fields. Utils.findRequiredView throws naming the field when an id is absent. unbind nulls those
 * fields and the target, so calling it a second time throws IllegalStateException.
 */
package com.elvelin.framework.cloud_sign.sign_doc;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elvelin.framework.ui22.widget.TitleBar;
import com.shifeng.vip.R;

public class JalneVelDocFragment_ViewBinding implements Unbinder {
  public JalneVelDocFragment target;

  public JalneVelDocFragment_ViewBinding(JalneVelDocFragment target, View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", TitleBar.class);
    target.tabLayout = Utils.findRequiredView(source, R.id.tabLayout, "field 'tabLayout'");
    target.unSignTab = Utils.findRequiredView(source, R.id.unSignTab, "field 'unSignTab'");
    target.signedTab = Utils.findRequiredView(source, R.id.signedTab, "field 'signedTab'");
    target.flag = Utils.findRequiredView(source, R.id.flag, "field 'flag'");
  }

  @Override
  public void unbind() {
    JalneVelDocFragment target = this.target;
    // A null target means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.tabLayout = null;
    target.unSignTab = null;
    target.signedTab = null;
    target.flag = null;
  }
}
