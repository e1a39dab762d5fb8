/*
 * Binds NaturalPersonRegisterActivity to its layout. The constructor looks up each view by id
 * under the given root, stores it in the activity's fields and attaches a debounced click listener
 * that calls the matching activity method. unbind reverses this and may run only once. A missing
 * id makes findRequiredView throw, naming the field or method from the description string.
 */
package com.elvelin.framework.register.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.shifeng.vip.R;

public class NaturalPersonRegisterActivity_ViewBinding implements Unbinder {
    /**
     * A null value marks the bindings as cleared, and unbind checks it to reject a second call.
     */
    public NaturalPersonRegisterActivity activity;

    /**
     * Clickable views are kept only so unbind can detach their listeners; the text inputs have no
     * listeners and are not kept here.
     */
    public View frontIDCardView;
    public View backIDCardView;
    public View closeView;
    public View locationLayoutView;
    public View submitView;

    public NaturalPersonRegisterActivity_ViewBinding(final NaturalPersonRegisterActivity target, View view) {
        this.activity = target;

        View boundView;
        boundView = Utils.findRequiredView(view, R.id.front_idcard_img, "field 'frontIDCardImg' and method 'getFrontIDCardImg'");
        target.frontIDCardImg = Utils.castView(boundView, R.id.front_idcard_img, "field 'frontIDCardImg'", SimpleDraweeView.class);
        this.frontIDCardView = boundView;
        // DebouncingOnClickListener drops clicks that arrive before the previous one has been
        // handled, so a quick double tap opens the image chooser only once.
        boundView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.getFrontIDCardImg();
            }
        });

        boundView = Utils.findRequiredView(view, R.id.back_idcard_img, "field 'backIDCardImg' and method 'getBackIDCardImg'");
        target.backIDCardImg = Utils.castView(boundView, R.id.back_idcard_img, "field 'backIDCardImg'", SimpleDraweeView.class);
        this.backIDCardView = boundView;
        boundView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.getBackIDCardImg();
            }
        });
        target.nameInput = Utils.findRequiredViewAsType(view, R.id.name_input, "field 'nameInput'", EditText.class);
        target.phoneInput = Utils.findRequiredViewAsType(view, R.id.phone_input, "field 'phoneInput'", EditText.class);
        target.IDCardInput = Utils.findRequiredViewAsType(view, R.id.idcard_input, "field 'IDCardInput'", EditText.class);
        target.IDCardAreaText = Utils.findRequiredViewAsType(view, R.id.idcard_area_text, "field 'IDCardAreaText'", TextView.class);
        target.IDCardAddressInput = Utils.findRequiredViewAsType(view, R.id.idcard_address_input, "field 'IDCardAddressInput'", EditText.class);
        // These three views get click handlers but no activity field.
        boundView = Utils.findRequiredView(view, R.id.close, "method 'close'");
        this.closeView = boundView;
        boundView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.close();
            }
        });
        boundView = Utils.findRequiredView(view, R.id.location_layout, "method 'getLocation'");
        this.locationLayoutView = boundView;
        boundView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.getLocation();
            }
        });
        boundView = Utils.findRequiredView(view, R.id.submit, "method 'submit'");
        this.submitView = boundView;
        boundView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.submit();
            }
        });
    }

    @Override
    public void unbind() {
        NaturalPersonRegisterActivity target = this.activity;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        // Cleared before anything else so a repeated unbind fails at the check above rather than
        // partway through.
        this.activity = null;

        target.frontIDCardImg = null;
        target.backIDCardImg = null;
        target.nameInput = null;
        target.phoneInput = null;
        target.IDCardInput = null;
        target.IDCardAreaText = null;
        target.IDCardAddressInput = null;

        // Detaching the listeners drops the closures that hold the activity, so the views no
        // longer keep it reachable.
        this.frontIDCardView.setOnClickListener((View.OnClickListener)null);
        this.frontIDCardView = null;

        this.backIDCardView.setOnClickListener((View.OnClickListener)null);
        this.backIDCardView = null;

        this.closeView.setOnClickListener((View.OnClickListener)null);
        this.closeView = null;

        this.locationLayoutView.setOnClickListener((View.OnClickListener)null);
        this.locationLayoutView = null;

        this.submitView.setOnClickListener((View.OnClickListener)null);
        this.submitView = null;
    }
}
