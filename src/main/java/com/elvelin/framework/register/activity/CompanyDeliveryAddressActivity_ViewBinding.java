/*
 * Wires a delivery-address and invoice form. The constructor finds every required view in source,
 * stores the inputs, layouts and images into the activity's own fields, and attaches debounced
 * click listeners. Those listeners call the activity's handlers for location, both ID card images,
 * invoice type, license image, effective time, close and submit. A view that both fills a field
 * and takes a click is looked up once and then cast, while click-only views are kept only in this
 * class. unbind reverses this once, nulling the activity fields and removing listeners so the
 * views stop calling into the activity.
 */
package com.elvelin.framework.register.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.shifeng.vip.R;

public class CompanyDeliveryAddressActivity_ViewBinding implements Unbinder {
  public CompanyDeliveryAddressActivity target;

  /**
   * Each clickable view is kept here so unbind can detach its listener; close and submit have no
   * activity field, so these references are the only way to reach them.
   */
  public View companyLocationView;
  public View frontIDCardView;
  public View backIDCardView;
  public View invoiceTypeView;
  public View licenseImgView;
  public View effectiveTimeView;
  public View closeView;
  public View submitView;

  /**
   * source must contain every id used below; a missing id or wrong view type makes the constructor
   * throw part way, leaving the fields assigned before that point set on target.
   */
  public CompanyDeliveryAddressActivity_ViewBinding(final CompanyDeliveryAddressActivity target,
      View source) {
    this.target = target;

    View view;
    // One lookup serves both the field and the click handler; castView then checks that the view
    // is a TextView and reports the field description if it is not.
    view = Utils.findRequiredView(source, R.id.company_location_text, "field 'companyLocationText' and method 'getCompanyLocation'");
    target.companyLocationText = Utils.castView(view, R.id.company_location_text, "field 'companyLocationText'", TextView.class);
    companyLocationView = view;
    // DebouncingOnClickListener drops repeat taps in quick succession, so getCompanyLocation is not
    // called twice by a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.getCompanyLocation();
      }
    });
    // Plain input fields take no listener, so findRequiredViewAsType does the lookup and the cast
    // in one call.
    target.detailAddressInput = Utils.findRequiredViewAsType(source, R.id.detail_address_input, "field 'detailAddressInput'", EditText.class);
    target.postcodeInput = Utils.findRequiredViewAsType(source, R.id.postcode_input, "field 'postcodeInput'", EditText.class);
    target.lineMobileInput = Utils.findRequiredViewAsType(source, R.id.line_mobile_input, "field 'lineMobileInput'", EditText.class);
    target.phoneInput = Utils.findRequiredViewAsType(source, R.id.phone_input, "field 'phoneInput'", EditText.class);
    target.emailInput = Utils.findRequiredViewAsType(source, R.id.email_input, "field 'emailInput'", EditText.class);
    // Both ID card images are SimpleDraweeView fields on the activity; taps go to
    // getFrontIDCardImg and getBackIDCardImg respectively.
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
    target.consigneeNameInput = Utils.findRequiredViewAsType(source, R.id.consignee_name_input, "field 'consigneeNameInput'", EditText.class);
    target.consigneeIDCardInput = Utils.findRequiredViewAsType(source, R.id.consignee_idcard_input, "field 'consigneeIDCardInput'", EditText.class);
    // invoiceTypeText is both a displayed field and a click target, with taps going to
    // getInvoiceType.
    view = Utils.findRequiredView(source, R.id.invoice_type_text, "field 'invoiceTypeText' and method 'getInvoiceType'");
    target.invoiceTypeText = Utils.castView(view, R.id.invoice_type_text, "field 'invoiceTypeText'", TextView.class);
    invoiceTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.getInvoiceType();
      }
    });
    target.businessLicenseLayout = Utils.findRequiredViewAsType(source, R.id.business_license_layout, "field 'businessLicenseLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.license_img, "field 'licenseImg' and method 'getLicenseImg'");
    target.licenseImg = Utils.castView(view, R.id.license_img, "field 'licenseImg'", SimpleDraweeView.class);
    licenseImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.getLicenseImg();
      }
    });
    // The customer name, tax number, address-phone and bank rows are bound as layouts plus their
    // text or input views, with no listeners attached.
    target.customerNameLayout = Utils.findRequiredViewAsType(source, R.id.customer_name_layout, "field 'customerNameLayout'", LinearLayout.class);
    target.customerNameText = Utils.findRequiredViewAsType(source, R.id.customer_name_text, "field 'customerNameText'", TextView.class);
    // nameLine, addressPhoneLine and bankLine are bound as plain View with no cast, so any view
    // type under those ids is accepted.
    target.nameLine = Utils.findRequiredView(source, R.id.name_line, "field 'nameLine'");
    target.taxNoLayout = Utils.findRequiredViewAsType(source, R.id.tax_number_layout, "field 'taxNoLayout'", LinearLayout.class);
    target.taxNumberText = Utils.findRequiredViewAsType(source, R.id.tax_number_text, "field 'taxNumberText'", TextView.class);
    target.addressPhoneLayout = Utils.findRequiredViewAsType(source, R.id.address_phone_layout, "field 'addressPhoneLayout'", LinearLayout.class);
    target.addressPhoneInput = Utils.findRequiredViewAsType(source, R.id.address_phone_input, "field 'addressPhoneInput'", EditText.class);
    target.addressPhoneLine = Utils.findRequiredView(source, R.id.address_phone_line, "field 'addressPhoneLine'");
    target.bankLayout = Utils.findRequiredViewAsType(source, R.id.bank_layout, "field 'bankLayout'", LinearLayout.class);
    target.bankInput = Utils.findRequiredViewAsType(source, R.id.bank_input, "field 'bankInput'", EditText.class);
    target.bankLine = Utils.findRequiredView(source, R.id.bank_line, "field 'bankLine'");
    // The whole effective time layout takes the click, while effectiveTimeText is bound separately
    // below for display only.
    view = Utils.findRequiredView(source, R.id.effective_time_layout, "field 'effectiveTimeLayout' and method 'getEffectiveTime'");
    target.effectiveTimeLayout = Utils.castView(view, R.id.effective_time_layout, "field 'effectiveTimeLayout'", LinearLayout.class);
    effectiveTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.getEffectiveTime();
      }
    });
    target.effectiveTimeText = Utils.findRequiredViewAsType(source, R.id.effective_time_text, "field 'effectiveTimeText'", TextView.class);
    target.invoiceDescText = Utils.findRequiredViewAsType(source, R.id.invoice_desc, "field 'invoiceDescText'", TextView.class);
    // close and submit are bound for clicks only; the activity gets no field for either.
    view = Utils.findRequiredView(source, R.id.close, "method 'close'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.close();
      }
    });
    view = Utils.findRequiredView(source, R.id.submit, "method 'submit'");
    submitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.submit();
      }
    });
  }

  @Override
  public void unbind() {
    // The local copy lets the fields be cleared after this.target is nulled, and nulling it first
    // marks the binding as released before any cleanup runs.
    CompanyDeliveryAddressActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, any access to these fields in the activity sees null rather than a view from the
    // released layout.
    target.companyLocationText = null;
    target.detailAddressInput = null;
    target.postcodeInput = null;
    target.lineMobileInput = null;
    target.phoneInput = null;
    target.emailInput = null;
    target.frontIDCardImg = null;
    target.backIDCardImg = null;
    target.consigneeNameInput = null;
    target.consigneeIDCardInput = null;
    target.invoiceTypeText = null;
    target.businessLicenseLayout = null;
    target.licenseImg = null;
    target.customerNameLayout = null;
    target.customerNameText = null;
    target.nameLine = null;
    target.taxNoLayout = null;
    target.taxNumberText = null;
    target.addressPhoneLayout = null;
    target.addressPhoneInput = null;
    target.addressPhoneLine = null;
    target.bankLayout = null;
    target.bankInput = null;
    target.bankLine = null;
    target.effectiveTimeLayout = null;
    target.effectiveTimeText = null;
    target.invoiceDescText = null;

    // Removing each listener breaks the link from the view back to target held by the anonymous
    // listener; the order of these pairs does not matter.
    companyLocationView.setOnClickListener(null);
    companyLocationView = null;
    frontIDCardView.setOnClickListener(null);
    frontIDCardView = null;
    backIDCardView.setOnClickListener(null);
    backIDCardView = null;
    invoiceTypeView.setOnClickListener(null);
    invoiceTypeView = null;
    licenseImgView.setOnClickListener(null);
    licenseImgView = null;
    effectiveTimeView.setOnClickListener(null);
    effectiveTimeView = null;
    closeView.setOnClickListener(null);
    closeView = null;
    submitView.setOnClickListener(null);
    submitView = null;
  }
}
