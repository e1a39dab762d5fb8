/*
 * Goods-list title bar built on TitleBarWithOption. Its layout puts an EditText where the title
 * sits, an image option button, and a label area with a remove control. initView runs from the
 * TitleBar constructor, so these views are found before this class's constructor body runs.
 */
package com.elvelin.framework.ui22.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.shifeng.vip.R;

import app.util.StringUtil;

public class TitleBarOfGoodsList extends TitleBarWithOption {
    private TextView label;
    private View labelLayout;
    private EditText search;
    private ImageView option;
    private View remove;

    public TitleBarOfGoodsList(Context context) {
        super(context);
    }

    public TitleBarOfGoodsList(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TitleBarOfGoodsList(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public EditText getSearch() {
        return search;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.title_bar_goods_list;
    }

    @Override
    public void initView(Context context, AttributeSet attrs) {
        super.initView(context, attrs);

        labelLayout = findViewById(R.id.layout);
        label = (TextView) findViewById(R.id.label);
        remove = findViewById(R.id.remove);
        // In this layout the inherited title view is an EditText and the option view is an
        // ImageView. Both casts depend on that layout.
        search = (EditText) title;
        option = (ImageView) super.option;
    }

    public void setLabel(String label) {
        // An empty label hides the whole labelLayout instead of showing blank text. The old text
        // stays in the hidden view.
        if (StringUtil.isNotEmpty(label)) {
            this.label.setText(label);
            labelLayout.setVisibility(View.VISIBLE);
        } else {
            labelLayout.setVisibility(View.GONE);
        }
    }

    public void setOption(int res) {
        // A resource id of 0 hides the option button; any other id sets its image and shows it.
        if (res != 0) {
            option.setImageResource(res);
            option.setVisibility(View.VISIBLE);
        } else {
            option.setVisibility(View.GONE);
        }
    }

    public void setRemoveListener(OnClickListener listener) {
        remove.setOnClickListener(listener);
    }
}
