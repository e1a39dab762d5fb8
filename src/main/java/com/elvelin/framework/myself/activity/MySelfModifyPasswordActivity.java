/*
 * Lets a user change their password using a verification code. One request asks the server to send
 * a code, and a second submits that code with MD5 hashes of the old and new passwords. The
 * activity itself is the click, text-change and focus listener for all of its inputs, so onClick,
 * afterTextChanged and onFocusChange either dispatch on view ids or read every field. Fetching a
 * code starts a one-minute countdown that disables the code button, and onDestroy cancels it.
 * Submitting first validates locally in a fixed order, then stores the hashes in fields and sends
 * them; a success reply closes the screen with result code 11.
 */
package com.elvelin.framework.myself.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import app.api.ApiUrls;
import app.util.JsonUtil;

import com.elvelin.framework.base.SuperActivity;
import com.elvelin.framework.http.BaseResponse;
import com.elvelin.framework.util.AsyncHttpUtils;
import com.elvelin.framework.util.SystemUtil;
import com.shifeng.vip.R;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class MySelfModifyPasswordActivity extends SuperActivity implements View.OnClickListener, TextWatcher, View.OnFocusChangeListener {
    /**
     * MD5 hex digests of the new and old passwords, set by modifyPassSuc just before getModify
     * reads and uppercases them.
     */
    private String newpassword = null;
    private String oldpassword = null;
    /**
     * Trimmed raw text of the three password fields, captured again on each submit attempt.
     */
    private String oldPwd = null, newPwd1 = null, newPwd2 = null;
    private EditText mOldpwd;//旧密码
    private EditText mNewPwd1;//新密码
    private EditText mNewPwd2;//确认新密码
    private EditText codeEt;
    private Button getCode;
    private Button mModify_password_btn;
    private Button bClearoldPwd, bClearNewPwd, bClearNewPwd2, clearCode;
    // 显示密码
    private Button mpwd1;
    private Button mpwd2;
    private Button mpwd3;
    /**
     * True while the matching field is masked; each toggle in onClick flips it together with that
     * field's transformation method and its eye icon.
     */
    private boolean isPwd = true;
    private boolean isPwd2 = true;
    private boolean isPwd3 = true;
    /**
     * Timer from the last successful code request; null before any such request and after
     * stopCountDownTimer.
     */
    private CountDownTimer countDownTimer;

    /**
     * Registers this activity as the single listener for every button, text field and focus
     * change; it must run after initView, or these fields are still null.
     */
    private void initEvent() {
        mModify_password_btn.setOnClickListener(this);
        mpwd1.setOnClickListener(this);
        mpwd2.setOnClickListener(this);
        mpwd3.setOnClickListener(this);
        getCode.setOnClickListener(this);
        mOldpwd.addTextChangedListener(this);
        mNewPwd1.addTextChangedListener(this);
        mNewPwd2.addTextChangedListener(this);
        codeEt.addTextChangedListener(this);
        bClearoldPwd.setOnClickListener(this);
        bClearNewPwd.setOnClickListener(this);
        bClearNewPwd2.setOnClickListener(this);
        clearCode.setOnClickListener(this);
        mOldpwd.setOnFocusChangeListener(this);
        mNewPwd1.setOnFocusChangeListener(this);
        mNewPwd2.setOnFocusChangeListener(this);
        codeEt.setOnFocusChangeListener(this);
    }

    private void initView() {
        mOldpwd = (EditText) findViewById(R.id.oldpwd);
        mNewPwd1 = (EditText) findViewById(R.id.newpwd);
        mNewPwd2 = (EditText) findViewById(R.id.newpwd2);
        codeEt = (EditText) findViewById(R.id.code_et);
        bClearoldPwd = (Button) findViewById(R.id.clearoldPwd);
        bClearNewPwd = (Button) findViewById(R.id.clearNewPwd1);
        bClearNewPwd2 = (Button) findViewById(R.id.clearNewPwd2);
        clearCode = (Button) findViewById(R.id.clearcode);
        mModify_password_btn = (Button) findViewById(R.id.myself_modifypwd_btn);
        mpwd1 = (Button) findViewById(R.id.mpwd1);
        mpwd2 = (Button) findViewById(R.id.mpwd2);
        mpwd3 = (Button) findViewById(R.id.mpwd3);
        getCode = (Button) findViewById(R.id.get_code);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarTrans(false);
        setContentView(R.layout.activity_myself_modifypassword);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().show();
        ActionBar.LayoutParams params = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT, Gravity.CENTER);
        // The custom title bar is inflated and attached before actionbar_title and actionbar_back
        // are looked up, because findViewById only finds them once they are part of the window.
        View mActionBarView = getLayoutInflater().inflate(R.layout.actionbar_view, null);
        getSupportActionBar().setCustomView(mActionBarView, params);
        getSupportActionBar().setDisplayOptions(16);
        ((TextView) findViewById(R.id.actionbar_title)).setText(R.string.myset_modfpass);
        findViewById(R.id.actionbar_back).setOnClickListener(this);
        // initView must come before initEvent because initEvent dereferences the views that
        // initView looks up.
        initView();
        initEvent();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.myself_modifypwd_btn:
                modifyPassSuc();
                break;
            case R.id.actionbar_back:
                finish();
                break;
            case R.id.mpwd1:
                //显示密码
                if (isPwd) {
                    isPwd = false;
                    mOldpwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    mpwd1.setBackgroundResource(R.drawable.pw_show_true);

                } else if (!isPwd) {
                    isPwd = true;
                    mOldpwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    mpwd1.setBackgroundResource(R.drawable.pw_show_false);
                }
                break;
            case R.id.mpwd2:
                if (isPwd2) {
                    isPwd2 = false;
                    mNewPwd1.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    mpwd2.setBackgroundResource(R.drawable.pw_show_true);

                } else if (!isPwd2) {
                    isPwd2 = true;
                    mNewPwd1.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    mpwd2.setBackgroundResource(R.drawable.pw_show_false);
                }
                break;
            case R.id.mpwd3:
                if (isPwd3) {
                    isPwd3 = false;
                    mNewPwd2.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    mpwd3.setBackgroundResource(R.drawable.pw_show_true);

                } else if (!isPwd3) {
                    isPwd3 = true;
                    mNewPwd2.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    mpwd3.setBackgroundResource(R.drawable.pw_show_false);
                }
                break;
            case R.id.get_code:
                getCode();
                break;
            // Clearing a field also hides its clear button, since onFocusChange only updates it
            // when focus changes; setting empty text also fires afterTextChanged, which disables
            // submit.
            case R.id.clearoldPwd:
                mOldpwd.setText("");
                bClearoldPwd.setVisibility(View.INVISIBLE);
                break;
            case R.id.clearNewPwd1:
                mNewPwd1.setText("");
                bClearNewPwd.setVisibility(View.INVISIBLE);
                break;
            case R.id.clearNewPwd2:
                mNewPwd2.setText("");
                bClearNewPwd2.setVisibility(View.INVISIBLE);
                break;
            case R.id.clearcode:
                codeEt.setText("");
                clearCode.setVisibility(View.INVISIBLE);
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        // The timer is cancelled before super.onDestroy so that no later onTick or onFinish writes
        // to the button of a destroyed activity.
        stopCountDownTimer();
        super.onDestroy();
    }

    /**
     * 获取验证码
     */
    private void getCode() {
        // The request carries an empty body and the action name GetChangPasswordCode; the progress
        // dialog shown here is hidden by handleCodeResponse. Exceptions thrown while sending or
        // handling are only printed.
        try {
            showProgressDialog(R.string.loading);
            AsyncHttpUtils.sendRequestSafely("", "GetChangPasswordCode", ApiUrls.userHandlerUrl, new AsyncHttpUtils.OnResponseListener() {
                @Override
                public void onResponse(int arg0, String arg1, Throwable arg2) {
                    try {
                        handleCodeResponse(arg1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Parses the code request reply into GetCodeRes. A null parse shows a generic data error, a
     * failure shows the server's Message, and success starts the countdown and names the phone
     * that the code was sent to.
     */
    public void handleCodeResponse(String response) throws JSONException {
        hideProgressDialog();
        GetCodeRes res = JsonUtil.fromJson(response, GetCodeRes.class);
        if (res == null) {
            showToast(R.string.dataerr);
        } else if (!res.isSuccess()) {
            showToast(res.Message);
        } else {
            // 启动倒计时
            countDownTimer = new CountDownTimer(60 * 1000, 1000) {
                @Override
                public void onFinish() {
                    getCode.setText(R.string.getcode);
                    getCode.setEnabled(true);
                }

                @Override
                public void onTick(long millisUntilFinished) {
                    getCode.setEnabled(false);
                    getCode.setText(millisUntilFinished / 1000 + "秒");
                }
            }.start();

            // 显示验证码发送至手机
            if (res.Data == null) return;
            SpannableString spannableString = new SpannableString("已将验证码发送至手机号" + res.Data.mobile);
            // Offset 11 is the length of the fixed Chinese prefix, so only the appended mobile
            // number is coloured red; with an 11-digit number the span covers characters 11 to 22.
            spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, android.R.color.holo_red_light)), 11, spannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            ((TextView) findViewById(R.id.tv)).setText(spannableString);
        }
    }

    /**
     * Runs on submit. Each check shows one toast and stops, in this order: old password, new
     * password, confirmation, a match between the two new passwords, then a non-empty code. A
     * password passes only when SystemUtil.hasNoSpaces accepts it and its trimmed length is at
     * least 6, so "abc12" (5 characters) fails.
     */
    private void modifyPassSuc() {
        oldPwd = mOldpwd.getText().toString().trim();
        newPwd1 = mNewPwd1.getText().toString().trim();
        newPwd2 = mNewPwd2.getText().toString().trim();
        if (!SystemUtil.hasNoSpaces(oldPwd) || !(oldPwd.length() >= 6)) {
            showToast(R.string.passwordyuan);
        } else {
            if (!SystemUtil.hasNoSpaces(newPwd1) || !(newPwd1.length() >= 6)) {
                showToast(R.string.passwordnew);
            } else {
                if (!SystemUtil.hasNoSpaces(newPwd2) || !(newPwd2.length() >= 6)) {
                    showToast(R.string.resgin_passwordtwos);
                } else {
                    if (!newPwd1.equals(newPwd2)) {
                        showToast(R.string.modifynew_pwderr);
                    } else {
                        String tmpCodeStr = codeEt.getText().toString().trim();
                        if (tmpCodeStr.length() == 0) {
                            showToast(R.string.shanghu_shopname12);
                        } else {
                            try {
                                // The hashes are stored in fields before getModify because
                                // getModify reads oldpassword and newpassword instead of taking
                                // them as arguments.
                                newpassword = SystemUtil.md5(newPwd1);
                                oldpassword = SystemUtil.md5(oldPwd);
                                // The request is sent and the loading dialog shown only when the
                                // network check passes; otherwise a network error toast appears
                                // and nothing is sent.
                                if (SystemUtil.isNetworkConnected()) {
                                    getModify(tmpCodeStr);
                                    showProgressDialog(R.string.loading);
                                } else {
                                    showToast(R.string.networkerr);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        }
    }

    // 提交修改密码
    private void getModify(String code) {
        // Builds the JSON body with the keys code, OldPWD and NewPWD, uppercasing both digests,
        // and sends it as the ChangePassword action.
        try {
            JSONObject json = new JSONObject();
            json.put("code", code);
            json.put("OldPWD", oldpassword.toUpperCase());
            json.put("NewPWD", newpassword.toUpperCase());
            String str = json.toString();
            AsyncHttpUtils.sendRequestSafely(str, "ChangePassword", ApiUrls.userHandlerUrl, new AsyncHttpUtils.OnResponseListener() {

                @Override
                public void onResponse(int arg0, String arg1, Throwable arg2) {
                    try {
                        handleModifyResponse(arg1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void handleModifyResponse(String response) throws JSONException {
        // The dialog is hidden first so it closes even when the reply is null or the JSON parse
        // below throws. A JSONException, including one for a missing Code or Message key,
        // propagates to the listener in getModify, which prints it.
        hideProgressDialog();
        if (response == null) {
            showToast(R.string.dataerr);
        } else {
            JSONObject json = new JSONObject(response);
            // Only the exact string "0000" counts as success, which sets result code 11 for the
            // caller and closes the screen; any other code shows the server's Message.
            if (json.getString("Code").equals("0000")) {
                setResult(11);
                finish();
            } else {
                String message = json.getString("Message");
                showToast(message);
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // One watcher is shared by all four fields, so every edit re-reads all of them. Submit is
        // enabled with the orange background only when all four are non-empty after trimming;
        // otherwise it is disabled and grey.
        String oldPassword = mOldpwd.getText().toString().trim();
        String newpassword1 = mNewPwd1.getText().toString().trim();
        String newpassword2 = mNewPwd2.getText().toString().trim();
        String code = codeEt.getText().toString().trim();
        if (oldPassword.equals("") || newpassword1.equals("") || newpassword2.equals("") || code.equals("")) {
            mModify_password_btn.setEnabled(false);
            mModify_password_btn.setBackgroundResource(R.drawable.btn_round_conner_gray);
        } else {
            mModify_password_btn.setEnabled(true);
            mModify_password_btn.setBackgroundResource(R.drawable.btn_round_conner_orange);
        }
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // A field's clear button is visible only while that field has focus and holds text;
        // visibility is recomputed on focus changes, not while typing.
        switch (view.getId()) {
            case R.id.oldpwd:
                bClearoldPwd.setVisibility((hasFocus && !TextUtils.isEmpty(mOldpwd.getText().toString())) ? View.VISIBLE : View.INVISIBLE);
                break;
            case R.id.newpwd:
                bClearNewPwd.setVisibility((hasFocus && !TextUtils.isEmpty(mNewPwd1.getText().toString())) ? View.VISIBLE : View.INVISIBLE);
                break;
            case R.id.newpwd2:
                bClearNewPwd2.setVisibility((hasFocus && !TextUtils.isEmpty(mNewPwd2.getText().toString())) ? View.VISIBLE : View.INVISIBLE);
                break;
            case R.id.code_et:
                clearCode.setVisibility((hasFocus && !TextUtils.isEmpty(codeEt.getText().toString())) ? View.VISIBLE : View.INVISIBLE);
                break;
        }
    }

    /**
     * Cancels and drops the current timer; when no timer exists, it does nothing.
     */
    private void stopCountDownTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * Reply model for the code request: the success flag and Message come from BaseResponse, and
     * Data.mobile is the number shown in the confirmation text.
     */
    public static class GetCodeRes extends BaseResponse {
        public Data Data;

        public static class Data implements Serializable {
            public String mobile;
        }
    }
}
