package com.elvelin.framework.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.SwitchCompat;

/**
 * The settings screen's switch button: a tap toggles between on and off;
 * isChecked/setChecked/setOnCheckedChangeListener as in CompoundButton.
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
