/*
 * Wires YqzAuthActivity's views. The constructor looks up the web view and the next button in
 * source, assigns webView, and sends debounced clicks on next to nextAction. unbind undoes this.
 */
package com.elvelin.framework.belvonia.ui;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;

import com.shifeng.vip.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class YqzAuthActivity_ViewBinding implements Unbinder {

  public YqzAuthActivity target;

  public View nextView;

  public YqzAuthActivity_ViewBinding(final YqzAuthActivity target, View source) {
    this.target = target;
    target.webView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'webView'", WebView.class);
    View next = Utils.findRequiredView(source, R.id.next, "method 'nextAction'");
    this.nextView = next;
    next.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.nextAction();
      }
    });
  }

  @Override
  public void unbind() {
    // target is copied and then nulled, so a second unbind sees null and throws instead of
    // clearing views twice.
    YqzAuthActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    } else {
      this.target = null;
      target.webView = null;
      this.nextView.setOnClickListener(null);
      this.nextView = null;
    }
  }
}
