/*
 * Provides an on-screen numeric keypad that builds a string in the buffer ss and reports the whole
 * string to an OnInputListener after each change. onFinishInflate inflates the keys and wires
 * their listeners, and dotable, read from the XML attributes by init, decides which layout is
 * used. Each key method checks inputable against maxLength, appends one character and calls
 * notifyInputChanged; del and clear shrink the buffer and notify the same way. The hide key either
 * asks the listener to hide the keyboard or makes it GONE itself.
 */
package com.elvelin.framework.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.shifeng.vip.R;

import app.library.resources.Styleable;

public class NumIputKeyBoard extends FrameLayout {

    /**
     * Picks the layout in onFinishInflate: true gives input_num_keyboard, false gives
     * input_num_keyboard_2. init reads it from attribute index 0, defaulting to true.
     */
    public boolean dotable;
    public StringBuilder ss = new StringBuilder();
    public OnInputListener onInputListener;
    public View hide;
    public int maxLength =Integer.MAX_VALUE;

    /**
     * init is not called here, so dotable stays false and the second layout is used if
     * onFinishInflate runs.
     */
    public NumIputKeyBoard(@NonNull Context context) {
        super(context);

    }

    public NumIputKeyBoard(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public NumIputKeyBoard(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs){
        TypedArray a = context.obtainStyledAttributes(attrs, Styleable.NumIputKeyBoard);
        dotable = a.getBoolean(0,true);
        a.recycle();
    }

    public void setOnInputListener(OnInputListener onInputListener) {
        this.onInputListener = onInputListener;
    }

    /**
     * Cuts an over-long buffer at once, so "12345" with maxLength 3 becomes "123", without calling
     * the listener.
     */
    public void setMaxLength(int maxLength){
        this.maxLength = maxLength;
        if(ss.length()>maxLength){
            ss.setLength(maxLength);
        }
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        int r = dotable ? R.layout.input_num_keyboard : R.layout.input_num_keyboard_2;
        LayoutInflater.from(getContext()).inflate(r, this, true);
        findViewById(R.id.textView1).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                num1();
            }
        });
        findViewById(R.id.textView2).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                num2();
            }
        });
        findViewById(R.id.textView3).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                num3();
            }
        });
        findViewById(R.id.textView4).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                num4();
            }
        });
        findViewById(R.id.textView5).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                num5();
            }
        });
        findViewById(R.id.textView6).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                num6();
            }
        });
        findViewById(R.id.textView7).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                num7();
            }
        });
        findViewById(R.id.textView8).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                num8();
            }
        });
        findViewById(R.id.textView9).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                num9();
            }
        });
        findViewById(R.id.textView10).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                num0();
            }
        });
        // The null check lets a layout without a dot view inflate without error; the keypad then
        // takes digits only.
        View dot = findViewById(R.id.dot);
        if(dot!=null) {
            dot.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    dot();
                }
            });
        }
        findViewById(R.id.del).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                del();
            }
        });
        // Kept in a field for setHidable, which therefore needs this method to have run first.
        hide = findViewById(R.id.hide);
        hide.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if(onInputListener!=null) {
                    onInputListener.hide(NumIputKeyBoard.this);
                }else {
                    setVisibility(GONE);
                }
            }
        });
    }

    public void clear(){
        ss.setLength(0);
        notifyInputChanged();
    }

    /**
     * Length is the only limit: with maxLength 3, "12" accepts one more key, and "123" ignores
     * digit and dot keys until del.
     */
    private boolean inputable(){
        return ss.length()<maxLength;
    }
    public void num0(){
        if(!inputable()){
            return;
        }
        ss.append("0");
        notifyInputChanged();
    }

    public void num1(){
        if(!inputable()){
            return;
        }
        ss.append("1");
        notifyInputChanged();
    }

    public void num2(){
        if(!inputable()){
            return;
        }
        ss.append("2");
        notifyInputChanged();
    }

    public void num3(){
        if(!inputable()){
            return;
        }
        ss.append("3");
        notifyInputChanged();
    }

    public void num4(){
        if(!inputable()){
            return;
        }
        ss.append("4");
        notifyInputChanged();
    }

    public void num5(){
        if(!inputable()){
            return;
        }
        ss.append("5");
        notifyInputChanged();
    }

    public void num6(){
        if(!inputable()){
            return;
        }
        ss.append("6");
        notifyInputChanged();
    }

    public void num7(){
        if(!inputable()){
            return;
        }
        ss.append("7");
        notifyInputChanged();
    }

    public void num8(){
        if(!inputable()){
            return;
        }
        ss.append("8");
        notifyInputChanged();
    }

    public void num9(){
        if(!inputable()){
            return;
        }
        ss.append("9");
        notifyInputChanged();
    }

    public void dot(){
        if(!inputable()){
            return;
        }
        ss.append(".");
        notifyInputChanged();
    }

    public void del(){
        // On an empty buffer nothing is removed and the listener is not called, unlike clear,
        // which always notifies.
        if(ss.length()>0){
            ss.deleteCharAt(ss.length()-1);
            notifyInputChanged();
        }
    }
    private void notifyInputChanged(){
        if(onInputListener!=null) {
            // The listener gets the full current text, not just the key pressed, so pressing 1, 2
            // and 3 sends "1", "12", then "123".
            onInputListener.onInput(getCurrentInput());
        }
    }

    public String getCurrentInput(){
        return ss.toString();
    }

    /**
     * Replaces the buffer without notifying the listener or applying maxLength. With maxLength 4,
     * "123456" is kept whole, and keys are ignored until three dels bring it to "123".
     */
    public void setCurrentInput(String cur){
        if(cur==null){
            cur = "";
        }
        ss = new StringBuilder(cur);
    }

    public void setHidable(boolean b){
        if(b){
            hide.setVisibility(VISIBLE);
        }else{
            // INVISIBLE keeps the hide key's space in the layout, so the other keys do not move.
            hide.setVisibility(INVISIBLE);
        }
    }

    /**
     * onInput receives the whole buffer after each change. hide takes the place of the hide key's
     * default GONE behaviour.
     */
    public interface OnInputListener{
        void onInput(String input);
        void hide(NumIputKeyBoard keyboard);
    }
}
