/*
 * Runs the change-password screen, which takes an old password, a new password typed twice and a
 * verification code. Typing in each field sets one of four local Boolean LiveData values. The eye
 * icons toggle isReady, isLoading and isSaving on the ModifyPasswordViewModel, and observers on
 * those values show or hide each field's text. The same observer pattern drives the code button's
 * countdown, the phone-number hint and the confirm button's activated state. onConfirm checks the
 * activated state and the field contents before calling the model's changePassword. An event of
 * type 4 from the model closes the screen.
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

import app.password.ModifyPasswordViewModel;
import app.ui.base.SimpleTextWatcher;
import app.ui.event.ResultEvent;
import app.util.StringUtil;
import app.util.ToastUtil;

public class ModifyPasswordActivity2 extends AppCompatActivity{
    public ModifyPasswordViewModel vm;

    public EditText oldPsw;
    public EditText psw;
    public EditText psw2;
    public EditText code;
    public ImageView viewOldPsw;
    public ImageView viewPsw;
    public ImageView viewPsw2;
    public TextView confirm;
    public TextView getCode;
    public TextView info;

    /**
     * Each of these holds whether its field currently has text. They start with no value, and the
     * confirm callback reads a missing value as not TRUE, so confirm stays inactive until every
     * field has been typed into.
     */
    public MutableLiveData<Boolean> oldPswLD = new MutableLiveData<>();
    public MutableLiveData<Boolean> pswLD = new MutableLiveData<>();
    public MutableLiveData<Boolean> psw2LD = new MutableLiveData<>();
    public MutableLiveData<Boolean> codeLD = new MutableLiveData<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.modify_password_activity2);


        oldPsw = findViewById(R.id.oldpwd);
        oldPsw.addTextChangedListener(new SimpleTextWatcher(){
            @Override
            public void afterTextChanged(Editable s) {
                // Any character counts here, including spaces, because this length is not trimmed.
                // The code field is the only one that is trimmed.
                oldPswLD.setValue(s.toString().length() > 0);
            }
        });

        viewOldPsw = findViewById(R.id.view3);
        viewOldPsw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Boolean.TRUE.equals treats a never-set value as false, so the first tap stores
                // true and the isReady observer below reveals the old password.
                vm.isReady.setValue(! Boolean.TRUE.equals(vm.isReady.getValue()));
            }
        });

        psw = findViewById(R.id.psw);
        psw.addTextChangedListener(new SimpleTextWatcher(){
            @Override
            public void afterTextChanged(Editable s) {
                pswLD.setValue(s.toString().length() > 0);
            }
        });

        viewPsw = findViewById(R.id.view);
        viewPsw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vm.isLoading.setValue(! Boolean.TRUE.equals(vm.isLoading.getValue()));
            }
        });

        psw2 = findViewById(R.id.psw2);
        psw2.addTextChangedListener(new SimpleTextWatcher(){
            @Override
            public void afterTextChanged(Editable s) {
                psw2LD.setValue(s.toString().length() > 0);
            }
        });

        viewPsw2 = findViewById(R.id.view2);
        viewPsw2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vm.isSaving.setValue(! Boolean.TRUE.equals(vm.isSaving.getValue()));
            }
        });

        code = findViewById(R.id.code);
        code.addTextChangedListener(new SimpleTextWatcher(){
            @Override
            public void afterTextChanged(Editable s) {
                // Trimming means a code made only of spaces leaves confirm inactive. onConfirm
                // also sends the code trimmed.
                codeLD.setValue(s.toString().trim().length() > 0);
            }
        });

        getCode = findViewById(R.id.get_code);
        getCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vm.sendCode();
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


        // ViewModelProvider calls this factory only when it has no stored model for this activity.
        // After a configuration change, the existing model and its LiveData values are reused.
        ViewModelProvider.Factory factory = new ViewModelProvider.Factory() {
            @Override
            public <T extends ViewModel> T create(Class<T> modelClass) {
                // The unchecked cast holds because the provider is only asked for
                // ModifyPasswordViewModel.class.
                return (T)new ModifyPasswordViewModel(getApplication());
            }
        };
        vm = new ViewModelProvider(this, factory).get(ModifyPasswordViewModel.class) ;

        vm.mobile.observe(this, new Observer<String>() {
            @Override
            public void onChanged(String mobile) {
                // A null or empty number clears the hint. Any other value is shown inside the
                // sent-code message.
                if (StringUtil.isEmpty(mobile)) {
                    info.setText("");
                } else {
                    info.setText("已将验证码发至手机号" + mobile);
                }
            }
        });

        // oldused
        vm.isReady.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean isReady) {
                // A null value counts as hidden.
                boolean v = Boolean.TRUE.equals(isReady);
                viewOldPsw.setActivated(v);
                // HideReturnsTransformationMethod shows the plain text, and
                // PasswordTransformationMethod masks it with dots.
                oldPsw.setTransformationMethod(v ? HideReturnsTransformationMethod.getInstance() : PasswordTransformationMethod.getInstance());
                // Puts the cursor back after the last character once the display mode changes, so
                // further typing continues at the end.
                oldPsw.setSelection(oldPsw.getText().toString().length());
            }
        });

        // new
        vm.isLoading.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean isLoading) {
                boolean v = Boolean.TRUE.equals(isLoading);
                viewPsw.setActivated(v);
                psw.setTransformationMethod(v ? HideReturnsTransformationMethod.getInstance() : PasswordTransformationMethod.getInstance());
                psw.setSelection(psw.getText().toString().length());
            }
        });

        // new again
        vm.isSaving.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean isSaving) {
                boolean v = Boolean.TRUE.equals(isSaving);
                viewPsw2.setActivated(v);
                psw2.setTransformationMethod(v ? HideReturnsTransformationMethod.getInstance() : PasswordTransformationMethod.getInstance());
                psw2.setSelection(psw2.getText().toString().length());
            }
        });

        vm.countdownSeconds.observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer countdownSeconds) {
                // At 0 the button shows the plain get-code label. For any other value, such as 42,
                // the number is formatted into re_get_param. The button is activated only at 0.
                getCode.setText(countdownSeconds == 0 ? getString(R.string.getcode) : getString(R.string.re_get_param, countdownSeconds));
                getCode.setActivated(countdownSeconds == 0);
            }
        });


        // enable confirm
        LD.combine5(oldPswLD, pswLD, psw2LD, codeLD, vm.isSubmitting, this, new LD.OnChanged5<Boolean, Boolean, Boolean, Boolean, Boolean>() {
            @Override
            public void onChanged(Boolean a, Boolean b, Boolean c, Boolean d, Boolean e) {
                // The fifth value is the model's isSubmitting. While it is TRUE, the button shows
                // the loading text and stays inactive even if all four fields are filled. For
                // example, four TRUE field values with isSubmitting unset make the button active.
                boolean isLoading = Boolean.TRUE.equals(e);
                confirm.setText(isLoading ? R.string.loading : R.string.confirm);
                // Only the activated state is set, so the button still receives clicks. onConfirm
                // uses this same state to decide whether to act.
                confirm.setActivated(
                        Boolean.TRUE.equals(a) &&
                        Boolean.TRUE.equals(b) &&
                        Boolean.TRUE.equals(c) &&
                        Boolean.TRUE.equals(d) &&
                        !isLoading
                );
            }
        });


        vm.getEvent().observe(this, new Observer<ResultEvent>() {
            @Override
            public void onChanged(ResultEvent ev) {
                if (ev == null) {
                    return;
                }

                // Only an event whose type is 4 closes the screen. Every other type is ignored
                // here.
                if (ev.type == 4) {
                    finish();
                }
            }
        });
    }

    /**
     * Checks run in order, and the first one that fails shows a toast and stops. For example, a
     * 7-character new password gives psw_count_prompt, while 8 to 16 characters inclusive pass.
     * The code is checked only through the confirm button's activated state.
     */
    private void onConfirm() {
        if (! confirm.isActivated()) {
            return;
        }

        String oldStr = oldPsw.getText().toString();
        String newStr = psw.getText().toString();
        String newStr2 = psw2.getText().toString();
        String vcode = code.getText().toString().trim();

        if (oldStr.length() == 0) {
            ToastUtil.showToast(R.string.myoldpwdshow);
        } else if (newStr.length() < 8 || newStr.length() > 16) {
            ToastUtil.showToast(R.string.psw_count_prompt);
        } else if (!newStr.equals(newStr2)) {
            ToastUtil.showMessage("两次输入的密码不一致");
        } else {

            // Both passwords are passed untrimmed, and the code is passed trimmed.
            vm.changePassword(oldStr, newStr, vcode);
        }
    }

}
