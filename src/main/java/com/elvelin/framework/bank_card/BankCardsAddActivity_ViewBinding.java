/*
 * Wires BankCardsAddActivity to its layout. The constructor looks up each view from source, stores
 * it in the activity's fields, and attaches click listeners that call the activity's handlers.
 * Views that only carry a handler are kept in this object's own fields so unbind can detach their
 * listeners. unbind clears the activity's fields, removes each listener, and can run only once.
 */
package com.elvelin.framework.bank_card;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.shifeng.vip.R;

public class BankCardsAddActivity_ViewBinding implements Unbinder {
  public BankCardsAddActivity target;

  public View bankLocTabView;

  public View confirmView;

  public View closeView;

  public View bankTabView;

  public BankCardsAddActivity_ViewBinding(final BankCardsAddActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from the layout or the view has another
    // type, naming the field in the message.
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.bank = Utils.findRequiredViewAsType(source, R.id.bank, "field 'bank'", TextView.class);
    target.bankCardNO = Utils.findRequiredViewAsType(source, R.id.bank_card, "field 'bankCardNO'", TextView.class);
    // bank_loc_tab is both a field and the selectLoc trigger, so the same view is stored twice.
    view = Utils.findRequiredView(source, R.id.bank_loc_tab, "field 'bankLocTab' and method 'selectLoc'");
    target.bankLocTab = view;
    bankLocTabView = view;
    // DebouncingOnClickListener ignores rapid repeat taps, which keeps selectLoc and confirm from
    // firing twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.selectLoc();
      }
    });
    target.bankLoc = Utils.findRequiredViewAsType(source, R.id.bank_loc, "field 'bankLoc'", TextView.class);
    view = Utils.findRequiredView(source, R.id.confirm, "field 'confirm' and method 'confirm'");
    // Looked up as a plain View, then cast to TextView for the field, while the listener is
    // attached to the view.
    target.confirm = Utils.castView(view, R.id.confirm, "field 'confirm'", TextView.class);
    confirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.confirm();
      }
    });
    // close and bank_tab have no field in the activity; their views are kept here only so unbind
    // can reach them.
    view = Utils.findRequiredView(source, R.id.close, "method 'close'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.close();
      }
    });
    view = Utils.findRequiredView(source, R.id.bank_tab, "method 'selectBank'");
    bankTabView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.selectBank();
      }
    });
  }

  @Override
  public void unbind() {
    BankCardsAddActivity target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared first, so a repeated call hits the check above.
    this.target = null;

    target.name = null;
    target.bank = null;
    target.bankCardNO = null;
    target.bankLocTab = null;
    target.bankLoc = null;
    target.confirm = null;

    // The listeners capture the activity, so removing them stops the views from holding it.
    bankLocTabView.setOnClickListener(null);
    bankLocTabView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;
    closeView.setOnClickListener(null);
    closeView = null;
    bankTabView.setOnClickListener(null);
    bankTabView = null;
  }
}
