/*
 * Collects a self-registration form and drives it through three requests to the same registration
 * endpoint, told apart by action name: VerificaAccount when the account field loses focus,
 * GetCheckCode for a captcha, and SetBasicInfo for the final submit. A successful captcha reply
 * stores checkCodeId, which submit requires and sends back, and starts a countdown during which
 * new captcha requests are ignored. Consent to the registration and risk terms comes back from
 * ProtocalActivity as an activity result, while privacy consent is kept as the activated state of
 * its checkbox image. On a successful submit the account returned by the server is handed to
 * ChooseRegisterTypeActivity.
 */
package com.elvelin.framework.register.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elvelin.framework.boot.App;
import com.elvelin.framework.boot.SimpleWebActivity;
import com.elvelin.framework.http.BaseResponse;
import com.elvelin.framework.util.AsyncHttpUtils;
import com.shifeng.vip.R;

import app.api.ApiUrls;
import app.ui.progress.LoadingDialogUtils;
import app.util.JsonUtil;
import app.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The bound fields are filled by ButterKnife.bind in onCreate, so they are null before that call.
 */
public class RegisterAccountActivity extends AppCompatActivity {
    @BindView(R.id.account_input)
    public EditText accountInput;

    @BindView(R.id.password_input)
    public EditText passwordInput;

    @BindView(R.id.confirm_password_input)
    public EditText confirmPwdInput;

    @BindView(R.id.email_input)
    public EditText emailInput;

    @BindView(R.id.line_phone_input)
    public EditText linePhoneInput;

    @BindView(R.id.contact_name_input)
    public EditText contactNameInput;

    @BindView(R.id.phone_input)
    public EditText phoneInput;

    @BindView(R.id.captcha_input)
    public EditText captchaInput;

    /**
     * Set only by agreeProtocol and never cleared, so once the protocol screens are confirmed the
     * consent holds for the life of this activity.
     */
    public boolean isAgreeProtocol = false;

    @BindView(R.id.get_captcha_code)
    public TextView getCaptchaCode;

    @BindView(R.id.protocol_agree_img)
    public ImageView protocolAgreeImg;

    @BindView(R.id.check)
    public ImageView userInfoProtectProtocalAgreeImg;

    @BindView(R.id.textView1)
    public TextView tv1;
    @BindView(R.id.textView2)
    public TextView tv2;
    @BindView(R.id.textView3)
    public TextView tv3;
    @BindView(R.id.textView4)
    public TextView tv4;
    @BindView(R.id.textView6)
    public TextView tv6;
    @BindView(R.id.textView7)
    public TextView tv7;
    @BindView(R.id.textView8)
    public TextView tv8;

    //重新获取验证码前的倒计时秒数
    public int CountDownInterval = 60;
    /**
     * Non-null exactly while a countdown runs; getCaptchaCode uses this to ignore taps, and
     * onFinish and onDestroy reset it through cancelCountDownTimer.
     */
    public CountDownTimer countDownTimer;
    /**
     * Id from the GetCheckCode reply; it stays null until one succeeds, and submit refuses to send
     * without it.
     */
    public String checkCodeId;

    private final static int REQ_CODE_PROTOCAL = 1;

