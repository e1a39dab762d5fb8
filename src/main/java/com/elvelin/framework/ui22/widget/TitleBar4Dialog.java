/*
 * Dialog header that inflates title_bar2 into itself and shows a bold title. It forwards close
 * taps to a Listener set through setListner. Unlike TitleBar it closes nothing itself, so with no
 * listener a close tap does nothing.
 */
package com.elvelin.framework.ui22.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.shifeng.vip.R;

public class TitleBar4Dialog extends FrameLayout {
    private View close;
    private TextView title;

    public TitleBar4Dialog(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.title_bar2, this, true);
        close = findViewById(R.id.close);
        title = (TextView) findViewById(com.shifeng.vip.R.id.title);
        // Fake bold draws the title bold through its paint, without needing a bold typeface.
        title.getPaint().setFakeBoldText(true);

        close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClose();
                }
            }
        });
    }

    public TitleBar4Dialog(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public TitleBar4Dialog(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Read on each click, so it can be set any time after construction.
     */
    private Listener listener;

    public void setListner(Listener listener) {
        this.listener = listener;
    }


    public void setTitle(int title) {
        this.title.setText(title);
    }

    public void setTitle(String title) {
        this.title.setText(title);
    }

    public interface Listener {
        void onClose();
    }
}
