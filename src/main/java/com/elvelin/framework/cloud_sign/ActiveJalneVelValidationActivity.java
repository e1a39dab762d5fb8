/*
 * Runs a verification screen where the user enters a six-digit phone code, an amount and a second
 * six-digit code on a custom numeric keyboard, then submits all three for checking. The field the
 * user taps sets mode, which indexes both currentInputs and maxLength, so the keyboard is seeded
 * and capped for that field and its output goes back to the same slot. Each keystroke passes
 * through onGotInput to a per-field renderer and then to updateFocus, which moves the underline
 * highlight. After a successful send, the send button runs a 60-second countdown; after a
 * successful check, the screen opens the info activity and closes itself.
 */
package com.elvelin.framework.cloud_sign;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import com.elvelin.framework.base.SuperActivity;
import com.elvelin.framework.cloud_sign.Bean.JalneVelCodeRes;
import com.elvelin.framework.widget.NumIputKeyBoard;
import com.shifeng.vip.R;

import app.async.ActivityTask;
import app.jalnevel.JalneVelApi;

public class ActiveJalneVelValidationActivity extends SuperActivity {

    public NumIputKeyBoard inputer;
    /**
     * Index of the field being edited, one of the MODE_ constants; it selects the slot in
     * currentInputs and maxLength, so both arrays must keep the same order as these constants.
     */
    public int mode;

    public static final int MODE_PHONE_CODE = 0;
    public static final int MODE_AMOUNT = 1;
    public static final int MODE_REGISTER_CODE = 2;
    /**
     * Serves as both the idle label and the test in the action click handler: a code is only sent
     * while the button shows exactly this text, so clicks during the countdown are ignored.
     */
    private static final String ACTION_TEXT = "发送验证码";

    public TextView textView1,textView2,textView3,textView4,textView5,textView6,action,amount,regCode,next;
    public View line1,line2,line3,line4,line5,line6,line7,line8;
    public CountDownTimer countDownTimer;

    /**
     * Latest entry for each mode, null until that field is first edited: index 0 is the phone
     * code, 1 the amount, 2 the register code.
     */
    public String[] currentInputs = new String[]{null,null,null};

    /**
     * Per-mode cap handed to the keyboard: six characters for both codes and effectively no limit
     * for the amount.
     */
    public int[] maxLength = new int[]{6, Integer.MAX_VALUE,6};