    /**
     * Cancels and forgets the timer; with no timer it does nothing.
     */
    private void cancelCountDownTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    private void createUI() {
        // Leaving the account field asks the server whether the account is usable; typing without
        // leaving the field triggers no check.
        accountInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    verificaAccount();
                }
            }
        });
        // Starts activated so the captcha button looks tappable; the countdown turns it off and
        // back on.
        getCaptchaCode.setActivated(true);
        int colorPrimary = App.getInstance().mainColor;
        // Appends a star to each required-field label and colours only that last character: a
        // label of length 2 becomes length 3, with the span over index 2 to 3.
        SpannableString t1str = new SpannableString(tv1.getText() + "*");
        t1str.setSpan(new ForegroundColorSpan(colorPrimary), t1str.length() - 1, t1str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv1.setText(t1str);

        SpannableString t2str = new SpannableString(tv2.getText() + "*");
        t2str.setSpan(new ForegroundColorSpan(colorPrimary), t2str.length() - 1, t2str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv2.setText(t2str);

        SpannableString t3str = new SpannableString(tv3.getText() + "*");
        t3str.setSpan(new ForegroundColorSpan(colorPrimary), t3str.length() - 1, t3str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv3.setText(t3str);

        SpannableString t4str = new SpannableString(tv4.getText() + "*");
        t4str.setSpan(new ForegroundColorSpan(colorPrimary), t4str.length() - 1, t4str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv4.setText(t4str);

        SpannableString t6str = new SpannableString(tv6.getText() + "*");
        t6str.setSpan(new ForegroundColorSpan(colorPrimary), t6str.length() - 1, t6str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv6.setText(t6str);

        SpannableString t7str = new SpannableString(tv7.getText() + "*");
        t7str.setSpan(new ForegroundColorSpan(colorPrimary), t7str.length() - 1, t7str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv7.setText(t7str);

        SpannableString t8str = new SpannableString(tv8.getText() + "*");
        t8str.setSpan(new ForegroundColorSpan(colorPrimary), t8str.length() - 1, t8str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv8.setText(t8str);
    }

    private void getCaptcha(String phone) {
        try {
            // The dialog is dismissed first thing in the response callback, before the reply is
            // parsed.
            LoadingDialogUtils.showProgress(this, getString(R.string.loading));
            JSONObject content = new JSONObject();
            content.put("Mobile", phone);
            AsyncHttpUtils.sendRequestSafely(content.toString(), "GetCheckCode", ApiUrls.selfRegistrationUrl, new AsyncHttpUtils.OnResponseListener() {
                @Override
                public void onResponse(int statusCode, String content, Throwable error) {
                    LoadingDialogUtils.dismissProgress();
                    try {
                        parseResponse(content);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                public final void parseResponse(String content) throws JSONException {
                    BaseResponse baseResponse = JsonUtil.fromJson(content, BaseResponse.class);
                    if (baseResponse == null) {
                        // An unparseable reply is reported through the app handler with what 0 and
                        // a string resource id, while server errors below pass the message text
                        // itself.
                        App.getInstance().handler.obtainMessage(0, Integer.valueOf(R.string.data_format_error)).sendToTarget();
                        return;
                    }
                    // Only the code "0000" counts as success; a missing or different code shows
                    // the server's message, or a generic one when it has none.
                    if (!TextUtils.isEmpty(baseResponse.Code) && baseResponse.Code.equals("0000")) {
                        JSONObject jsonObject = new JSONObject(content);
                        // Data holds the captcha id as a string; if it is absent, getString
                        // throws, the exception is only printed, and no countdown starts.
                        checkCodeId = jsonObject.getString("Data");
                        startCountDown();
                    } else {
                        App.getInstance().handler.obtainMessage(0, TextUtils.isEmpty(baseResponse.Message) ? getString(R.string.data_error) : baseResponse.Message).sendToTarget();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void startCountDown() {
        cancelCountDownTimer();
        // Total time is CountDownInterval seconds in milliseconds with one tick per second: 60
        // gives 60000 ms, and each tick shows the remainder divided by 1000 and truncated, so
        // 59999 ms shows 59.
        countDownTimer = new CountDownTimer(CountDownInterval * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                getCaptchaCode.setText("剩余" + String.valueOf(millisUntilFinished / 1000) + "s");
                getCaptchaCode.setActivated(false);
            }

            @Override
            public void onFinish() {
                // Restores the button and clears the timer field, which is what lets
                // getCaptchaCode send a new request.
                getCaptchaCode.setText("重新获取");
                getCaptchaCode.setActivated(true);
                cancelCountDownTimer();
            }
        };
        countDownTimer.start();
    }

    private void submitBasicInfo() {
        try {
            LoadingDialogUtils.showProgress(this, getString(R.string.loading));
            String account = accountInput.getText().toString().trim();
            // The password is sent untrimmed, matching the untrimmed length and equality checks in
            // submit; the other fields lose surrounding spaces.
            String password = passwordInput.getText().toString();
            String email = emailInput.getText().toString().trim();
            String contactName = contactNameInput.getText().toString().trim();
            String phone = phoneInput.getText().toString().trim();
            String linePhone = linePhoneInput.getText().toString().trim();
            String captcha = captchaInput.getText().toString().trim();
            JSONObject content = new JSONObject();
            content.put("Account", account);
            content.put("Password", password);
            content.put("EMail", email);
            content.put("Telephone", linePhone);
            content.put("UserName", contactName);
            content.put("Mobile", phone);
            content.put("CheckCode", captcha);
            content.put("CheckCodeId", checkCodeId);
            content.put("Source", "3");
            AsyncHttpUtils.sendRequestSafely(content.toString(), "SetBasicInfo", ApiUrls.selfRegistrationUrl, new AsyncHttpUtils.OnResponseListener() {
                @Override
                public void onResponse(int statusCode, String content, Throwable error) {
                    LoadingDialogUtils.dismissProgress();
                    try {
                        parseResponse(content);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                public final void parseResponse(String content) throws JSONException {
                    BaseResponse baseResponse = JsonUtil.fromJson(content, BaseResponse.class);
                    if (baseResponse == null) {
                        App.getInstance().handler.obtainMessage(0, Integer.valueOf(R.string.data_format_error)).sendToTarget();
                        return;
                    }
                    if (!TextUtils.isEmpty(baseResponse.Code) && baseResponse.Code.equals("0000")) {
                        // On success Data must be an object with an account field; that value, not
                        // the typed one, is passed on as the "Account" extra, and this activity
                        // stays open underneath.
                        JSONObject dataJsonObject = new JSONObject(content)
                                .getJSONObject("Data");
                        String account = dataJsonObject.getString("account");

                        startActivity(new Intent(RegisterAccountActivity.this, ChooseRegisterTypeActivity.class)
                                .putExtra("Account", account));
                    } else {
                        App.getInstance().handler.obtainMessage(0, TextUtils.isEmpty(baseResponse.Message) ? getString(R.string.data_error) : baseResponse.Message).sendToTarget();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void verificaAccount() {
        String account = accountInput.getText().toString().trim();
        // An empty field is not sent, so leaving the field blank, including after a rejection has
        // cleared it, makes no request.
        if (account.length() == 0) {
            return;
        }
        try {
            LoadingDialogUtils.showProgress(this, getString(R.string.loading));
            JSONObject content = new JSONObject();
            content.put("Account", account);
            AsyncHttpUtils.sendRequestSafely(content.toString(), "VerificaAccount", ApiUrls.selfRegistrationUrl, new AsyncHttpUtils.OnResponseListener() {
                @Override
                public void onResponse(int statusCode, String content, Throwable error) {
                    LoadingDialogUtils.dismissProgress();
                    try {
                        parseResponse(content);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                public final void parseResponse(String content) throws JSONException {
                    BaseResponse baseResponse = JsonUtil.fromJson(content, BaseResponse.class);
                    // Any reply other than code "0000" is a rejection; success is silent and
                    // leaves the account as typed.
                    if (baseResponse == null || TextUtils.isEmpty(baseResponse.Code) || !baseResponse.Code.equals("0000")) {
                        // No reply says nothing against the account, so it stays typed in.
                        if (baseResponse != null) {
                            accountInput.setText("");
                        }
                        String message = baseResponse == null ? getString(R.string.data_format_error)
                                : TextUtils.isEmpty(baseResponse.Message) ? getString(R.string.data_error) : baseResponse.Message;
                        // A long toast centred on screen, rather than the handler path the other
                        // requests use.
                        Toast toast = Toast.makeText(RegisterAccountActivity.this, message, Toast.LENGTH_LONG);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called only from onActivityResult after the whole ProtocalActivity chain returns OK; the
     * activated image shows the ticked state.
     */
    public void agreeProtocol() {
        isAgreeProtocol = true;
        protocolAgreeImg.setActivated(true);
    }

    @OnClick
    public void agreeUserInfoProtectProtocal() {
        // Each tap flips the checkbox; its activated state is the only record of privacy consent
        // that submit checks.
        userInfoProtectProtocalAgreeImg.setActivated(!userInfoProtectProtocalAgreeImg.isActivated());
    }

    @OnClick
    public void checkRegisterAndRiskProtocol() {
        // Always reopens the protocol screens, even after consent, unlike toAgreeProtocol.
        ProtocalActivity.register(this, REQ_CODE_PROTOCAL);
    }

    @OnClick
    public void getCaptchaCode() {
        String phone = phoneInput.getText().toString().trim();
        if (phone.length() == 0) {
            ToastUtil.showMessage("请输入手机号码！");
            return;
        }
        // A running countdown means a code was just requested, so taps are ignored until it
        // finishes.
        if (countDownTimer != null) {
            return;
        }
        getCaptcha(phone);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code separates the protocol chain from any other result; backing out of it
        // leaves consent unchanged.
        if (requestCode == REQ_CODE_PROTOCAL && resultCode == RESULT_OK) {
            agreeProtocol();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Layout first, then binding, then createUI, which uses the bound views.
        setContentView(R.layout.activity_register_account2);
        ButterKnife.bind(this);
        createUI();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the timer so its ticks no longer update views of a destroyed activity.
        cancelCountDownTimer();
    }

    /**
     * 用户隐私保护协议
     */
    @OnClick
    public void userInfoProtectProtocal() {
        // Opens the privacy policy page with the policy's string resource as its title.
        SimpleWebActivity.start(
                RegisterAccountActivity.this,
                getString(R.string.personal_info_protect_policy),
                "http://mobile.example/WeiXin_h5/grxxbh.html"
                );
    }


    @OnClick
    public void submit() {
        // Checks run in a fixed order and only the first failure is shown, so the user fixes one
        // field at a time.
        if (accountInput.getText().toString().trim().length() == 0) {
            ToastUtil.showMessage("请输入账号");
            return;
        }
        String password = passwordInput.getText().toString();
        if (password.length() == 0) {
            ToastUtil.showMessage("请输入密码");
            return;
        }
        // Length limits are inclusive: 8 and 16 characters pass, 7 and 17 are refused.
        if (password.length() < 8 || password.length() > 16) {
            ToastUtil.showToast(R.string.psw_count_prompt);
            return;
        }
        String confirmPassword = confirmPwdInput.getText().toString();
        if (confirmPassword.length() == 0) {
            ToastUtil.showMessage("请输入再次输入密码");
            return;
        }
        if (emailInput.getText().toString().trim().length() == 0) {
            ToastUtil.showMessage("请输入邮箱账号");
            return;
        }
        if (contactNameInput.getText().toString().trim().length() == 0) {
            ToastUtil.showMessage("请输入联系人姓名");
            return;
        }
        if (phoneInput.getText().toString().trim().length() == 0) {
            ToastUtil.showMessage("请输入手机号码");
            return;
        }
        if (captchaInput.getText().toString().trim().length() == 0) {
            ToastUtil.showMessage("请输入验证码");
            return;
        }
        if (!isAgreeProtocol) {
            ToastUtil.showMessage("请您阅读并同意《注册协议及风险责任书》");
            return;
        }
        if (!userInfoProtectProtocalAgreeImg.isActivated()) {
            ToastUtil.showMessage("请您阅读并同意" + getString(R.string.personal_info_protect_policy));
            return;
        }
        // Empty until a captcha request has succeeded, so a typed code cannot be sent without a
        // matching id.
        if (TextUtils.isEmpty(checkCodeId)) {
            ToastUtil.showMessage("请您获取验证码");
            return;
        }
        // The mismatch is checked last, after all other requirements are met.
        if (!password.equals(confirmPassword)) {
            ToastUtil.showMessage("两次输入的密码不一致，请重新输入");
            return;
        }
        submitBasicInfo();
    }

    @OnClick
    public void toAgreeProtocol() {
        // Opens the protocol screens only until consent is given; later taps on this row do
        // nothing.
        if (!isAgreeProtocol) {
            ProtocalActivity.register(RegisterAccountActivity.this, REQ_CODE_PROTOCAL);
        }
    }
}
