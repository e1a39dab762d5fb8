/*
 * Sends JSON bodies as signed POST requests over one shared OkHttp client and returns each result
 * to a listener on the main thread. sendRequest builds headers from the global view model's
 * credentials and selected sale type, signs the request and enqueues it. The callback logs the
 * response, checks the body for the session-expired message and posts the listener call through
 * mainHandler. The first response also records the server clock from its Date header.
 */
package com.elvelin.framework.util;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Handler;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;

import com.elvelin.framework.boot.App;
import com.elvelin.framework.boot.BootActivity;
import com.elvelin.framework.webservices.res.SaleTypesRes;

import app.boot.Credentials;
import app.util.LogUtil;
import app.util.PackageUtil;
import app.util.ThrottledRunnable;
import app.viewmodel.MainViewModel;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;

public class AsyncHttpUtils {

    /**
     * Built once in the static block and shared by every request, with 30-second connect, read and
     * write timeouts.
     */
    public static OkHttpClient client = null;
    public static Handler mainHandler = new Handler();
    public static String TAG = "AsyncHttpUtils";
    /**
     * Shows the session-expired dialog over the resumed activity on the main thread. It is wrapped
     * in ThrottledRunnable with the argument 4000 and triggered through runIfDue by responses
     * whose body contains the expiry message.
     */
    public static ThrottledRunnable sessionExpiredHandler;

    static {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        int timeOut = 30;
        builder.connectTimeout(timeOut, TimeUnit.SECONDS);
        builder.readTimeout(timeOut, TimeUnit.SECONDS);
        builder.writeTimeout(timeOut, TimeUnit.SECONDS);
        client = builder.build();

        sessionExpiredHandler = new ThrottledRunnable(new Runnable() {
            @Override
            public void run() {
                AsyncHttpUtils.mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        Activity act = App.getInstance().currentResumedActivity;
                        // The dialog builder needs a live activity, so with none resumed the
                        // prompt is skipped for this run.
                        if(act != null){
                            new AlertDialog.Builder(act).setMessage("用户失效，请重新登陆").setTitle("提示")
                                    .setPositiveButton("关闭所有页面并(自动)重新登录", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            BootActivity.start(false);
                                        }
                                    }).setNegativeButton("暂且关闭",null).show();
                        }
                    }
                });
            }
        }, 4000);
    }

    public static String getTag() {
        return TAG;
    }

    /**
     * If data is null or URL-encoding fails, this throws before anything is enqueued, and the
     * listener is then never called. Otherwise the listener gets one call per request, on the main
     * thread.
     */
    public static void sendRequest(String data, String method, String url, OnResponseListener responseListener) throws Exception {
        long startTime = System.currentTimeMillis();
        LogUtil.logDebug(getTag(), url + " "+method+" request("+startTime+")(size:"+data.length()+"): "+data);
        MediaType type = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(type, data);
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(url);
        long time = System.currentTimeMillis();
        requestBuilder.addHeader("timespan", String.valueOf(time));
        Random rnd = new Random();
        // nextInt(899999) yields 0 to 899998, so the nonce lies in 100000 to 999998 and always has
        // six digits.
        int rndNum = rnd.nextInt(899999) + 100000;
        requestBuilder.addHeader("Nonce", String.valueOf(rndNum));
        requestBuilder.addHeader("Source", "3");
        requestBuilder.addHeader("Method", method);
        requestBuilder.addHeader("Version", String.valueOf(PackageUtil.getAppVersionCode()));

        MainViewModel mainViewModel = App.getInstance().getGlobalData();
        Credentials credentials = mainViewModel.activeRequest;
        // With no active credentials, Token and Account are sent empty rather than left out. The
        // account is URL-encoded as UTF-8 so that non-ASCII names fit in a header.
        requestBuilder.addHeader("Token", credentials == null ? "" : credentials.token);
        requestBuilder.addHeader("Account", URLEncoder.encode(credentials == null ? "" : credentials.account, "utf-8"));

        // request signature: md5 of timestamp, nonce, body and salt
        String sign = SystemUtil.md5(time + String.valueOf(rndNum) + data + "YOUR_SIGN_SALT").toUpperCase();
        // The parts are joined as plain decimal strings, so time 1000, nonce 123456 and body {}
        // hash "1000123456{}" followed by the salt, and the digest is upper-cased.
        requestBuilder.addHeader("Sign", sign);
        requestBuilder.addHeader("App_Imei", "");
        // ZoneType is left out entirely when no sale type is selected.
        SaleTypesRes.Type type1 = mainViewModel.selectedSaleType.getValue();
        if (type1 != null) requestBuilder.addHeader("ZoneType", type1.Type + "");
        requestBuilder.post(body);

        Request req = requestBuilder.build();
        client.newCall(req).enqueue(new Callback() {
            // Runs on OkHttp's callback thread, so logging and the expiry check happen there and
            // only the listener call moves to the main thread.
            private void deliver(final int statusCode, final String responseBody, final Throwable error) {
                long endTime = System.currentTimeMillis();
                LogUtil.logDebug(getTag(), "response("+startTime+")[" + (endTime - startTime) + "]: " + responseBody);
                if(!TextUtils.isEmpty(responseBody) && responseBody.contains("用户失效，请重新登陆")){
                    sessionExpiredHandler.runIfDue();
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        responseListener.onResponse(statusCode, responseBody, error);
                    }
                });
            }
            @Override
            public void onFailure(Call call, IOException e) {
                // Every I/O failure, not only a timeout, is reported as 408 with a null body and
                // the exception as error.
                deliver(HttpURLConnection.HTTP_CLIENT_TIMEOUT, null, e);
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The first check lets later responses skip the post. The second check runs on the
                // main thread because several responses can post before the first one runs, and
                // only the first to run sets the value.
                if(App.getInstance().getGlobalData().lastRefreshTime == 0){
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if(App.getInstance().getGlobalData().lastRefreshTime == 0) {
                                try {
                                    // remember the server time and its offset from the local clock
                                    SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.US);
                                    // The pattern matches the HTTP Date header, and Locale.US
                                    // keeps day and month names English on any device. On
                                    // ParseException lastRefreshTime stays 0, so the next response
                                    // tries again.
                                    Date date = format.parse(response.header("Date"));
                                    App.getInstance().getGlobalData().lastRefreshTime = date.getTime();
                                    // Server minus local time: server 10:00:05 against local
                                    // 10:00:00 gives +5000 ms.
                                    App.getInstance().getGlobalData().timeOffset = App.getInstance().getGlobalData().lastRefreshTime - System.currentTimeMillis();
                                }catch (ParseException e){
                                    e.printStackTrace();
                                }
                            }
                        }
                    });
                }
                String responseBody;
                try {
                    // A body that fails to read goes through onFailure, so the listener sees 408
                    // and that exception instead of the real status.
                    responseBody = response.body().string();
                } catch (IOException e) {
                    onFailure(call, e);
                    return;
                }
                deliver(response.code(), responseBody, null);
            }
        });
    }


    /**
     * Any exception from building or enqueueing is only printed, and the listener then gets no
     * call.
     */
    public static void sendRequestSafely(String data, String method, String url, OnResponseListener responseListener) {
        try {
            AsyncHttpUtils.sendRequest(data, method, url, responseListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called on the main thread. On failure statusCode is 408, responseBody is null and error is
     * set; otherwise error is null.
     */
    public interface OnResponseListener {
        void onResponse(int statusCode, String responseBody, Throwable error);
    }
}