    private void initView(){
        textView1= (TextView) findViewById(R.id.textView1);
        textView2= (TextView) findViewById(R.id.textView2);
        textView3= (TextView) findViewById(R.id.textView3);
        textView4= (TextView) findViewById(R.id.textView4);
        textView5= (TextView) findViewById(R.id.textView5);
        textView6= (TextView) findViewById(R.id.textView6);
        action= (TextView) findViewById(R.id.action);
        action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(ACTION_TEXT.equals(action.getText().toString())){
                    sendCode();
                }
            }
        });
        amount= (TextView) findViewById(R.id.amount);
        regCode= (TextView) findViewById(R.id.code);
        line1=findViewById(R.id.line1);
        line2=findViewById(R.id.line2);
        line3=findViewById(R.id.line3);
        line4=findViewById(R.id.line4);
        line5=findViewById(R.id.line5);
        line6=findViewById(R.id.line6);
        line7=findViewById(R.id.line7);
        line8=findViewById(R.id.line8);

        inputer = (NumIputKeyBoard) findViewById(R.id.inputer);
        // Keyboard output goes through onGotInput, which depends on mode having been set by one of
        // the field click handlers before the keyboard was shown.
        inputer.setOnInputListener(new NumIputKeyBoard.OnInputListener() {
            @Override
            public void onInput(String input) {
                onGotInput(input);
            }

            @Override
            public void hide(NumIputKeyBoard keyBoard) {
                hideNumInput();
            }
        });

        // All six digit boxes open the same phone-code entry, so the user cannot pick a single
        // digit position to edit.
        textView1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startInputPhoneCode();
            }
        });

        textView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startInputPhoneCode();
            }
        });

        textView3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startInputPhoneCode();
            }
        });
        textView4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startInputPhoneCode();
            }
        });

        textView5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startInputPhoneCode();
            }
        });
        textView6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startInputPhoneCode();
            }
        });
        amount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startInputAmount();
            }
        });
        regCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startInputRegCode();
            }
        });

        next = (TextView) findViewById(R.id.next);
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkInfo();
            }
        });
    }

    /**
     * Does nothing unless isAllComplete passes; the three entries are sent in mode order, and only
     * a true result opens the info screen and finishes this one.
     */
    private void checkInfo(){
        if(isAllComplete()){
            JalneVelApi.checkBankMoney(currentInputs[0],currentInputs[1],currentInputs[2],new ActivityTask<Boolean>(this,getString(R.string.loading)){
                @Override
                public void onData(Boolean isSuccess) {
                    if(isSuccess){
                        startActivity(new Intent(getApplicationContext(),ActiveJalneVelInfoActivity.class));
                        finishActivity();
                    }
                }
            });
        }
    }

    /**
     * Requests a code with the fixed arguments 1 and null; the countdown starts only when the
     * response data is non-null with result true, so a failed send leaves the button ready to send
     * again.
     */
    private void sendCode() {

        JalneVelApi.sendMobileCode(1,null,new ActivityTask<JalneVelCodeRes.Data>(this,getString(R.string.loading)){
            @Override
            public void onData(JalneVelCodeRes.Data data) {
                if(data != null && data.result){
                    // 开始倒计时
                    startCountdown();
                }
            }
        });
    }

    /**
     * Cancels any running timer first so repeated sends never leave two timers writing to the
     * button. It ticks each second for 60 seconds, showing whole seconds left (42500 ms left shows
     * 42秒) on a grey background; onFinish restores the label, which makes sending possible again.
     */
    public void startCountdown(){
        stopCountDown();
        countDownTimer = new CountDownTimer(60000,1000){

            @Override
            public void onTick(long millisUntilFinished) {
                action.setText(millisUntilFinished/1000+"秒");
                action.setBackgroundColor(0xffd6d6d6);
            }

            @Override
            public void onFinish(){
                action.setText(ACTION_TEXT);
                action.setBackgroundResource(R.drawable.index_color);
            }

        }.start();
    }

    /**
     * Nulls the field after cancelling, so a second call does nothing; onDestroy uses this to stop
     * ticks from updating the views of a destroyed screen.
     */
    private void stopCountDown() {
        if(countDownTimer !=null){
            countDownTimer.cancel();
            countDownTimer=null;
        }
    }

    /**
     * Requires a non-empty amount and a register-code entry of exactly maxLength[0] characters,
     * which is 6; the phone-code slot is not examined here.
     */
    private boolean isAllComplete(){
        boolean amount = !TextUtils.isEmpty(currentInputs[1]);
        boolean phoneCode = !TextUtils.isEmpty(currentInputs[2]) && currentInputs[2].length() == maxLength[0];
        return amount && phoneCode ;
    }

    /**
     * Acts only while the keyboard is visible. Visibility is set to GONE first, then a 300 ms
     * slide down by the keyboard's own height, combined with a fade-out, plays on it.
     */
    public void hideNumInput(){
        if(inputer.getVisibility() == View.VISIBLE){
            inputer.setVisibility(View.GONE);

            TranslateAnimation m_translateAnimation = new TranslateAnimation(0, 0, 0, inputer.getHeight());

            AlphaAnimation am = new AlphaAnimation(1,0f);

            AnimationSet set = new AnimationSet(true);
            set.addAnimation(m_translateAnimation);
            set.addAnimation(am);
            set.setDuration(300);

            inputer.startAnimation(set);
        }
    }
    /**
     * Mirror of hideNumInput: acts only while the keyboard is hidden, then slides it up from its
     * own height while fading it in over 300 ms.
     */
    public void showNumInput(){
        if(inputer.getVisibility()  != View.VISIBLE){
            inputer.setVisibility(View.VISIBLE);

            //平移动画
            TranslateAnimation m_translateAnimation = new TranslateAnimation(0,0,inputer.getHeight(),0);

            AlphaAnimation am = new AlphaAnimation(0f, 1f);

            AnimationSet set = new AnimationSet(true);
            set.addAnimation(m_translateAnimation);
            set.addAnimation(am);
            set.setDuration(300);

            inputer.startAnimation(set);
        }
    }

    public void startInputPhoneCode(){
        mode = MODE_PHONE_CODE;
        initNumInput();
    }
    public void startInputAmount(){
        mode = MODE_AMOUNT;
        initNumInput();
    }
    public void startInputRegCode(){
        mode = MODE_REGISTER_CODE;
        initNumInput();
    }
    /**
     * Ignores input when mode is outside currentInputs. The value is stored before dispatching, so
     * updateFocus, which runs last, sees the new length.
     */
    public void onGotInput(String input){
        if(mode>= currentInputs.length){
            return;
        }
        currentInputs[mode] = input;
        if(mode ==MODE_PHONE_CODE){
            onGotInputPhoneCode(input);
        }
        else if(mode ==MODE_AMOUNT){
            onGotInputAmount(input);
        }
        else if(mode ==MODE_REGISTER_CODE){
            onGotInputRegCode(input);
        }
        updateFocus();
    }
    /**
     * Updates the highlight first, then shows the keyboard and seeds it with this field's saved
     * text and length cap, so editing picks up where it left off.
     */
    private void initNumInput() {
        updateFocus();
        showNumInput();
        inputer.setCurrentInput(currentInputs[mode]);
        inputer.setMaxLength(maxLength[mode]);
    }
    private void onGotInputAmount(String input){
        amount.setText(input);
    }
    private void onGotInputRegCode(String input){
        regCode.setText(input);
    }
    /**
     * Highlights the underline under the next box to fill: the phone-code length picks one of
     * line1 to line6, so length 3 lights line4, and a length of 5 or more keeps line6 lit. In
     * other modes all six stay grey, and line7 or line8 shows only for the amount or the
     * register-code field.
     */
    public void updateFocus(){

        boolean phoneCode1 = mode == MODE_PHONE_CODE &&  TextUtils.isEmpty(currentInputs[mode]);
        boolean phoneCode2 = mode == MODE_PHONE_CODE && !TextUtils.isEmpty(currentInputs[mode])  && currentInputs[mode].length() ==1 ;
        boolean phoneCode3 = mode == MODE_PHONE_CODE && !TextUtils.isEmpty(currentInputs[mode])  && currentInputs[mode].length() ==2 ;
        boolean phoneCode4 = mode == MODE_PHONE_CODE && !TextUtils.isEmpty(currentInputs[mode])  && currentInputs[mode].length() ==3 ;
        boolean phoneCode5 = mode == MODE_PHONE_CODE && !TextUtils.isEmpty(currentInputs[mode])  && currentInputs[mode].length() ==4 ;
        boolean phoneCode6 = mode == MODE_PHONE_CODE && !TextUtils.isEmpty(currentInputs[mode])  && currentInputs[mode].length() >=5 ;

        boolean amount = mode == MODE_AMOUNT;
        boolean regCode = mode == MODE_REGISTER_CODE;

        if(phoneCode1){
            line1.setBackgroundResource(R.drawable.index_color);
        }else{
            line1.setBackgroundColor(0xffebebeb);
        }

        if(phoneCode2){
            line2.setBackgroundResource(R.drawable.index_color);
        }else{
            line2.setBackgroundColor(0xffebebeb);
        }
        if(phoneCode3){
            line3.setBackgroundResource(R.drawable.index_color);
        }else{
            line3.setBackgroundColor(0xffebebeb);
        }

        if(phoneCode4){
            line4.setBackgroundResource(R.drawable.index_color);
        }else{
            line4.setBackgroundColor(0xffebebeb);
        }

        if(phoneCode5){
            line5.setBackgroundResource(R.drawable.index_color);
        }else{
            line5.setBackgroundColor(0xffebebeb);
        }
        if(phoneCode6){
            line6.setBackgroundResource(R.drawable.index_color);
        }else{
            line6.setBackgroundColor(0xffebebeb);
        }

        line7.setVisibility(amount ? View.VISIBLE : View.GONE);
        line8.setVisibility(regCode ? View.VISIBLE : View.GONE);
    }
    /**
     * Puts one character in each box and clears the boxes past the input's length, so "42" fills
     * the first two and empties the other four; a null input clears all six. Once there are six or
     * more characters, focus is requested on the amount view.
     */
    public void onGotInputPhoneCode(String input){
        if(input == null){
            input = "";
        }
        textView1.setText(input.length()> 0 ? input.charAt(0)+"" : null);
        textView2.setText(input.length() > 1 ? input.charAt(1)+"" : null);
        textView3.setText(input.length() > 2 ? input.charAt(2)+"" : null);
        textView4.setText(input.length() > 3 ? input.charAt(3)+"" : null);
        textView5.setText(input.length() > 4 ? input.charAt(4)+"" : null);
        textView6.setText(input.length() > 5 ? input.charAt(5)+"" : null);

        if(input.length() >= 6){
            amount.requestFocus();;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.active_cloud_sign);
        initView();
    }

    /**
     * Stops the countdown before the superclass teardown so no pending tick reaches this
     * activity's views.
     */
    @Override
    public void onDestroy() {
        stopCountDown();
        super.onDestroy();
    }
}
