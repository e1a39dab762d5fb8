/*
 * Shows a screen where the authorized person's phone number is replaced after a verification code
 * is sent to the new number. On creation it either fetches client info through getClientInfo or
 * restores the saved JalneVelChangePhoneData, then fills the name, id and old-phone fields and
 * sets the code button. getCode validates the inputs and calls sendCode, whose reply stores the
 * new phone, code and request time in data and starts a one-minute countdown. action compares the
 * typed code with the stored one before confirm calls changeAuthPhone, and the activity finishes
 * only on a true reply.
 */
package com.elvelin.framework.cloud_sign;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elvelin.framework.base.SuperActivity;
import com.elvelin.framework.cloud_sign.Bean.JalneVelActiveInfoRes;
import com.elvelin.framework.cloud_sign.Bean.JalneVelChangePhoneData;
import com.elvelin.framework.cloud_sign.Bean.JalneVelCodeRes;
import com.shifeng.vip.R;

import app.async.ActivityTask;
import app.jalnevel.JalneVelApi;
import app.util.ToastUtil;

//云签-修改手机号码
public class JalneVelChangePhoneActivity extends SuperActivity {
    @BindView(R.id.name)
    public EditText name;
    @BindView(R.id.id)
    public EditText id;
    @BindView(R.id.phone)
    public EditText phone;
    @BindView(R.id.new_phone)
    public EditText new_phone;
    @BindView(R.id.code)
    public EditText code;
    @BindView(R.id.get_code)
    public TextView getCode;
    @BindView(R.id.action)
    public TextView action;

    /**
     * Holds the fetched client info plus the pending new phone, the code returned by the server
     * and the time it was fetched; every handler returns early while it is null.
     */
    public JalneVelChangePhoneData data;

