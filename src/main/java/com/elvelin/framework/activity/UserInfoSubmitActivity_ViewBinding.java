/*
 * Connects UserInfoSubmitActivity's annotated fields to views in the layout. It routes clicks on
 * the two ID card images, the submit button and the get-code view to the activity's handlers. The
 * constructor keeps each clickable view so unbind can detach its listener, and unbind then clears
 * the activity's view fields. unbind can run only once.
 */
package com.elvelin.framework.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.shifeng.vip.R;

/**
 * Binds views and click handlers from the layout to UserInfoSubmitActivity. Every handler is a
 * ButterKnife DebouncingOnClickListener, which drops quick repeat clicks.
 */
public class UserInfoSubmitActivity_ViewBinding implements Unbinder {
    /**
     * Becomes null after unbind, which is how a second unbind call is detected.
     */
    public UserInfoSubmitActivity activity;
    public View frontView;
    public View backView;
    public View submitView;
    public View getCodeView;

    public UserInfoSubmitActivity_ViewBinding(final UserInfoSubmitActivity target, View source) {
        this.activity = target;
        // Each clickable view is looked up once and used for both the field and the listener.
        // findRequiredView fails with the given description if the id is not in the layout.
        View f = Utils.findRequiredView(source, R.id.front_idcard_img, "field 'frontIDCardImg' and method 'getFrontIDCardImg'");
        target.frontIDCardImg = Utils.castView(f, R.id.front_idcard_img, "field 'frontIDCardImg'", SimpleDraweeView.class);
        this.frontView = f;
        f.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.getFrontIDCardImg();
            }
        });
        target.text1 = Utils.findRequiredViewAsType(source, R.id.text1, "field 'text1'", TextView.class);
        View v = Utils.findRequiredView(source, R.id.back_idcard_img, "field 'backIDCardImg' and method 'getBackIDCardImg'");
        target.backIDCardImg = Utils.castView(v, R.id.back_idcard_img, "field 'backIDCardImg'", SimpleDraweeView.class);
        this.backView = v;
        v.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.getBackIDCardImg();
            }
        });
        target.text2 = Utils.findRequiredViewAsType(source, com.shifeng.vip.R.id.text2, "field 'text2'", TextView.class);
        target.nameInput = Utils.findRequiredViewAsType(source, R.id.name_input, "field 'nameInput'", EditText.class);
        target.phoneInput = Utils.findRequiredViewAsType(source, R.id.phone_input, "field 'phoneInput'", EditText.class);
        target.IDCardNoInput = Utils.findRequiredViewAsType(source, R.id.idcard_number_input, "field 'IDCardNoInput'", EditText.class);
        f = Utils.findRequiredView(source, R.id.submit, "field 'submit' and method 'submit'");
        target.submit = Utils.castView(f, R.id.submit, "field 'submit'", TextView.class);
        this.submitView = f;
        f.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.submit();
            }
        });
        // get_code has a click handler but no field here; the activity looks that view up itself
        // for type-two clients.
        v = Utils.findRequiredView(source, R.id.get_code, "method 'sendCode'");
        this.getCodeView = v;
        v.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.sendCode();
            }
        });
    }

    @Override
    public void unbind() {
        UserInfoSubmitActivity target = this.activity;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.activity = null;
        target.frontIDCardImg = null;
        target.text1 = null;
        target.backIDCardImg = null;
        target.text2 = null;
        target.nameInput = null;
        target.phoneInput = null;
        target.IDCardNoInput = null;
        target.submit = null;
        // Listeners are cleared before the references are dropped, so the views no longer point
        // back to the activity.
        this.frontView.setOnClickListener(null);
        this.frontView = null;
        this.backView.setOnClickListener(null);
        this.backView = null;
        this.submitView.setOnClickListener(null);
        this.submitView = null;
        this.getCodeView.setOnClickListener(null);
        this.getCodeView = null;
    }
}
