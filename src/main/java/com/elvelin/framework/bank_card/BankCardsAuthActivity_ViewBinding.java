/*
 * Binds BankCardsAuthActivity: fills amount and notice from source and routes confirm and close
 * clicks to the matching methods. unbind clears both fields and both listeners, and throws if
 * called a second time.
 */
package com.elvelin.framework.bank_card;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.shifeng.vip.R;

public class BankCardsAuthActivity_ViewBinding implements Unbinder {
  public BankCardsAuthActivity target;

  public View confirmView;

  public View closeView;

  public BankCardsAuthActivity_ViewBinding(final BankCardsAuthActivity target, View source) {
    this.target = target;

    View view;
    target.amount = Utils.findRequiredViewAsType(source, R.id.amount, "field 'amount'", TextView.class);
    target.notice = Utils.findRequiredViewAsType(source, R.id.notice, "field 'notice'", TextView.class);
    // confirm has a handler but no field, so its view is kept here for unbind.
    view = Utils.findRequiredView(source, R.id.confirm, "method 'confirm'");
    confirmView = view;
    // The debouncing listener drops quick repeat taps, which limits duplicate confirm requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.confirm();
      }
    });
    view = Utils.findRequiredView(source, R.id.close, "method 'close'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.close();
      }
    });
  }

  @Override
  public void unbind() {
    BankCardsAuthActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.amount = null;
    target.notice = null;

    // Detaches listeners that capture the activity.
    confirmView.setOnClickListener(null);
    confirmView = null;
    closeView.setOnClickListener(null);
    closeView = null;
  }
}
