/*
 * Connects the activity's fields to views found in the layout and sends clicks on the get-code,
 * action and close views to the matching activity methods. The constructor assigns the fields and
 * attaches listeners, and unbind reverses both.
 */
package com.elvelin.framework.cloud_sign;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.shifeng.vip.R;

public class JalneVelChangePhoneActivity_ViewBinding implements Unbinder {
    public JalneVelChangePhoneActivity target;

    public View getCodeView;

    public View actionView;

    public View closeView;

    /**
     * Each lookup is a required find, so a layout missing any of these ids fails here rather than
     * leaving a null field.
     */
    public JalneVelChangePhoneActivity_ViewBinding(final JalneVelChangePhoneActivity target, View source) {
        this.target = target;

        target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", EditText.class);
        target.id = Utils.findRequiredViewAsType(source, R.id.id, "field 'id'", EditText.class);
        target.phone = Utils.findRequiredViewAsType(source, R.id.phone, "field 'phone'", EditText.class);
        target.new_phone = Utils.findRequiredViewAsType(source, R.id.new_phone, "field 'new_phone'", EditText.class);
        target.code = Utils.findRequiredViewAsType(source, R.id.code, "field 'code'", EditText.class);
        View view;
        view = Utils.findRequiredView(source, R.id.get_code, "field 'getCode' and method 'getCode'");
        target.getCode = Utils.castView(view, R.id.get_code, "field 'getCode'", TextView.class);
        // The view is kept so unbind can remove its listener later.
        getCodeView = view;
        // ButterKnife's debouncing listener ignores a second click that arrives within the same
        // short window, which limits double requests.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.getCode();
            }
        });
        view = Utils.findRequiredView(source, R.id.action, "field 'action' and method 'action'");
        target.action = Utils.castView(view, R.id.action, "field 'action'", TextView.class);
        actionView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.action();
            }
        });
        // Close has a click method but no field, so only the view is kept.
        view = Utils.findRequiredView(source, R.id.close, "method 'close'");
        closeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.close();
            }
        });
    }

    @Override
    public void unbind() {
        JalneVelChangePhoneActivity target = this.target;
        // A second call throws, because target has already been cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.name = null;
        target.id = null;
        target.phone = null;
        target.new_phone = null;
        target.code = null;
        target.getCode = null;
        target.action = null;

        // Removing the listeners drops the anonymous classes that hold the activity, so the views
        // no longer keep it alive.
        getCodeView.setOnClickListener(null);
        getCodeView = null;
        actionView.setOnClickListener(null);
        actionView = null;
        closeView.setOnClickListener(null);
        closeView = null;
    }
}
