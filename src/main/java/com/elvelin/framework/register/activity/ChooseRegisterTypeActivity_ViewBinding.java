/*
 * Connects the two choice views in the activity's layout to its companyRegister and
 * naturalPersonRegister handlers, and later detaches them. The constructor looks up each required
 * view in source and installs a debouncing click listener. unbind clears the listeners and
 * references and may run only once.
 */
package com.elvelin.framework.register.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.shifeng.vip.R;

public class ChooseRegisterTypeActivity_ViewBinding implements Unbinder {
  public ChooseRegisterTypeActivity target;

  public View companyRegisterView;
  public View naturalPersonRegisterView;

  public ChooseRegisterTypeActivity_ViewBinding(final ChooseRegisterTypeActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from source; the description string appears in
    // that error.
    view = Utils.findRequiredView(source, R.id.company_resgister, "method 'companyRegister'");
    companyRegisterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.companyRegister();
      }
    });
    view = Utils.findRequiredView(source, R.id.natural_person_register, "method 'naturalPersonRegister'");
    naturalPersonRegisterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.naturalPersonRegister();
      }
    });
  }

  @Override
  public void unbind() {
    // target is nulled on the first call, so a second unbind throws here.
    if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Removing the listeners drops the views' references to target, which each anonymous listener
    // captured.
    companyRegisterView.setOnClickListener(null);
    companyRegisterView = null;
    naturalPersonRegisterView.setOnClickListener(null);
    naturalPersonRegisterView = null;
  }
}
