/*
 * Title bar whose option is a text button, shown only when it is given text. It inflates
 * title_bar_with_option. After the parent class finds the option view, it keeps that view in a
 * private TextView field that shadows the inherited View field; both refer to the same view.
 */
package com.elvelin.framework.ui22.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.shifeng.vip.R;

import app.util.StringUtil;

public class TitleBarWithTextOption extends TitleBarWithOption {
    private TextView option;

    public TitleBarWithTextOption(Context context) {
        super(context);
    }

    public TitleBarWithTextOption(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TitleBarWithTextOption(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.title_bar_with_option;
    }

    @Override
    public void initView(Context context, AttributeSet attrs) {
        super.initView(context, attrs);
        // The inherited field is set by super.initView, so this cast must come after that call.
        option = (TextView) super.option;
    }

    public void setOption(int res) {
        // A resource id of 0 hides the option; any other id sets its text and shows it.
        if (res != 0) {
            option.setText(res);
            option.setVisibility(View.VISIBLE);
        } else {
            option.setVisibility(View.GONE);
        }
    }

    public void setOption(String content) {
        // Empty text hides the option rather than showing a blank button.
        if (StringUtil.isNotEmpty(content)) {
            option.setText(content);
            option.setVisibility(View.VISIBLE);
        } else {
            option.setVisibility(View.GONE);
        }
    }
}
