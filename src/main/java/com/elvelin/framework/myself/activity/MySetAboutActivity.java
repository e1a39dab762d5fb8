/*
 * Shows the app version and a list of agreement rows on an about screen; tapping a row opens the
 * matching screen, and the title bar back button closes this one. onCreate sets up the custom
 * title bar, then initView looks up the views and fills in the version text, and then initEvent
 * attaches this activity as the click listener for each row.
 */
package com.elvelin.framework.myself.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import app.util.PackageUtil;

import com.elvelin.framework.base.SuperActivity;
import com.elvelin.framework.myabout.webview.MyAboutCustomer;
import com.elvelin.framework.myabout.webview.MyAboutMallService;
import com.elvelin.framework.myabout.webview.MyAboutResginService;
import com.elvelin.framework.myabout.webview.MyAboutService;
import com.elvelin.framework.myabout.webview.MyAboutSignService;
import com.elvelin.framework.myabout.webview.MyAboutTradingService;
import com.shifeng.vip.R;

public class MySetAboutActivity extends SuperActivity implements View.OnClickListener {
    private TextView mVersion;
    private LinearLayout llyt_aboutresgin;//注册协议
    private LinearLayout llyt_aboutservice;
    private LinearLayout llyt_aboutcustomerservice;//客户服务协议
    private LinearLayout llyt_aboutmallservice;//商城服务协议
    private LinearLayout llyt_aboutsignservice;
    private LinearLayout llyt_abouttradingservice;//交易服务协议


    /**
     * Registers this activity for the six rows and must run after initView, which assigns these
     * fields; the back button is registered separately in onCreate.
     */
    private void initEvent() {
        llyt_aboutresgin.setOnClickListener(this);
        llyt_aboutservice.setOnClickListener(this);
        llyt_aboutcustomerservice.setOnClickListener(this);
        llyt_aboutmallservice.setOnClickListener(this);
        llyt_aboutsignservice.setOnClickListener(this);
        llyt_abouttradingservice.setOnClickListener(this);

    }

    private void initView() {
        mVersion = (TextView) findViewById(R.id.version);
        // The label is 版本 followed by the version name and then, in parentheses, the version code,
        // both read through PackageUtil.
        mVersion.setText("版本" + PackageUtil.getAppVersionName() + "(" + PackageUtil.getAppVersionCode() + ")");
        llyt_aboutresgin = (LinearLayout) findViewById(R.id.llyt_aboutresgin);
        llyt_aboutservice = (LinearLayout) findViewById(R.id.llyt_aboutservice);
        llyt_aboutcustomerservice = (LinearLayout) findViewById(R.id.llyt_aboutcustomerservice);
        llyt_aboutmallservice = (LinearLayout) findViewById(R.id.llyt_aboutmallservice);
        llyt_aboutsignservice = (LinearLayout) findViewById(R.id.llyt_aboutsignservice);
        llyt_abouttradingservice = (LinearLayout) findViewById(R.id.llyt_abouttradingservice);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myset_about);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().show();
        ActionBar.LayoutParams params = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT, Gravity.CENTER);
        View mActionBarView = getLayoutInflater().inflate(R.layout.actionbar_view, null);
        getSupportActionBar().setCustomView(mActionBarView, params);
        getSupportActionBar().setDisplayOptions(16);
        // actionbar_back only exists once the custom title bar view is set, so this lookup must
        // come after setCustomView.
        findViewById(R.id.actionbar_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.actionbar_title)).setText(R.string.myset_abouttitle);
        initView();
        initEvent();
    }

    @Override
    public void onClick(View v) {
        // Each row id starts its own screen, built with the application context rather than this
        // activity; the back button finishes this activity, and any other id does nothing.
        Intent intent = null;
        switch (v.getId()) {
            case R.id.llyt_aboutresgin:
                intent = new Intent(this.getApplicationContext(), MyAboutResginService.class);
                startActivity(intent);
                break;
            case R.id.llyt_aboutservice:
                intent = new Intent(this.getApplicationContext(), MyAboutService.class);
                startActivity(intent);
                break;
            case R.id.llyt_aboutcustomerservice:
                intent = new Intent(this.getApplicationContext(), MyAboutCustomer.class);
                startActivity(intent);
                break;
            case R.id.llyt_aboutmallservice:
                intent = new Intent(this.getApplicationContext(), MyAboutMallService.class);
                startActivity(intent);
                break;
            case R.id.llyt_aboutsignservice:
                intent = new Intent(this.getApplicationContext(), MyAboutSignService.class);
                startActivity(intent);
                break;
            case R.id.llyt_abouttradingservice:
                intent = new Intent(this.getApplicationContext(), MyAboutTradingService.class);
                startActivity(intent);
                break;
            case R.id.actionbar_back:
                finish();
                break;
            default:
                break;
        }
    }


}
