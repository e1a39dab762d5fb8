/*
 * Shrinks an activity's content view while the soft keyboard covers part of the window. attach
 * registers a global-layout listener on the first child of android.R.id.content. On every layout
 * pass, adjustLayout compares the visible window height with the root height and sets that child's
 * height.
 */
package app.ui.base;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

public class SoftKeyboardResizer {
    public static void attach(Activity activity) {
        // The registered listener keeps the new object reachable, so the caller does not have to
        // hold a reference.
        new SoftKeyboardResizer(activity);
    }

    public View contentView;
    public FrameLayout.LayoutParams contentParams;
    public int prevHeight;

    public SoftKeyboardResizer(Activity activity) {
        FrameLayout content = (FrameLayout)activity.findViewById(android.R.id.content);
        contentView = content.getChildAt(0);
        final ViewTreeObserver observer = contentView.getViewTreeObserver();
        observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                onLayoutChanged(SoftKeyboardResizer.this);
            }
        });

        // The child sits in the content FrameLayout, so its params are FrameLayout.LayoutParams.
        contentParams = (FrameLayout.LayoutParams)contentView.getLayoutParams();
    }

    public final int getVisibleHeight() {
        Rect rect = new Rect();
        contentView.getWindowVisibleDisplayFrame(rect);

        // Gives the height of the window area left visible, which shrinks while the keyboard
        // covers part of it.
        return rect.bottom - rect.top;
    }

    public static void onLayoutChanged(SoftKeyboardResizer resizer) {
        resizer.adjustLayout();
    }

    public final void adjustLayout() {
        int visibleHeight = getVisibleHeight();
        // Skips the work when the visible height has not changed. This also stops the
        // requestLayout below from triggering repeated passes.
        if (visibleHeight != prevHeight) {
            int height = contentView.getRootView().getHeight();
            // For example, root 2000 and visible 1200 give a diff of 800, which is above 500, so
            // the height becomes 1200. Visible 1900 gives a diff of 100, and the height returns to
            // -1 (MATCH_PARENT).
            int diff = height - visibleHeight;
            // a covered part larger than a quarter of the root is taken as the soft keyboard
            if (diff > height / 4) {
                contentParams.height = height - diff;
            } else {
                contentParams.height = -1;
            }

            contentView.requestLayout();

            prevHeight = visibleHeight;
        }
    }
}
