/*
 * Title bar that inflates the layout named by getLayoutResId into itself, with a back button and a
 * title view. By default the back button finishes the hosting activity. Subclasses swap the layout
 * by overriding getLayoutResId and extend initView to find more views. Every constructor calls
 * initView before any subclass constructor body runs, so subclass fields set there must not have
 * initializers, which would overwrite them.
 */
package com.elvelin.framework.ui22.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.widget.TextViewCompat;

import app.library.resources.Styleable;

import com.shifeng.vip.R;

public class TitleBar extends FrameLayout {
    private ImageView close;
    public TextView title;

    public TitleBar(Context context) {
        super(context);
        initView(context, null);
    }

    public int getLayoutResId() {
        return R.layout.title_bar;
    }

    /**
     * When attrs exist, values are read by index from Styleable.TitleBar. Index 0 shows the back
     * button (default true), index 2 selects the light look (default false), and index 1 is the
     * title text.
     */
    public void initView(Context context, AttributeSet attrs) {
        LayoutInflater.from(getContext()).inflate(getLayoutResId(), this, true);
        close = (ImageView) findViewById(R.id.close);
        title = (TextView) findViewById(com.shifeng.vip.R.id.title);

        if (attrs != null) {
            TypedArray a = context.getTheme().obtainStyledAttributes(attrs, Styleable.TitleBar, 0, 0);

            try {
                boolean showBack = a.getBoolean(0, true);
                boolean light = a.getBoolean(2, false);

                if (showBack) {
                    close.setVisibility(View.VISIBLE);
                    // The light look uses a different back icon and white title text, instead of
                    // black_custom.
                    close.setImageResource(light ? R.drawable.ic_menu_back : R.drawable.ic_menu_back_b);
                } else {
                    close.setVisibility(View.GONE);
                }

                // Title text and color are set only when attrs exist. The single-argument
                // constructor keeps the layout's own values.
                title.setText(a.getString(1));
                title.setTextColor(ContextCompat.getColor(context, light ? R.color.white : R.color.black_custom));
            } finally {
                // Recycled in finally, so the TypedArray is released even if a lookup throws.
                a.recycle();
            }
        }

        // The default back action casts the context to Activity, so it needs the view to be
        // inflated with an Activity context. setBackListener replaces it.
        close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Activity) getContext()).finish();
            }
        });
    }


    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public TitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }


    public void setBackListener(OnClickListener listener) {
        close.setOnClickListener(listener);
    }

    public void setBackVisible(boolean visible) {
        close.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setTitle(int title) {
        this.title.setText(title);
    }

    public void setTitle(String title) {
        this.title.setText(title);
    }

    public void setTitleAutosize() {
        // Uniform autosize scales the title text to fit the view's bounds.
        TextViewCompat.setAutoSizeTextTypeWithDefaults(title, TextView.AUTO_SIZE_TEXT_TYPE_UNIFORM);
    }
}