    /**
     * The label also acts as a state flag: getCode compares the button text to it to tell whether
     * a countdown is still running.
     */
    public final String GET_CODE = "获取验证码";
    public CountDownTimer countDownTimer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.modify_authorized_person_phone_activity);
        ButterKnife.bind(this);
        initView();

        // When saved state holds data, no network fetch is made and updateView resumes the
        // countdown from the saved request time.
        data = savedInstanceState == null ? null : ((JalneVelChangePhoneData)savedInstanceState.getSerializable("data"));
        if(data == null){
            initData();
        }else{
            updateView();
        }
    }

    @Override
    public void onDestroy() {
        // Cancelling here keeps a running timer from updating the button after the activity is
        // destroyed.
        stopCountDown();
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("data", data);
    }

    @OnClick
    public void close(){
        finish();
    }

    @OnClick
    public void getCode(){
        String originalPhone = phone.getText().toString().trim();
        String currentPhone = new_phone.getText().toString().trim();

        if (TextUtils.isEmpty(originalPhone)){
            ToastUtil.showMessage("没有旧手机号");
            return;
        }

        if(!isNewPhoneValid(currentPhone)){
            ToastUtil.showMessage("请输入正确的新手机号");
            return;
        }

        // During a countdown the button shows remaining seconds, so repeat taps do nothing until
        // onFinish restores this label.
        if(!GET_CODE.equals(getCode.getText().toString())){
            return;
        }

        sendCode(currentPhone);
    }

    @OnClick
    public void action(){
        if(data == null || TextUtils.isEmpty(data.code)){
            return;
        }

        String current = code.getText().toString().trim();
        // The typed code is checked only against the code kept from the sendMobileCode reply,
        // after trimming, so confirm runs only on an exact match.
        boolean isValid = TextUtils.equals(data.code, current);
        if(isValid){
            confirm();
        }else{
            ToastUtil.showMessage("验证码不正确");
        }
    }

    private void initView() {

    }

    //发送验证码
    private void sendCode(final String newPhone){
        if(data == null) return;

        JalneVelApi.sendMobileCode(3, newPhone, new ActivityTask<JalneVelCodeRes.Data>(this, getString(R.string.loading)){
            @Override
            public void onData(JalneVelCodeRes.Data t) {
                // A failed or empty reply leaves data unchanged, so the button stays on its label
                // and can be tapped again.
                if(data == null || t == null || !t.result || TextUtils.isEmpty(t.code)){
                    return;
                }

                // The number is taken from the request, so confirm submits it even if the
                // new-phone field is edited later.
                data.newPhone = newPhone;
                data.code = t.code;
                data.getCodeTime = System.currentTimeMillis();
                updateCodeView();
            }
        });
    }

    private boolean isNewPhoneValid(String phone){
        // Only length is checked: "12345678901" passes and "1234567890" fails, with no check that
        // the characters are digits.
        return !TextUtils.isEmpty(phone) && phone.length() == 11;
    }

    private void confirm(){
        if(data == null || TextUtils.isEmpty(data.newPhone)){
            return;
        }

        JalneVelApi.changeAuthPhone(data.newPhone, new ActivityTask<Boolean>(this, getString(R.string.loading)){
            @Override
            public void onData(Boolean succ) {
                // A null or false reply keeps the screen open with nothing shown.
                if(succ != null && succ){
                    finishActivity();
                }
            }
        });
    }

    public void initData(){
        JalneVelApi.getClientInfo(new ActivityTask<JalneVelActiveInfoRes.Data>(this, getString(R.string.loading)){
            @Override
            public void onData(JalneVelActiveInfoRes.Data t) {
                updateData(t);
            }
        });
    }

    private void updateData(JalneVelActiveInfoRes.Data data){
        // Replaces any earlier state, including a pending code, with a fresh wrapper around the
        // fetched info.
        this.data = new JalneVelChangePhoneData(data);
        updateView();
    }

    private void updateView(){
        if(data != null){
            updateInfoView();
            updateCodeView();
        }
    }

    private void updateInfoView(){
        JalneVelActiveInfoRes.Data data = this.data.info;
        if(data != null){
            fillUserInfo(data.infodata);
        }
    }

    /**
     * Reads data without a null check; both callers, updateView and the sendCode callback, check
     * it first.
     */
    private void updateCodeView(){
        stopCountDown();
        long lapse = System.currentTimeMillis() - data.getCodeTime;
        // A code fetched 20 s ago gives a lapse of 20000 ms, so a 40000 ms timer is started below;
        // at a minute or more the button is enabled at once.
        if(lapse >= DateUtils.MINUTE_IN_MILLIS){
            getCode.setText(GET_CODE);
            getCode.setActivated(true);
            return;
        }

        countDownTimer = new CountDownTimer(DateUtils.MINUTE_IN_MILLIS - lapse, DateUtils.SECOND_IN_MILLIS){
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division shows whole seconds, so 39500 ms left displays as 39.
                getCode.setText("剩余".concat((millisUntilFinished / DateUtils.SECOND_IN_MILLIS) + "秒"));
                getCode.setActivated(false);
            }

            @Override
            public void onFinish() {
                getCode.setText(GET_CODE);
                getCode.setActivated(true);
            }
        }.start();
    }

    private void stopCountDown(){
        if(countDownTimer != null){
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    private void fillUserInfo(JalneVelActiveInfoRes.Info data){
        if(data != null){
            // Each field is filled only while empty, so text the user typed or that the system
            // restored is kept.
            if(TextUtils.isEmpty(name.getText().toString())){
                name.setText(data.AUTHNAME);
            }

            if(TextUtils.isEmpty(id.getText().toString())){
                id.setText(data.AUTHCART);
            }

            if(TextUtils.isEmpty(phone.getText().toString())){
                phone.setText(data.AUTHPHONE);
            }
        }else{
            // Null info clears all three fields, even ones the user has typed in.
            name.setText(null);
            id.setText(null);
            phone.setText(null);
        }
    }
}
