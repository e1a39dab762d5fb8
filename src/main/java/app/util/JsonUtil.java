/*
 * Converts between JSON and objects with one Gson per thread, and turns empty input or any
 * conversion error into a null result after printing the stack trace.
 */
package app.util;

import android.text.TextUtils;

import com.google.gson.Gson;

import java.lang.reflect.Type;

public class JsonUtil {

    /**
     * ThreadLocal gives each thread its own Gson, created on that thread's first getGson call.
     */
    public static ThreadLocal<Gson> gsonHolder = new ThreadLocal<Gson>() {
        @Override
        public Gson initialValue() {
            return new Gson();
        }
    };

    public static Gson getGson() {
        return gsonHolder.get();
    }

    public static <T> T fromJson(String json, Class<T> classOfT) {
        // A null or empty string returns null without calling Gson, and so does malformed JSON or
        // a type mismatch, so callers cannot tell these cases apart.
        if (!TextUtils.isEmpty(json)) {
            try {
                Gson gson = getGson();
                T t = gson.fromJson(json, classOfT);
                return t;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Takes a Type so that generic targets such as a parameterised list can be parsed; the result
     * is cast unchecked to T.
     */
    public static <T> T fromJsonType(String json, Type typeOfT) {
        if (!TextUtils.isEmpty(json)) {
            try {
                Gson gson = getGson();
                T t = gson.fromJson(json, typeOfT);
                return t;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public static String toJson(Object src) {
        if (null != src) {
            try {
                return getGson().toJson(src);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }
}
