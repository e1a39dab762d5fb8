/*
 * Connects RegisterAccountActivity to its layout: the constructor looks up each view by id, stores
 * it in the matching activity field, and gives six views click listeners that call the activity's
 * handler methods. The clickable views are also kept here so unbind can detach their listeners;
 * unbind then clears every activity field the constructor set and may be called only once.
 */
package com.elvelin.framework.register.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.shifeng.vip.R;

public class RegisterAccountActivity_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and cleared by unbind; a null value marks a binding already released.
     */
    public RegisterAccountActivity target;

    /**
     * This and the five view fields below are kept only so unbind can remove their click
     * listeners.
     */
    public View getCaptchaCodeView;

    public View checkAgreeView;

    public View protocalLayoutView;

    public View protocolView;

    public View protocalView;

    public View submitView;

    /**
     * Each required lookup fails at once when the id is missing or the view has the wrong type,
     * with the quoted text naming the field or method in the message.
     */
    public RegisterAccountActivity_ViewBinding(final RegisterAccountActivity target, View source) {
        this.target = target;

        // Holds each clickable view between its lookup, its field assignment where there is one,
        // and its listener.
        View view;
        target.accountInput = Utils.findRequiredViewAsType(source, R.id.account_input, "field 'accountInput'", EditText.class);
        target.passwordInput = Utils.findRequiredViewAsType(source, R.id.password_input, "field 'passwordInput'", EditText.class);
        target.confirmPwdInput = Utils.findRequiredViewAsType(source, R.id.confirm_password_input, "field 'confirmPwdInput'", EditText.class);
        target.emailInput = Utils.findRequiredViewAsType(source, R.id.email_input, "field 'emailInput'", EditText.class);
        target.linePhoneInput = Utils.findRequiredViewAsType(source, R.id.line_phone_input, "field 'linePhoneInput'", EditText.class);
        target.contactNameInput = Utils.findRequiredViewAsType(source, R.id.contact_name_input, "field 'contactNameInput'", EditText.class);
        target.phoneInput = Utils.findRequiredViewAsType(source, R.id.phone_input, "field 'phoneInput'", EditText.class);
        target.captchaInput = Utils.findRequiredViewAsType(source, R.id.captcha_input, "field 'captchaInput'", EditText.class);
        // The captcha button is both a field and a click target, so it is found once and then
        // cast, rather than looked up by type.
        view = Utils.findRequiredView(source, R.id.get_captcha_code, "field 'getCaptchaCode' and method 'getCaptchaCode'");
        target.getCaptchaCode = Utils.castView(view, R.id.get_captcha_code, "field 'getCaptchaCode'", TextView.class);
        getCaptchaCodeView = view;
        // DebouncingOnClickListener drops taps that arrive in quick succession, so rapid taps do not
        // send duplicate requests.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.getCaptchaCode();
            }
        });
        target.protocolAgreeImg = Utils.findRequiredViewAsType(source, R.id.protocol_agree_img, "field 'protocolAgreeImg'", ImageView.class);
        // The check image is likewise both the privacy consent field and the toggle that flips it.
        view = Utils.findRequiredView(source, R.id.check, "field 'userInfoProtectProtocalAgreeImg' and method 'agreeUserInfoProtectProtocal'");
        target.userInfoProtectProtocalAgreeImg = Utils.castView(view, R.id.check, "field 'userInfoProtectProtocalAgreeImg'", ImageView.class);
        checkAgreeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.agreeUserInfoProtectProtocal();
            }
        });
        target.tv1 = Utils.findRequiredViewAsType(source, R.id.textView1, "field 'tv1'", TextView.class);
        target.tv2 = Utils.findRequiredViewAsType(source, R.id.textView2, "field 'tv2'", TextView.class);
        target.tv3 = Utils.findRequiredViewAsType(source, R.id.textView3, "field 'tv3'", TextView.class);
        target.tv4 = Utils.findRequiredViewAsType(source, R.id.textView4, "field 'tv4'", TextView.class);
        target.tv6 = Utils.findRequiredViewAsType(source, R.id.textView6, "field 'tv6'", TextView.class);
        target.tv7 = Utils.findRequiredViewAsType(source, R.id.textView7, "field 'tv7'", TextView.class);
        target.tv8 = Utils.findRequiredViewAsType(source, R.id.textView8, "field 'tv8'", TextView.class);
        // protocalLayout, protocol and protocal are three different views: the first asks for
        // consent only if none was given, the second always opens the protocol screens, and the
        // third opens the privacy policy page.
        view = Utils.findRequiredView(source, R.id.protocalLayout, "method 'toAgreeProtocol'");
        protocalLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.toAgreeProtocol();
            }
        });
        view = Utils.findRequiredView(source, R.id.protocol, "method 'checkRegisterAndRiskProtocol'");
        protocolView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.checkRegisterAndRiskProtocol();
            }
        });
        view = Utils.findRequiredView(source, R.id.protocal, "method 'userInfoProtectProtocal'");
        protocalView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.userInfoProtectProtocal();
            }
        });
        view = Utils.findRequiredView(source, R.id.submit, "method 'submit'");
        // Submit runs the activity's local checks before any request is sent.
        submitView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.submit();
            }
        });
    }

    @Override
    public void unbind() {
        // Reads and nulls target before clearing, so a second call finds null and throws instead
        // of clearing twice.
        RegisterAccountActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.accountInput = null;
        target.passwordInput = null;
        target.confirmPwdInput = null;
        target.emailInput = null;
        target.linePhoneInput = null;
        target.contactNameInput = null;
        target.phoneInput = null;
        target.captchaInput = null;
        target.getCaptchaCode = null;
        target.protocolAgreeImg = null;
        target.userInfoProtectProtocalAgreeImg = null;
        target.tv1 = null;
        target.tv2 = null;
        target.tv3 = null;
        target.tv4 = null;
        target.tv6 = null;
        target.tv7 = null;
        target.tv8 = null;

        // Listeners are removed so a later tap can no longer call into the activity after its
        // fields were nulled.
        getCaptchaCodeView.setOnClickListener(null);
        getCaptchaCodeView = null;
        checkAgreeView.setOnClickListener(null);
        checkAgreeView = null;
        protocalLayoutView.setOnClickListener(null);
        protocalLayoutView = null;
        protocolView.setOnClickListener(null);
        protocolView = null;
        protocalView.setOnClickListener(null);
        protocalView = null;
        submitView.setOnClickListener(null);
        submitView = null;
    }
}
