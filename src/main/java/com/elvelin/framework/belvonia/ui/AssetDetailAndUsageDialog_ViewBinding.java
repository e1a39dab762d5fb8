/*
 * Connects an AssetDetailAndUsageDialog to its views. The constructor fills the dialog's info text
 * and content container, then attaches debounced click handlers to the close and confirm views
 * that call back into the dialog. unbind reverses this and can run only once: a second call finds
 * target already null and throws.
 */
package com.elvelin.framework.belvonia.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.shifeng.vip.R;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class AssetDetailAndUsageDialog_ViewBinding implements Unbinder {
    public AssetDetailAndUsageDialog target;

    /**
     * The close and confirm views are kept here only so that unbind can detach their listeners
     * later.
     */
    public View closeButton;
    public View confirmButton;

    public AssetDetailAndUsageDialog_ViewBinding(AssetDetailAndUsageDialog diaglog, View source) {
        this.target = diaglog;

        diaglog.info = Utils.findRequiredViewAsType(source, R.id.info, "field 'info'", TextView.class);
        diaglog.content = Utils.findRequiredViewAsType(source, com.shifeng.vip.R.id.content, "field 'content'", LinearLayout.class);

        View view;
        view = Utils.findRequiredView(source, com.shifeng.vip.R.id.close, "method 'close'");
        closeButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                diaglog.close();
            }
        });

        view = Utils.findRequiredView(source, com.shifeng.vip.R.id.confirm, "method 'confirm'");
        confirmButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                diaglog.confirm();
            }
        });
    }

    @Override
    public void unbind() {
        AssetDetailAndUsageDialog target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Target is cleared first, so any repeated unbind call fails at the null check above
        // instead of touching views that were already released.
        this.target = null;

        target.info = null;
        target.content = null;

        closeButton.setOnClickListener(null);
        closeButton = null;
        confirmButton.setOnClickListener(null);
        confirmButton = null;
    }
}
