/*
 * Makes an activity's status bar transparent with dark icons. When the activity has no support
 * action bar, it also lays the content out beneath the status bar and pads the content root down
 * by the system status bar height. The root view must already exist, and each call adds the
 * padding again.
 */
package app.base.core.util;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

/**
 * 页面设置：状态栏透明、深色图标，页面内容下移一个状态栏的高度，不被状态栏盖住。
 * 在 setContentView 之后调用。
 */
public class ActivityUtils {

    public static void setup(Activity activity) {
        // Setting a status bar colour needs API 21, so older devices keep their default look.
        if (Build.VERSION.SDK_INT < 21) {
            return;
        }
        // 有 action bar 的页面不铺满全屏，内容从 action bar 下面开始
        boolean actionBar = activity instanceof AppCompatActivity && ((AppCompatActivity) activity).getSupportActionBar() != null;
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        // With an action bar, options holds nothing but the light-bar flag, so the layout stays
        // below the bars.
        int options = actionBar ? 0 : View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        if (Build.VERSION.SDK_INT >= 23) {
            options |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        window.getDecorView().setSystemUiVisibility(options);

        ViewGroup content = activity.findViewById(android.R.id.content);
        View root = content == null ? null : content.getChildAt(0);
        // An id of 0 means the platform dimension was not found, so no padding is added.
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (root != null && id > 0 && !actionBar) {
            root.setPadding(root.getPaddingLeft(), root.getPaddingTop() + activity.getResources().getDimensionPixelSize(id),
                    root.getPaddingRight(), root.getPaddingBottom());
        }
    }
}
