/*
 * Screen for activating the electronic signature: the user types a verification code, a password
 * and its confirmation on one shared NumIputKeyBoard. Tapping a field sets mode, which indexes
 * currentInputs and maxLength, then slides the keyboard in loaded with that field's stored text
 * and limit. Each input comes back through onGotInput, is saved under the current mode and drawn
 * in the matching field, with passwords masked. A 60 second countdown starts when the views are
 * set up and is cancelled on destroy; the action button opens ManageJalneVelActivity.
 */
package com.elvelin.framework.cloud_sign;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.elvelin.framework.base.SuperActivity;
import com.elvelin.framework.widget.NumIputKeyBoard;
import com.shifeng.vip.R;

/**
 * 激活电子签章时用的，需要重新设置密码
 */
public class ActiveJalneVelPasswordActivity extends SuperActivity {

    /**
     * The three modes are indexes into currentInputs and maxLength, so they must stay 0, 1 and 2
     * to match those arrays' length of 3.
     */
    public static final int MODE_CODE = 0;
    public static final int MODE_PWD = 1;
    public static final int MODE_PWD_CONFIRM = 2;

    /**
     * Text typed so far per mode, null until that field is first edited; kept so switching fields
     * restores each field's text on the keyboard.
     */
    public String[] currentInputs = new String[]{null, null, null};
    /**
     * Every field takes at most 6 digits.
     */
    public int[] maxLength = new int[]{6, 6, 6};
    public TextView countdown;
    public TextView code, pwd, pwd2;
    public TextView action;//激活按钮
    public CountDownTimer countDownTimer;
    public int mode;
    public NumIputKeyBoard inputer;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarTrans(false);
        setContentView(R.layout.active_cloud_sign_password);
        initView();
    }

    /**
     * 显示数字键盘，并初始化
     */
    private void initNumInput(){
        showNumInput();
        // The keyboard is reset to the stored text and limit of the field just chosen, so typing
        // continues where that field left off.
        inputer.setCurrentInput(currentInputs[mode]);
        inputer.setMaxLength(maxLength[mode]);
    }

    private void initView() {
        countdown = findViewById(R.id.countdown);
        code = findViewById(R.id.code);
        pwd = findViewById(R.id.pwd);
        pwd2 = findViewById(R.id.pwd2);
        inputer = findViewById(R.id.inputer);
        inputer.setOnInputListener(new NumIputKeyBoard.OnInputListener() {
            @Override
            public void hide(NumIputKeyBoard keyBoard) {
                ActiveJalneVelPasswordActivity.this.hideNumInput();
            }

            @Override
            public void onInput(String input) {
                onGotInput(input);
            }
        });
        pwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startInputPassword();
            }
        });
        pwd2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startInputPasswordConfirm();
            }
        });
        code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startInputCode();
            }
        });
        findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The countdown starts as soon as the views are built, not on any tap.
        startCountdown();
        action = findViewById(R.id.action);
        action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (userInputIsCorrect()) {
                    activeJalneVel();
                }
            }

        });
    }

    private boolean userInputIsCorrect(){
        //未做校验，始终通过
        return true;
    }

    /**
     * Finishing after starting ManageJalneVelActivity keeps this screen off the back stack.
     */
    private void activeJalneVel() {

        startActivity(new Intent(getApplicationContext(), ManageJalneVelActivity.class));
        finish();
    }

    @Override
    public void onDestroy() {
        // The timer is cancelled before the activity goes away so onTick stops writing to the
        // countdown view.
        stopCountDown();
        super.onDestroy();
    }

    private void stopCountDown(){
        if (countDownTimer!=null){
            // Clearing the field makes a second stopCountDown call, as startCountdown makes, do
            // nothing.
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * 开始输入密码
     */
    public void startInputPassword(){
        mode = MODE_PWD;
        initNumInput();
    }

    /**
     * 确认密码
     */
    public void startInputPasswordConfirm(){
        mode = MODE_PWD_CONFIRM;
        initNumInput();
    }

    /**
     * 输入验证码
     */
    public void startInputCode(){
        mode = MODE_CODE;
        initNumInput();
    }

    private void onGotInputPassword(String input){
        final CharSequence cs = transformPsw(input);
        pwd.setText(cs);
        // Masked text is drawn at 20sp, while an empty field drops back to 13sp.
        pwd.setTextSize(TypedValue.COMPLEX_UNIT_SP, TextUtils.isEmpty(cs)? 13 : 20);
    }

    private void onGotInputCode(String input){
        code.setText(input);
    }

    public void onGotInputPasswordConfirm(String input){
        final CharSequence cs = transformPsw(input);
        pwd2.setText(cs);
        pwd2.setTextSize(TypedValue.COMPLEX_UNIT_SP, TextUtils.isEmpty(cs)? 13 : 20);
    }

    /**
     * Masks the input with one '·' per character, e.g. "1234" becomes "····"; null gives an empty
     * result.
     */
    private CharSequence transformPsw(String input){
        final StringBuilder sb = new StringBuilder();
        if (input!=null){
            for (int i=0; i<input.length(); i++){
                sb.append('·');
            }
        }
        return sb;
    }

    public void onGotInput(String input) {
        // Skips storing when mode lies outside currentInputs.
        if (mode>=currentInputs.length) return;
        currentInputs[mode] = input;
        if (mode == MODE_CODE){
            onGotInputCode(input);
        }else if (mode == MODE_PWD){
            onGotInputPassword(input);
        }else if (mode == MODE_PWD_CONFIRM){
            onGotInputPasswordConfirm(input);
        }
    }

    public void hideNumInput(){
        // The visibility check keeps repeated hide calls from replaying the animation.
        if (inputer.getVisibility() == View.VISIBLE) {
            inputer.setVisibility(View.GONE);
            // Slides down by the keyboard's own height while fading out, over 300 ms.
            final TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, 0, inputer.getHeight());
            final AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
            final AnimationSet animationSet = new AnimationSet(true);
            animationSet.addAnimation(translateAnimation);
            animationSet.addAnimation(alphaAnimation);
            animationSet.setDuration(300);
            inputer.startAnimation(animationSet);
        }
    }

    public void showNumInput(){
        if (inputer.getVisibility()!=View.VISIBLE) {
            inputer.setVisibility(View.VISIBLE);
            // Mirrors hideNumInput: starts one keyboard height lower and fully transparent, then
            // moves up into place while fading in.
            final TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, inputer.getHeight(), 0);
            final AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
            final AnimationSet animationSet = new AnimationSet(true);
            animationSet.addAnimation(translateAnimation);
            animationSet.addAnimation(alphaAnimation);
            animationSet.setDuration(300);
            inputer.startAnimation(animationSet);
        }
    }

    public void startCountdown() {
        stopCountDown();
        countdown.setText("60秒");
        // Counts down 60000 ms with a tick every 1000 ms; onTick shows whole seconds left by
        // integer division, e.g. 59400 ms shows 59.
        countDownTimer = new CountDownTimer(60000, 1000){

            @Override
            public void onTick(long millisUntilFinished) {
                countdown.setText(millisUntilFinished/1000 + "秒");
            }

            @Override
            public void onFinish() {
                // The last tick can land above zero, so onFinish writes 0 itself.
                countdown.setText("0秒");
            }
        }.start();
    }
}
