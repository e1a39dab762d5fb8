/*
 * Second form of the verification screen, with two plain text fields for amount and code and a
 * view model that runs the check. Text watchers publish whether each field has content into two
 * LiveData flags, and together with the view model's validating flag these decide the confirm
 * button's activated look. Confirm checks both fields again, showing a toast for the first empty
 * one, then asks the view model to validate; an event of type 4 opens the info screen and closes
 * this one.
 */
package com.elvelin.framework.cloud_sign;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import androidx.lifecycle.MutableLiveData;

import com.elvelin.framework.base.SuperActivity;
import com.elvelin.framework.util.LD;
import com.shifeng.vip.R;

import app.jalnevel.CertValidateViewModel;
import app.ui.base.SimpleTextWatcher;
import app.ui.event.ResultEvent;
import app.util.ToastUtil;

public class ActiveJalneVelValidationActivity2 extends SuperActivity {

    public EditText amount, code;
    public TextView confirm;
    /**
     * Null until the first edit; the activation callback treats null as false.
     */
    public MutableLiveData<Boolean> amountHasValueLD = new MutableLiveData<>();
    public MutableLiveData<Boolean> codeHasValueLD = new MutableLiveData<>();

    public CertValidateViewModel vm;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.active_cloud_sign_validation_activity2);
        amount = findViewById(R.id.amount);
        amount.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                amountHasValueLD.setValue(s.toString().length() > 0);
            }
        });
        code = findViewById(R.id.code);
        code.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // The code is trimmed here and on submit, so whitespace alone counts as empty; the
                // amount is never trimmed.
                codeHasValueLD.setValue(s.toString().trim().length() > 0);
            }
        });
        confirm = findViewById(R.id.confirm);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String a = amount.getText().toString();
                if (a.length() == 0) {
                    ToastUtil.showMessage("未输入金额");
                    return;
                }
                String c = code.getText().toString().trim();
                if (c.length() == 0) {
                    ToastUtil.showMessage("未输入验证码");
                    return;
                }
                vm.validateCert(a, c);
            }
        });

        // Builds the view model from the application through a custom factory; the provider keeps
        // the same instance for this activity across configuration changes.
        vm = new ViewModelProvider(this, new ViewModelProvider.Factory() {
            @Override
            public <T extends ViewModel> T create(Class<T> modelClass) {
                //noinspection unchecked
                return (T) new CertValidateViewModel(getApplication());
            }
        }).get(CertValidateViewModel.class);

        vm.getEvent().observe(this, new Observer<ResultEvent>() {
            @Override
            public void onChanged(ResultEvent e) {
                // Null events are ignored, and only type 4 leads anywhere; other types are left
                // unhandled here.
                if (e == null) {
                    return;
                }
                if (e.type == 4) {
                    startActivity(new Intent(ActiveJalneVelValidationActivity2.this, ActiveJalneVelInfoActivity.class));
                    finish();
                }
            }
        });

        LD.combine3(amountHasValueLD, codeHasValueLD, vm.validating, this, new LD.OnChanged3<Boolean, Boolean, Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean, Boolean aBoolean2, Boolean aBoolean3) {
                // Boolean.TRUE.equals treats unset flags as false, so the button is activated only
                // when both fields have content and validation is not known to be running.
                // Activation only changes the look, because the click handler never checks it.
                confirm.setActivated(Boolean.TRUE.equals(aBoolean) && Boolean.TRUE.equals(aBoolean2) && !Boolean.TRUE.equals(aBoolean3));
            }
        });
    }
}
