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

import h.l;
import h.m;
import h.o;
import h.p;
import h.q;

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

    public static m client = null;
    public static Handler mainHandler = new Handler();
    public static String TAG = "AsyncHttpUtils";
    public static ThrottledRunnable sessionExpiredHandler;

    static {
        m.b_2 builder = new m.b_2();
        int timeOut = 30;
        builder.e(timeOut, TimeUnit.SECONDS);
        builder.n(timeOut, TimeUnit.SECONDS);
        builder.q(timeOut, TimeUnit.SECONDS);
        client = builder.b();

        sessionExpiredHandler = new ThrottledRunnable(new Runnable() {
            @Override
            public void run() {
                AsyncHttpUtils.mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        Activity act = App.getInstance().currentResumedActivity;
                        if(act != null){
                            new AlertDialog.Builder(act).h("用户失效，请重新登陆").q("提示")
                                    .m("关闭所有页面并(自动)重新登录", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            BootActivity.start(false);
                                        }
                                    }).j("暂且关闭",null).r();
                        }
                    }
                });
            }
        }, 4000);
    }

    public static String getTag() {
        return TAG;
    }

    public static void sendRequest(String data, String method, String url, OnResponseListener responseListener) throws Exception {
        long startTime = System.currentTimeMillis();
        LogUtil.logDebug(getTag(), url + " "+method+" request("+startTime+")(size:"+data.length()+"): "+data);
        l type = l.c("application/json; charset=utf-8");
        p body = p.c(type, data);
        o.b_2 requestBuilder = new o.b_2();
        requestBuilder.m(url);
        long time = System.currentTimeMillis();
        requestBuilder.f("timespan", String.valueOf(time));
        Random rnd = new Random();
        int rndNum = rnd.nextInt(899999) + 100000;
        requestBuilder.f("Nonce", String.valueOf(rndNum));
        requestBuilder.f("Source", "3");
        requestBuilder.f("Method", method);
        requestBuilder.f("Version", String.valueOf(PackageUtil.getAppVersionCode()));

        MainViewModel mainViewModel = App.getInstance().getGlobalData();
        Credentials credentials = mainViewModel.activeRequest;
        requestBuilder.f("Token", credentials == null ? "" : credentials.token);
        requestBuilder.f("Account", URLEncoder.encode(credentials == null ? "" : credentials.account, "utf-8"));

        // request signature: md5 of timestamp, nonce, body and salt
        String sign = SystemUtil.md5(time + String.valueOf(rndNum) + data + "YOUR_SIGN_SALT").toUpperCase();
        requestBuilder.f("Sign", sign);
        requestBuilder.f("App_Imei", "");
        SaleTypesRes.Type type1 = mainViewModel.selectedSaleType.e();
        if (type1 != null) requestBuilder.f("ZoneType", type1.Type + "");
        requestBuilder.k(body);

        o req = requestBuilder.g();
        client.newCall(req).enqueue(new Callback() {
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
                deliver(HttpURLConnection.HTTP_CLIENT_TIMEOUT, null, e);
            }
            @Override
            public void onResponse(Call call, q response) throws IOException {
                if(App.getInstance().getGlobalData().lastRefreshTime == 0){
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if(App.getInstance().getGlobalData().lastRefreshTime == 0) {
                                try {
                                    // remember the server time and its offset from the local clock
                                    SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.US);
                                    Date date = format.parse(response.q("Date"));
                                    App.getInstance().getGlobalData().lastRefreshTime = date.getTime();
                                    App.getInstance().getGlobalData().lastSyncTime = App.getInstance().getGlobalData().lastRefreshTime - System.currentTimeMillis();
                                }catch (ParseException e){
                                    e.printStackTrace();
                                }
                            }
                        }
                    });
                }
                deliver(HttpURLConnection.HTTP_OK, response.m().g(), null);
            }
        });
    }


    public static void sendRequestSafely(String data, String method, String url, OnResponseListener responseListener) {
        try {
            AsyncHttpUtils.sendRequest(data, method, url, responseListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public interface OnResponseListener {
        void onResponse(int statusCode, String responseBody, Throwable error);
    }
}
