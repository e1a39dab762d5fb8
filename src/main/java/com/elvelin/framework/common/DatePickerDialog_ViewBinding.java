/*
 * Connects a DatePickerDialog to its layout. The constructor stores the title text and date picker
 * in the dialog's fields and routes the close and confirm views to the dialog's methods through
 * debouncing click listeners. unbind clears those fields and listeners, and it throws if the
 * bindings are already cleared.
 */
package com.elvelin.framework.common;

import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import com.shifeng.vip.R;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class DatePickerDialog_ViewBinding implements Unbinder {
    public DatePickerDialog target;
    public View closeView;
    public View confirmView;

    public DatePickerDialog_ViewBinding(final DatePickerDialog target, View source) {
        this.target = target;
        // A missing id or a view of the wrong type throws IllegalStateException with this
        // description.
        target.titleText = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleText'", TextView.class);
        target.datePicker = Utils.findRequiredViewAsType(source, com.shifeng.vip.R.id.date_picker, "field 'datePicker'", DatePicker.class);
        View view = Utils.findRequiredView(source, com.shifeng.vip.R.id.close, "method 'close'");
        this.closeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.close();
            }
        });
        View view2 = Utils.findRequiredView(source, com.shifeng.vip.R.id.confirm, "method 'confirm'");
        this.confirmView = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.confirm();
            }
        });
    }

    @Override
    public void unbind() {
        DatePickerDialog target = this.target;
        // A null target means unbind already ran; a second call is rejected.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.titleText = null;
        target.datePicker = null;
        // Removing the listeners stops the views from keeping the dialog reachable after unbind.
        this.closeView.setOnClickListener(null);
        this.closeView = null;
        this.confirmView.setOnClickListener(null);
        this.confirmView = null;
    }
}
