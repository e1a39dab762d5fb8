/*
 * Opens a private preferences file by name and writes one boolean with apply, which updates memory
 * at once and saves to disk in the background.
 */
package app.boot;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPrefsHelper {

    public static SharedPreferences getPrefs(Context context, String key) {
        return context.getSharedPreferences(key, context.MODE_PRIVATE);
    }

    public static void putBoolean2(SharedPreferences prefs, String key, boolean value) {
        prefs.edit().putBoolean(key,value).apply();
    }
}
