/*
 * Finds the list activity's views by id and assigns them to its fields. It also routes clicks on
 * the add and close views to the activity's add() and close(). unbind() reverses this exactly
 * once: it clears the fields, removes both click listeners and drops the view references.
 */
package com.elvelin.framework.bank_card;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;

import com.shifeng.vip.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class BankCardsListActivity_ViewBinding implements Unbinder {
  public BankCardsListActivity target;

  public View addView;

  public View closeView;

  public BankCardsListActivity_ViewBinding(final BankCardsListActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails if the id is absent. The description string names the field and
    // method for that error message.
    view = Utils.findRequiredView(source, R.id.add, "field 'add' and method 'add'");
    target.add = view;
    addView = view;
    // A debouncing listener ignores rapid repeat taps, so add() is not run twice in quick
    // succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.add();
      }
    });
    target.refresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refresh'", SwipeRefreshLayout.class);
    target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.close, "method 'close'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.close();
      }
    });
  }

  @Override
  public void unbind() {
    BankCardsListActivity target = this.target;
    // Because target is nulled on the first call, a second unbind() throws instead of clearing
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.add = null;
    target.refresh = null;
    target.rv = null;

    // Removing the listeners stops the views from holding references back to the activity.
    addView.setOnClickListener(null);
    addView = null;
    closeView.setOnClickListener(null);
    closeView = null;
  }
}
