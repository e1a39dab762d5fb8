/*
 * Stand-in for the BJCA signet SDK (cn.org.bjca.signet), which no registry serves: JSON of the
 * signet server's requests and replies (Gson).
 */
package cn.org.bjca.signet.component.core.util;

import com.google.gson.Gson;

public class JsonUtil {
    private static final Gson GSON = new Gson();

    public static <T> T fromJson(String json, Class<T> type) {
        return GSON.fromJson(json, type);
    }

    public static String toJson(Object src) {
        return GSON.toJson(src);
    }
}
