/*
 * Resets a password from an account, a new password typed twice, and an SMS code, with a send-code
 * button and a confirm button. A text watcher on each field writes a non-empty flag into its own
 * MutableLiveData. Those flags, with the view model's countdown and confirming state, decide
 * whether the two buttons are activated. The activated state, not the enabled state, gates the
 * actions: onConfirm returns early when confirm is not activated. The view model receives the
 * sendCode and resetPassword calls and supplies the countdown, the two visibility toggles, the
 * mobile number and a result event. An event of type 4 finishes the screen.
 */
package com.elvelin.framework.welcome;

import android.os.Bundle;
import android.text.Editable;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.elvelin.framework.util.LD;
import com.shifeng.vip.R;

import app.ui.base.SimpleTextWatcher;
import app.ui.event.ResultEvent;
import app.password.ForgetPasswordViewModel;
import app.util.StringUtil;
import app.util.ToastUtil;

public class ForgetPasswordActivity extends AppCompatActivity {
    public EditText account, psw, psw2, code;
    public ImageView viewPsw, viewPsw2;
    public TextView getCode, confirm, info;
    public ForgetPasswordViewModel vm;

    /**
     * Each flag is true when its field has text. The account and code are trimmed first, so spaces
     * alone count as empty there, but the password fields are not trimmed.
     */
    public MutableLiveData<Boolean> accountLD = new MutableLiveData<>(), pswLD = new MutableLiveData<>(), psw2LD = new MutableLiveData<>(), codeLD = new MutableLiveData<>();


    private void onConfirm() {
        // Guards against taps while the inputs are incomplete or a request is running. The
        // combined callback below clears activation in either case.
        if (!confirm.isActivated()) return;
        String account = this.account.getText().toString().trim(),
                psw = this.psw.getText().toString(),
                psw2 = this.psw2.getText().toString(),
                code = this.code.getText().toString().trim();

        // The length limit is 8 to 16 characters, inclusive: 7 characters shows the prompt, and
        // both 8 and 16 pass. Length is checked before the two entries are compared, so a short
        // password never reaches the mismatch message.
        if (psw.length() < 8 || psw.length() > 16) {
            ToastUtil.showToast(R.string.psw_count_prompt);
        } else if (!psw.equals(psw2)) {
            ToastUtil.showMessage("两次输入的密码不一致");
        } else {
            vm.resetPassword(account, psw, code);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.forget_password_activity);

        account = findViewById(R.id.account_input);
        account.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                accountLD.setValue(s.toString().trim().length() > 0);
            }
        });

        psw = findViewById(R.id.psw);
        psw.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                pswLD.setValue(s.toString().length() > 0);
            }
        });

        viewPsw = findViewById(R.id.view);
        viewPsw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the first password's visibility flag. A null value counts as false, so the
                // first tap sets it to true.
                vm.isReady.setValue(!Boolean.TRUE.equals(vm.isReady.getValue()));
            }
        });

        psw2 = findViewById(R.id.psw2);
        psw2.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                psw2LD.setValue(s.toString().length() > 0);
            }
        });

        viewPsw2 = findViewById(R.id.view2);
        viewPsw2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vm.isChecking.setValue(!Boolean.TRUE.equals(vm.isChecking.getValue()));
            }
        });

        code = findViewById(R.id.code);
        code.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                codeLD.setValue(s.toString().trim().length() > 0);
            }
        });

        getCode = findViewById(R.id.get_code);
        getCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String account = ForgetPasswordActivity.this.account.getText().toString().trim();
                // A blank or all-space account sends nothing and shows no message.
                if (account.length() == 0) return;
                vm.sendCode(account);
            }
        });

        info = findViewById(com.shifeng.vip.R.id.info);

        confirm = findViewById(R.id.confirm);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onConfirm();
            }
        });

        // A custom factory is needed because the view model's constructor takes the Application.
        // ViewModelProvider keeps the same instance for this activity across configuration
        // changes.
        vm = new ViewModelProvider(this, new ViewModelProvider.Factory() {
            @Override
            public <T extends ViewModel> T create(Class<T> modelClass) {
                return (T) new ForgetPasswordViewModel(getApplication());
            }
        }).get(ForgetPasswordViewModel.class);

        vm.mobile.observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                if (StringUtil.isEmpty(s)) {
                    info.setText("");
                } else info.setText("已将验证码发至手机号" + s);
            }
        });

        vm.isReady.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean b) {
                boolean visible = Boolean.TRUE.equals(b);
                viewPsw.setActivated(visible);
                // A true flag shows the plain text, and false or null masks it. The selection is
                // then reset to the end of the text so the cursor stays after the last character
                // once the method changes.
                psw.setTransformationMethod(visible ? HideReturnsTransformationMethod.getInstance() : PasswordTransformationMethod.getInstance());
                psw.setSelection(psw.getText().toString().length());
            }
        });

        vm.isChecking.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean b) {
                boolean visible = Boolean.TRUE.equals(b);
                viewPsw2.setActivated(visible);
                psw2.setTransformationMethod(visible ? HideReturnsTransformationMethod.getInstance() : PasswordTransformationMethod.getInstance());
                psw2.setSelection(psw2.getText().toString().length());
            }
        });

        vm.countdownSeconds.observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                // Zero shows the plain get-code label. Any other value fills the re-get label with
                // the remaining seconds, so 30 shows the re-get text with 30.
                getCode.setText(integer == 0 ? getString(R.string.getcode) : getString(R.string.re_get_param, integer));
            }
        });

        LD.combine2(accountLD, vm.countdownSeconds, this, new LD.OnChanged2<Boolean, Integer>() {
            @Override
            public void onChanged(Boolean aBoolean, Integer integer) {
                // Send-code is activated only with a non-empty account and a countdown of 0.
                // During a countdown of 30, or with an empty account, it stays inactive.
                getCode.setActivated(Boolean.TRUE.equals(aBoolean) && integer == 0);
            }
        });

        LD.combine5(accountLD, pswLD, psw2LD, codeLD, vm.isConfirming, this, new LD.OnChanged5<Boolean, Boolean, Boolean, Boolean, Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean, Boolean aBoolean2, Boolean aBoolean3, Boolean aBoolean4, Boolean aBoolean5) {
                // While the view model reports confirming, the button shows the loading text and
                // is never activated, even with all four fields filled.
                boolean loading = Boolean.TRUE.equals(aBoolean5);
                confirm.setText(loading ? R.string.loading : R.string.confirm);
                confirm.setActivated(Boolean.TRUE.equals(aBoolean) && Boolean.TRUE.equals(aBoolean2) && Boolean.TRUE.equals(aBoolean3) && Boolean.TRUE.equals(aBoolean4) && !loading);
            }
        });

        vm.getEvent().observe(this, new Observer<ResultEvent>() {
            @Override
            public void onChanged(ResultEvent resultEvent) {
                if (resultEvent == null) return;
                // Only type 4 finishes the screen, and any other event type is ignored here.
                if (resultEvent.type == 4) {
                    finish();
                }
            }
        });
    }
}
