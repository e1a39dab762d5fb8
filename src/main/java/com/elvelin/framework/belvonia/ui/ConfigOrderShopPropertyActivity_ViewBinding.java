/*
 * Binds ConfigOrderShopPropertyActivity to its layout. The constructor fills seven view fields on
 * the activity and attaches debounced click handlers to the back and confirm views, which call
 * close and confirm. unbind nulls those fields and detaches both listeners. Like the other
 * bindings, it throws if called a second time.
 */
package com.elvelin.framework.belvonia.ui;

import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.shifeng.vip.R;

public class ConfigOrderShopPropertyActivity_ViewBinding implements Unbinder {
    public ConfigOrderShopPropertyActivity target;

    /**
     * Kept only so that unbind can remove the click listeners from these two views.
     */
    public View backButton;
    public View confirmButton;

    public ConfigOrderShopPropertyActivity_ViewBinding(ConfigOrderShopPropertyActivity activity, View source) {
        this.target = activity;

        // vad and ry are bound as plain Views because the activity only toggles their visibility.
        // findRequiredView fails with the quoted field name if the id is missing from the layout.
        activity.vad = Utils.findRequiredView(source, R.id.vad, "field 'vad'");
        activity.radiogroup = Utils.findRequiredViewAsType(source, R.id.radiogroup, "field 'radiogroup'", RadioGroup.class);
        activity.view1 = Utils.findRequiredViewAsType(source, R.id.view1, "field 'view1'", RadioButton.class);
        activity.view2 = Utils.findRequiredViewAsType(source, R.id.view2, "field 'view2'", RadioButton.class);
        activity.ry = Utils.findRequiredView(source, R.id.ry, "field 'ry'");
        activity.view3 = Utils.findRequiredViewAsType(source, R.id.view3, "field 'view3'", CheckBox.class);
        activity.order_no = Utils.findRequiredViewAsType(source, R.id.order_no, "field 'order_no'", TextView.class);

        View view;
        view = Utils.findRequiredView(source, R.id.back, "method 'close'");
        backButton = view;
        // DebouncingOnClickListener drops rapid repeat taps, which keeps a double tap on confirm
        // from sending the request twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activity.close();
            }
        });

        view = Utils.findRequiredView(source, R.id.confirm, "method 'confirm'");
        confirmButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activity.confirm();
            }
        });
    }

    @Override
    public void unbind() {
        ConfigOrderShopPropertyActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Nulling target first makes a second unbind throw at the check above, before it can reach
        // the already-nulled button fields.
        this.target = null;

        target.vad = null;
        target.radiogroup = null;
        target.view1 = null;
        target.view2 = null;
        target.ry = null;
        target.view3 = null;
        target.order_no = null;

        backButton.setOnClickListener(null);
        backButton = null;
        confirmButton.setOnClickListener(null);
        confirmButton = null;
    }
}
