/*
 * Shows the registration agreement: a server call fetches a page URL that the WebView loads, while
 * a 10-second countdown keeps the agree button disabled and then enables it. Agreeing opens
 * ResginActivity, and the back button or a broadcast with the close action ends the screen.
 * onCreate must register the receiver and run initView before the countdown can start, because
 * initView builds the timer that the handler message starts. onDestroy cancels that timer and
 * unregisters the same receiver.
 */
package com.elvelin.framework.welcome;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBar.LayoutParams;
import androidx.appcompat.widget.Toolbar;

import app.api.ApiUrls;

import com.elvelin.framework.base.SuperActivity;
import com.elvelin.framework.util.AsyncHttpUtils;
import com.elvelin.framework.util.AsyncHttpUtils.OnResponseListener;
import com.shifeng.vip.R;

import org.json.JSONException;
import org.json.JSONObject;

public class ResginAgreementActivity extends SuperActivity implements OnClickListener {

    private LinearLayout linear_yes;
    private WebView webview;

    /**
     * Created in initView and started by the handler; onDestroy cancels it so no tick touches the
     * views after the screen is gone.
     */
    private Countdown time;
    private TextView djs_txt;

    /**
     * Message 0 starts the countdown. Sending a message instead of calling start directly defers
     * the start until the main looper handles it, which is after onCreate has returned.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == 0) {// 开始倒计时
                time.start();
            }
        }

    };


    // 获取服务器-协议
    private void getService() {
        // Sends the RegisterPact request with an empty body. The listener gets the raw response
        // string and passes it to handleResponse, which treats null as a data error.
        try {
            AsyncHttpUtils instance = new AsyncHttpUtils();
            instance.sendRequestSafely("", "RegisterPact", ApiUrls.registerHandlerUrl, new OnResponseListener() {

                @Override
                public void onResponse(int statusCode, String responseString, Throwable error) {
                    try {
                        handleResponse(responseString);
                    } catch (Exception e) {
                        e.printStackTrace();
                        showToast(R.string.dataerr);
                    }
                }

                private void handleResponse(String json) throws JSONException {
                    // Closes the loading dialog opened in onCreate before any branch, so the
                    // dialog goes away on success, on an error code and on a null reply.
                    hideProgressDialog();
                    if (json == null) {
                        showToast(R.string.dataerr);
                        return;
                    }

                    JSONObject object = new JSONObject(json);
                    // "0000" is success and "Data" holds the page URL. Otherwise "Message" is
                    // toasted. A missing key throws JSONException, which onResponse catches,
                    // prints and reports with a toast.
                    if (object.getString("Code").equals("0000")) {
                        webview.loadUrl(object.getString("Data"));
                    } else {
                        showToast(object.getString("Message"));
                    }
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void initEvent() {
        linear_yes.setOnClickListener(this);
    }

    private void initView() {
        linear_yes = (LinearLayout) findViewById(R.id.linear_yes);
        webview = (WebView) findViewById(R.id.webview);
        djs_txt = (TextView) findViewById(R.id.djs_txt);

        // 10000 ms in total with a tick every 1000 ms, so the label gets about ten one-second
        // updates before onFinish enables the button.
        time = new Countdown(10000, 1000);// 倒计时
        handler.sendEmptyMessage(0);
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // A null intent is ignored, and only the close action finishes this screen, so another
            // component can close it by broadcasting that action.
            if (intent == null)
                return;
            if (intent.getAction().equals("com.shifeng.vip.ACTION_RESGIN_CLOSE")) {
                finish();
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.actionbar_back:// 返回
                finish();
                break;
            case R.id.linear_yes:// 同意
                startActivity(new Intent(ResginAgreementActivity.this, ResginActivity.class));
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.resgin_agreement_activity);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().show();
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER);
        View view = getLayoutInflater().inflate(R.layout.actionbar_view, null);
        getSupportActionBar().setCustomView(view, lp);
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);

        ((TextView) findViewById(R.id.actionbar_title)).setText(R.string.resgin_xy_title);

        findViewById(R.id.actionbar_back).setOnClickListener(this);

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.shifeng.vip.ACTION_RESGIN_CLOSE");
        // Registered here and unregistered in onDestroy. The two calls must stay paired, or the
        // receiver leaks, or unregisterReceiver throws for a receiver that was never registered.
        registerReceiver(this.receiver, filter);

        initView();
        initEvent();

        showProgressDialog(R.string.loading);// 加载框
        getService();// 获取服务器-协议
    }

    public void onDestroy() {
        time.cancel();
        unregisterReceiver(this.receiver);
        super.onDestroy();
    }

    // 倒计时的类
    public class Countdown extends CountDownTimer {
        public Countdown(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        // 计时完毕时触发
        @Override
        public void onFinish() {
            // Only when the full time has run does the button turn red and accept clicks, and the
            // countdown label is hidden.
            linear_yes.setBackgroundResource(R.drawable.box_round_conner_red);
            linear_yes.setEnabled(true);
            djs_txt.setVisibility(android.view.View.GONE);
        }

        // 计时过程显示
        @Override
        public void onTick(long millisUntilFinished) {
            djs_txt.setVisibility(android.view.View.VISIBLE);
            // Shows whole seconds by integer division, so 9400 ms left shows （9s）. Each tick also
            // disables the button again, which keeps it off for the whole countdown.
            djs_txt.setText("（" + millisUntilFinished / 1000 + "s）");
            linear_yes.setBackgroundResource(R.drawable.box_round_90conner_gray_background);
            linear_yes.setEnabled(false);
        }
    }

}
