/*
 * Stand-in for the BJCA signet SDK (cn.org.bjca.signet), which no registry serves: the SDK's own
 * settings (e.g. CURRENT_MSSP_ID, the user logged in last), kept in SharedPreferences.
 */
package cn.org.bjca.signet.component.core.util;

import android.content.Context;

public class PreferenceUtil {
    private static final String FILE = "signet_settings";

    public static String getString(Context context, String key) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE).getString(key, null);
    }

    public static void putString(Context context, String key, String value) {
        context.getSharedPreferences(FILE, Context.MODE_PRIVATE).edit().putString(key, value).commit();
    }
}
