/*
 * Stand-in for the BJCA signet SDK (cn.org.bjca.signet), which no registry serves: posts a request
 * as JSON to the signet server (serverUrl + the path given, e.g. "m2/signinit") and parses the
 * reply. It blocks, so tasks call it off the main thread. serverUrl comes from the system
 * property "signetServerUrl".
 */
package cn.org.bjca.signet.component.core.util;

import android.content.Context;

import cn.org.bjca.signet.component.core.constant.CoreConstants.ResultMessages;
import cn.org.bjca.signet.component.core.exception.SignetException;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class NetworkUtil {
    public static String serverUrl = System.getProperty("signetServerUrl", "https://esign.example/MsspServer/");
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    public static <T> T sendRequest(Context context, String path, Object request, Class<T> replyType) throws SignetException {
        return sendJson(context, path, JsonUtil.toJson(request), replyType);
    }

    public static <T> T sendJson(Context context, String path, String json, Class<T> replyType) throws SignetException {
        Request request = new Request.Builder().url(serverUrl + path).post(RequestBody.create(JSON, json)).build();
        try (Response response = CLIENT.newCall(request).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                throw new SignetException(ResultMessages.SERVICE_ERROR_MESSAGE + " (HTTP " + response.code() + ")");
            }
            T reply = JsonUtil.fromJson(response.body().string(), replyType);
            if (reply == null) {
                throw new SignetException(ResultMessages.SERVICE_ERROR_MESSAGE);
            }
            return reply;
        } catch (IOException e) {
            throw new SignetException(ResultMessages.NETWORK_UNAVAILABLE_MESSAGE);
        } catch (RuntimeException e) {
            // 返回的不是预期的JSON
            throw new SignetException(ResultMessages.SERVICE_ERROR_MESSAGE);
        }
    }
}
