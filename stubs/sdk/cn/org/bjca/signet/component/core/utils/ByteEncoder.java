/*
 * Stand-in for the BJCA signet SDK (cn.org.bjca.signet), which no registry serves: encodes bytes as
 * Base64 text (no line breaks).
 */
package cn.org.bjca.signet.component.core.utils;

import android.util.Base64;

public class ByteEncoder {
    public static String encode(byte[] bytes) {
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }
}
