/*
 * Stand-in for cn.bleu's SlideDetailsLayout (not served by any registry here): a plain vertical
 * LinearLayout that shows its children one under the other. It does not slide, so it stays
 * CLOSE and never calls the listener it keeps.
 */
package cn.bleu.widget.slidedetails;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class SlideDetailsLayout extends LinearLayout {
    public enum Status {
        OPEN, CLOSE
    }

    public interface OnSlideDetailsListener {
        void onStatucChanged(Status status);
    }

    private OnSlideDetailsListener listener;

    public SlideDetailsLayout(Context context) {
        this(context, null);
    }

    public SlideDetailsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setOnSlideDetailsListener(OnSlideDetailsListener listener) {
        this.listener = listener;
    }
}
