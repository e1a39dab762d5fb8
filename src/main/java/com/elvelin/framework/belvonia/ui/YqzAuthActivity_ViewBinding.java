package com.elvelin.framework.belvonia.ui;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;

import com.shifeng.vip.R;

import d.c.b_2;
import d.c.c_2;

/**
 * Wires web_view into target.webView and routes R.id.next clicks to nextAction. unbind undoes
 * both.
 */
public class YqzAuthActivity_ViewBinding implements Unbinder {

  public YqzAuthActivity target;

  public View nextView;

  public YqzAuthActivity_ViewBinding(final YqzAuthActivity target, View source) {
    this.target = target;
    target.webView = c_2.c(source, R.id.web_view, "field 'webView'", WebView.class);
    View next = c_2.b(source, R.id.next, "method 'nextAction'");
    this.nextView = next;
    next.setOnClickListener(new b_2() {
      @Override
      public void a(View view) {
        target.nextAction();
      }
    });
  }

  @Override
  public void unbind() {
    YqzAuthActivity target = this.target;
    // target is nulled by the first unbind, so a second call throws.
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
