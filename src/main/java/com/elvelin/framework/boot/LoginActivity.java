/*
 * Drives the sign-in screen: account and password fields, saved-account suggestions, a password
 * visibility toggle, an agreement checkbox with two policy links, and buttons for password
 * recovery and registration. Typed input flows into this activity's LiveData and into
 * LoginViewModel, and LD.combine4 merges four Boolean sources to decide how the login button
 * looks. Tapping it calls vm.login. The view model's ResultEvent stream then picks the next step:
 * role selection, password setup, a profile-completion prompt or an audit-failure dialog. A
 * successful role selection result closes this activity.
 */
package com.elvelin.framework.boot;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import androidx.core.view.WindowCompat;
import androidx.lifecycle.MutableLiveData;

import com.elvelin.framework.activity.InitPswActivity;
import com.elvelin.framework.activity.response.LoginRolesResponse;
import com.elvelin.framework.register.activity.ChooseRegisterTypeActivity;
import com.elvelin.framework.register.activity.CompanyRegisterActivity;
import com.elvelin.framework.register.activity.NaturalPersonRegisterActivity;
import com.elvelin.framework.register.activity.RegisterAccountActivity;
import com.elvelin.framework.util.LD;
import com.elvelin.framework.welcome.ForgetPasswordActivity;
import com.shifeng.vip.R;

import app.api.ApiUrls;
import app.boot.LoginViewModel;
import app.ui.base.SimpleTextWatcher;
import app.ui.event.ResultEvent;

import java.util.List;

public class LoginActivity extends AppCompatActivity {

