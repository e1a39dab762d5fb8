package com.elvelin.framework.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.SwitchCompat;

/**
 * 设置页用的开关按钮：点一下在开、关之间切换，
 * isChecked/setChecked/setOnCheckedChangeListener 与 CompoundButton 相同。
 */
public class MySelfSwitchButton extends SwitchCompat {

    public MySelfSwitchButton(Context context) {
        super(context);
    }

    public MySelfSwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MySelfSwitchButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
