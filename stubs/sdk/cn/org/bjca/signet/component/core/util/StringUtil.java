/*
 * Stand-in for the BJCA signet SDK (cn.org.bjca.signet), which no registry serves: text helpers.
 */
package cn.org.bjca.signet.component.core.util;

import android.util.Base64;

public class StringUtil {
    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static String encodeBase64(byte[] bytes) {
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }
}
