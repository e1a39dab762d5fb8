/*
 * Abstract title bar that adds an option view from the subclass's layout and lets callers attach a
 * click listener to it. The view is found in initView after TitleBar has inflated the layout, so
 * every subclass layout needs a view with the option id.
 */
package com.elvelin.framework.ui22.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.shifeng.vip.R;

public abstract class TitleBarWithOption extends TitleBar {
    public View option;

    public TitleBarWithOption(Context context) {
        super(context);
    }

    public TitleBarWithOption(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TitleBarWithOption(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void initView(Context context, AttributeSet attrs) {
        super.initView(context, attrs);
        option = findViewById(R.id.option);
    }

    public void setOptionListener(OnClickListener listener) {
        option.setOnClickListener(listener);
    }
}
