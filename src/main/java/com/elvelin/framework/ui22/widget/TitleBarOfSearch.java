/*
 * Search header reusing TitleBarWithTextOption with its own layout, where the inherited title view
 * holds the search text. getSearchContent and setSearchContent read and write that view, and the
 * text option is set through the inherited setOption methods.
 */
package com.elvelin.framework.ui22.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.shifeng.vip.R;

public class TitleBarOfSearch extends TitleBarWithTextOption {
    public TitleBarOfSearch(Context context) {
        super(context);
    }

    public TitleBarOfSearch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TitleBarOfSearch(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public String getSearchContent() {
        return title.getText().toString();
    }

    public void setSearchContent(String text) {
        title.setText(text);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.title_bar_of_searach;
    }
}
