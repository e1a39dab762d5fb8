/*
 * Logging helpers; error messages go to the Android log under the given tag.
 */
package app.util;

import android.util.Log;

public class LogUtil {

    public static void logDebug(String tag, String msg) {
    }

    public static void logError(String tag, String msg) {
        Log.e(tag, msg);
    }

}
