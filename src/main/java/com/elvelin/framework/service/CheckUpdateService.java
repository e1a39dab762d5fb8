/*
 * Asks the server for the current app version and broadcasts the parsed reply as
 * ACTION_APP_UPDATE. onHandleIntent calls getVerion, which sends a "GetVersion" request with an
 * empty body to the other-handler URL and passes the reply text to handleResponse.
 */
package com.elvelin.framework.service;

import android.app.IntentService;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.elvelin.framework.http.response.UpdateResponse;
import com.elvelin.framework.util.AsyncHttpUtils;

import app.api.ApiUrls;
import app.util.JsonUtil;

public class CheckUpdateService extends IntentService {
    private static String tag = CheckUpdateService.class.getSimpleName();

    public CheckUpdateService() {
        super( tag );
    }

    @Override
    public void onHandleIntent(Intent intent) {
        getVerion();
    }

    public void getVerion() {
        try {
            new AsyncHttpUtils().sendRequestSafely("", "GetVersion", ApiUrls.otherHandlerUrl,
                    new AsyncHttpUtils.OnResponseListener() {

                        @Override
                        public void onResponse(int paramInt, String paramString, Throwable paramThrowable) {
                            try {
                                // An exception while parsing or broadcasting is only printed, and
                                // in that case no broadcast goes out.
                                handleResponse(paramString);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        public final void handleResponse(String paramString) {
                            UpdateResponse updateResponse = null;
                            // An empty or null reply skips parsing, so the broadcast is still sent
                            // but its "response" extra is null.
                            if (!TextUtils.isEmpty(paramString)) {
                                updateResponse = JsonUtil.fromJson( paramString, UpdateResponse.class );
                            }

                            Intent intent = new Intent("com.shifeng.vip.ACTION_APP_UPDATE")
                                    .putExtra("response", updateResponse);
                            sendBroadcast(intent);
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
