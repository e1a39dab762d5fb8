/*
 * Wires a company registration form. The constructor finds each required view in source, assigns
 * the license, ID card, name, phone, location and submit views to the activity's fields, and
 * installs debounced click listeners. Those listeners call getLicenseImg, getFrontIDCardImg,
 * getBackIDCardImg, submit, getLocation, getEffectiveTime and getCompanyLocation. Three clickable
 * layouts are known only to this class, while their text views are bound separately as activity
 * fields. unbind may run at most once; it nulls the activity fields and removes every listener.
 */
package com.elvelin.framework.register.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.shifeng.vip.R;

public class CompanyRegisterActivity_ViewBinding implements Unbinder {
  public CompanyRegisterActivity target;

  public View licenseImgView;
  public View frontIDCardView;
  public View backIDCardView;
  public View submitView;
  public View licenseLocationLayoutView;
  public View licenseEffectiveTimeLayoutView;
  public View companyLocationLayoutView;

  /**
   * If any id is missing from source or has the wrong type, construction throws part way, with the
   * fields before that point already assigned on target.
   */
  public CompanyRegisterActivity_ViewBinding(final CompanyRegisterActivity target, View source) {
    this.target = target;

    View view;
    // The id business_license_img is bound to the field licenseImg; the view found by this one
    // lookup feeds both the field and the listener.
    view = Utils.findRequiredView(source, R.id.business_license_img, "field 'licenseImg' and method 'getLicenseImg'");
    target.licenseImg = Utils.castView(view, R.id.business_license_img, "field 'licenseImg'", SimpleDraweeView.class);
    licenseImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.getLicenseImg();
      }
    });
    target.companyNameInput = Utils.findRequiredViewAsType(source, R.id.company_name_input, "field 'companyNameInput'", EditText.class);
    target.licenseNoInput = Utils.findRequiredViewAsType(source, R.id.license_number_input, "field 'licenseNoInput'", EditText.class);
    // licenseLocationText and licenseValidDate are display-only here; their taps are taken by the
    // license_location_layout and license_effective_time_layout views bound at the end.
    target.licenseLocationText = Utils.findRequiredViewAsType(source, R.id.license_location_text, "field 'licenseLocationText'", TextView.class);
    target.licenseAddressInput = Utils.findRequiredViewAsType(source, R.id.license_address_input, "field 'licenseAddressInput'", EditText.class);
    target.licenseValidDate = Utils.findRequiredViewAsType(source, R.id.license_effective_time_text, "field 'licenseValidDate'", TextView.class);
    view = Utils.findRequiredView(source, R.id.front_idcard_img, "field 'frontIDCardImg' and method 'getFrontIDCardImg'");
    target.frontIDCardImg = Utils.castView(view, R.id.front_idcard_img, "field 'frontIDCardImg'", SimpleDraweeView.class);
    frontIDCardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.getFrontIDCardImg();
      }
    });
    view = Utils.findRequiredView(source, R.id.back_idcard_img, "field 'backIDCardImg' and method 'getBackIDCardImg'");
    target.backIDCardImg = Utils.castView(view, R.id.back_idcard_img, "field 'backIDCardImg'", SimpleDraweeView.class);
    backIDCardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.getBackIDCardImg();
      }
    });
    target.nameInput = Utils.findRequiredViewAsType(source, R.id.name_input, "field 'nameInput'", EditText.class);
    target.phoneInput = Utils.findRequiredViewAsType(source, R.id.phone_input, "field 'phoneInput'", EditText.class);
    target.IDCardNoInput = Utils.findRequiredViewAsType(source, R.id.idcard_number_input, "field 'IDCardNoInput'", EditText.class);
    target.companyLocationText = Utils.findRequiredViewAsType(source, R.id.company_location_text, "field 'companyLocationText'", TextView.class);
    // submit is both a TextView field on the activity and a click target, so unbind clears it in
    // both places.
    view = Utils.findRequiredView(source, R.id.submit, "field 'submit' and method 'submit'");
    target.submit = Utils.castView(view, R.id.submit, "field 'submit'", TextView.class);
    submitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.submit();
      }
    });
    // These three layouts have no activity field; this class keeps them only so unbind can remove
    // their listeners.
    view = Utils.findRequiredView(source, R.id.license_location_layout, "method 'getLocation'");
    licenseLocationLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.getLocation();
      }
    });
    view = Utils.findRequiredView(source, R.id.license_effective_time_layout, "method 'getEffectiveTime'");
    licenseEffectiveTimeLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.getEffectiveTime();
      }
    });
    view = Utils.findRequiredView(source, R.id.location_layout, "method 'getCompanyLocation'");
    companyLocationLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.getCompanyLocation();
      }
    });
  }

  @Override
  public void unbind() {
    // this.target is nulled before cleanup so that a second unbind throws; the local copy still
    // lets the activity fields be cleared.
    CompanyRegisterActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.licenseImg = null;
    target.companyNameInput = null;
    target.licenseNoInput = null;
    target.licenseLocationText = null;
    target.licenseAddressInput = null;
    target.licenseValidDate = null;
    target.frontIDCardImg = null;
    target.backIDCardImg = null;
    target.nameInput = null;
    target.phoneInput = null;
    target.IDCardNoInput = null;
    target.companyLocationText = null;
    target.submit = null;

    // Detaching the listeners ends each anonymous listener's reference, held through the views, to
    // the activity.
    licenseImgView.setOnClickListener(null);
    licenseImgView = null;
    frontIDCardView.setOnClickListener(null);
    frontIDCardView = null;
    backIDCardView.setOnClickListener(null);
    backIDCardView = null;
    submitView.setOnClickListener(null);
    submitView = null;
    licenseLocationLayoutView.setOnClickListener(null);
    licenseLocationLayoutView = null;
    licenseEffectiveTimeLayoutView.setOnClickListener(null);
    licenseEffectiveTimeLayoutView = null;
    companyLocationLayoutView.setOnClickListener(null);
    companyLocationLayoutView = null;
  }
}