    /**
     * Used as a request code and also compared against ResultEvent.type below, so the view model's
     * event types reuse these constant values.
     */
    public static final int REQ_CODE_INIT_PSW = 123;
    private EditText account;
    private EditText psw;
    private ImageView agree;
    public LoginViewModel vm;
    /**
     * True once the trimmed account text is non-empty, so an account of only spaces counts as
     * empty.
     */
    public MutableLiveData<Boolean> accoutLD = new MutableLiveData<>();
    /**
     * True once the password has any character, spaces included, because this value is not
     * trimmed.
     */
    public MutableLiveData<Boolean> pswLD = new MutableLiveData<>();
    private TextView confirm;
    private View viewPsw;
    public static final int REQ_CODE_INFO_NOT_COMPLETE = 124;
    public static final int REQ_CODE_ACCOUNT_CHECKED_FAIL = 125;
    /**
     * Kept as a field so the record-pick callback can detach exactly this watcher while it fills
     * the account field.
     */
    private SimpleTextWatcher accountKeywordWatcher;
    /**
     * Created lazily on the first non-empty suggestion list, then reused for every later list.
     */
    private LoginRecordsPopup loginRecordsPopup;
    public static final int REQ_CODE_SELECT_ROLE = 130;

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful role selection closes the login screen. A cancelled selection returns
        // here so the user can retry.
        if(requestCode == REQ_CODE_SELECT_ROLE && resultCode == RESULT_OK) {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // While the suggestion dropdown is open, the first back press only closes it and a second
        // press leaves the screen.
        if(loginRecordsPopup != null && loginRecordsPopup.isShowing()) {
            loginRecordsPopup.dismiss();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Lets content extend under the system bars instead of being inset by the window.
        WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
        setContentView(R.layout.login_activity);

        // The factory hands the Application to LoginViewModel. The provider returns the same
        // instance after a configuration change, so the observers below reattach to the surviving
        // state.
        vm = new ViewModelProvider(this, new ViewModelProvider.Factory() {
            @NonNull
            @Override
            public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
                return (T) new LoginViewModel(getApplication());
            }
        }).get(LoginViewModel.class);

        account = findViewById(R.id.id);

        // Two watchers sit on the same field. This one only feeds button enabling, and the next
        // one feeds vm.accountInput, which drives the suggestion lookup.
        account.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                accoutLD.setValue(editable.toString().trim().length() > 0);
            }
        });

        account.addTextChangedListener(accountKeywordWatcher = new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                vm.accountInput.setValue(editable.toString().trim());
            }
        });

        // A null or empty list hides the dropdown. Otherwise the dropdown is refilled and, if not
        // already visible, shown anchored below the account field.
        vm.accountSuggestions.observe(this, new Observer<List<String>>() {
            @Override
            public void onChanged(List<String> accounts) {
                if(accounts == null || accounts.size() == 0) {
                    if(loginRecordsPopup != null) {
                        loginRecordsPopup.dismiss();
                    }
                } else {
                    if(loginRecordsPopup == null) {
                        // The popup width is fixed to the account field's width at the moment the
                        // first suggestions arrive.
                        loginRecordsPopup = new LoginRecordsPopup(LoginActivity.this, new LoginRecordsPopup.Listener() {
                            @Override
                            public void onItem(String account) {
                                // fill in the chosen record without triggering another suggestion lookup
                                LoginActivity.this.account.removeTextChangedListener(accountKeywordWatcher);
                                LoginActivity.this.account.setText(account);
                                LoginActivity.this.account.addTextChangedListener(accountKeywordWatcher);
                                // After a pick, focus moves on to the password so the user can
                                // type it straight away.
                                psw.requestFocus();
                                loginRecordsPopup.dismiss();
                            }
                        }, LoginActivity.this.account.getWidth());
                    }
                    loginRecordsPopup.setData(accounts);
                    if(!loginRecordsPopup.isShowing()) {
                        loginRecordsPopup.showAsDropDown(LoginActivity.this.account);
                    }
                }
            }
        });

        psw = findViewById(R.id.psw);
        psw.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                pswLD.setValue(editable.toString().length() > 0);
            }
        });

        // LiveData delivers values only once the activity is started, so viewPsw, assigned a few
        // lines later in onCreate, is set before this runs.
        vm.hasError.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean hasError) {
                // Null counts as false. True shows the password as plain text and marks the toggle
                // view as activated.
                boolean is = Boolean.TRUE.equals(hasError);
                viewPsw.setActivated(is);
                psw.setTransformationMethod(is ? HideReturnsTransformationMethod.getInstance() : PasswordTransformationMethod.getInstance());
                // Puts the cursor back at the end of the password after the transformation method
                // is swapped.
                psw.setSelection(psw.getText().toString().length());
            }
        });

        viewPsw = findViewById(R.id.view);
        viewPsw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the flag, and a null starting value becomes true on the first tap. The
                // hasError observer above then applies the change.
                vm.hasError.setValue(!Boolean.TRUE.equals(vm.hasError.getValue()));
            }
        });

        confirm = findViewById(R.id.confirm);
        // The button is activated only when all four hold: non-empty account, non-empty password,
        // canLogin true and not logging in. For example, "abc" with "1" and the agreement ticked
        // activates it. Once loggingIn turns true, the button deactivates and its label switches
        // to the loading text.
        LD.combine4(accoutLD, pswLD, vm.canLogin, vm.loggingIn, this,
                new LD.OnChanged4<Boolean, Boolean, Boolean, Boolean>() {
            @Override
            public void onChanged(Boolean a, Boolean p, Boolean c, Boolean ing) {
                confirm.setActivated(Boolean.TRUE.equals(a) && Boolean.TRUE.equals(p) && Boolean.TRUE.equals(c) && !Boolean.TRUE.equals(ing));
                confirm.setText(Boolean.TRUE.equals(ing) ? R.string.loading : R.string.welcome_login);
            }
        });

        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The account is trimmed but the password is sent exactly as typed. Either being
                // empty stops the tap silently, with no message.
                String account = LoginActivity.this.account.getText().toString().trim();
                String psw = LoginActivity.this.psw.getText().toString();
                if (account.length() == 0) {
                    return;
                }
                if (psw.length() == 0) {
                    return;
                }

                vm.login(account, psw);
            }
        });

        agree = findViewById(R.id.protocol_agree_img);

        findViewById(R.id.protocalLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping anywhere in the agreement row toggles canLogin, which both the checkbox
                // image and the login button observe.
                vm.canLogin.setValue(!vm.canLogin.getValue());
            }
        });

        vm.canLogin.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean canLogin) {
                agree.setActivated(Boolean.TRUE.equals(canLogin));
            }
        });

        TextView t = findViewById(R.id.pro_txt);
        String userRegisterProtocal = getString(R.string.user_register_protocal);
        String personalInfoProtectPolicy = getString(R.string.personal_info_protect_policy);
        // For example, with a 4-character protocol title, "我同意" takes indices 0 to 2, the protocol
        // sits at 3 to 6, the separator at 7 and the policy starts at 8.
        String text = "我同意" + userRegisterProtocal + "、" + personalInfoProtectPolicy;

        SpannableString str = new SpannableString(text);
        int p1 = text.indexOf(userRegisterProtocal);
        // The search starts after the protocol title, so a policy title that also appears inside
        // the protocol text still gets the later occurrence.
        int p2 = text.indexOf(personalInfoProtectPolicy, p1 + userRegisterProtocal.length());
        str.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                SimpleWebActivity.start(LoginActivity.this, userRegisterProtocal, ApiUrls.wechatAgreementUrl);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // Not calling super skips ClickableSpan's default styling, so the link only gets
                // this color and no underline.
                ds.setColor(getResources().getColor(R.color.blue1));
            }
        }, p1, p1 + userRegisterProtocal.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        str.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                SimpleWebActivity.start(LoginActivity.this, personalInfoProtectPolicy, "http://mvip.example/WeiXin_h5/grxxbh.html");
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(getResources().getColor(R.color.blue1));
            }
        }, p2, p2 + personalInfoProtectPolicy.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        t.setText(str);
        // Without LinkMovementMethod the TextView would not route taps to the ClickableSpans.
        t.setMovementMethod(LinkMovementMethod.getInstance());

        findViewById(R.id.psw2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(), ForgetPasswordActivity.class));
            }
        });

        findViewById(R.id.btn_register).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(), RegisterAccountActivity.class));
            }
        });

        // Each branch matches an event type against a constant and casts the payload to the shape
        // that type carries.
        vm.getEvent().observe(this, new Observer<ResultEvent>() {
            @Override
            public void onChanged(ResultEvent resultEvent) {
                // Null events are ignored, so clearing the event value triggers nothing.
                if(resultEvent == null) return;
                if(resultEvent.type == 4) {
                    SelectRoleAndCompanyActivity2.start(LoginActivity.this, REQ_CODE_SELECT_ROLE);
                } else if (resultEvent.type == REQ_CODE_INIT_PSW) {
                    // For this type the payload is the account string, which is forwarded to the
                    // password setup screen.
                    Intent intent = new Intent(LoginActivity.this, InitPswActivity.class)
                            .putExtra("account", (String) resultEvent.payload);
                    startActivityForResult(intent, REQ_CODE_INIT_PSW);
                } else if (resultEvent.type == REQ_CODE_INFO_NOT_COMPLETE) {
                    new AlertDialog.Builder(LoginActivity.this).setTitle("提示").setMessage("您还未完善资料，请先去完善资料")
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // For this type the payload is also the account string, passed
                                    // on under the "Account" key.
                                    startActivity(new Intent(LoginActivity.this, ChooseRegisterTypeActivity.class).putExtra("Account", (String) resultEvent.payload));
                                }
                            }).setNegativeButton("取消", null).show();
                } else if (resultEvent.type == REQ_CODE_ACCOUNT_CHECKED_FAIL) {
                    // The payload holds two items: index 0 is the account string and index 1 is
                    // the LoginRolesResponse of the failed check.
                    Object[] payload = (Object[]) resultEvent.payload;
                    LoginRolesResponse data = (LoginRolesResponse) payload[1];
                    String message = data.Message;
                    // A non-empty audit reason replaces the response's general message in the
                    // dialog.
                    if(data.Data.reason != null && !TextUtils.isEmpty(data.Data.reason)) {
                        message = data.Data.reason;
                    }
                    new AlertDialog.Builder(LoginActivity.this).setTitle("审核不通过").setMessage(message)
                            .setPositiveButton("重新提交", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    String account = (String) payload[0];
                                    boolean isPersonal = data.Data.isPersonal;
                                    String orderId = data.Data.orderId;
                                    // Resubmission reopens the matching registration form,
                                    // personal or company, with the account and the existing order
                                    // id so the earlier application can be edited.
                                    if (isPersonal) {
                                        startActivity(new Intent(LoginActivity.this, NaturalPersonRegisterActivity.class)
                                                .putExtra("Account", account).putExtra("OrderId", orderId));
                                    } else {
                                        startActivity(new Intent(LoginActivity.this, CompanyRegisterActivity.class)
                                                .putExtra("Account", account).putExtra("OrderId", orderId));
                                    }
                                }
                            }).setNegativeButton("取消", null).show();
                }
            }
        });
    }
}
