/*
 * A single shared instance; its exit finishes the given activity and those below it with the same
 * affinity.
 */
package core;

import android.app.Activity;

/**
 * 应用退出: 关闭当前任务中的全部界面.
 */
public class AppManager {
    private static final AppManager INSTANCE = new AppManager();

    public static AppManager getInstance() {
        return INSTANCE;
    }

    public void exit(Activity activity) {
        activity.finishAffinity();
    }
}
