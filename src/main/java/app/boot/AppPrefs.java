/*
 * Reads and sets two one-way boolean flags, protocol agreement and intro seen, in the private
 * preferences file named by PREFS_KEY. Both read false until they are set, and nothing here clears
 * them.
 */
package app.boot;

import android.content.Context;

public class AppPrefs {
    private static final String PREFS_KEY = "app";

    public static boolean isProtocolAgreed(Context context) {
        return SharedPrefsHelper.getPrefs(context, PREFS_KEY).getBoolean("agreedProtocal", false);
    }

    public static boolean isIntroShown(Context context) {
       return SharedPrefsHelper.getPrefs(context, PREFS_KEY).getBoolean("introed", false);
    }

    public static void setProtocolAgreed(Context context) {
        SharedPrefsHelper.putBoolean2(SharedPrefsHelper.getPrefs(context, PREFS_KEY), "agreedProtocal", true);

    }

    public static void setIntroShown(Context context) {
        SharedPrefsHelper.putBoolean2(SharedPrefsHelper.getPrefs(context, PREFS_KEY), "introed", true);
    }
}
