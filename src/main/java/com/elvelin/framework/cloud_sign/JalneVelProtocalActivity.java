/*
 * Shows a protocol page from the "url" extra in a WebView and acts on its confirm button. The page
 * title and load progress are copied to the title bar and progress bar. The "type" extra chooses
 * what confirm does: registration or adding the risk book. The "openManagement" extra chooses
 * where a success leads. With openManagement, success ends in ManageJalneVelActivity, sometimes
 * after another run of this screen as the risk-book protocol; without it, the screen returns
 * RESULT_OK to its caller.
 */
package com.elvelin.framework.cloud_sign;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.core.widget.ContentLoadingProgressBar;

import com.elvelin.framework.base.SuperActivity;
import com.elvelin.framework.cloud_sign.Bean.JalneVelRegProtocalRes;
import com.elvelin.framework.ui22.widget.TitleBar;
import com.shifeng.vip.R;

import app.async.ActivityTask;
import app.jalnevel.JalneVelApi;

public class JalneVelProtocalActivity extends SuperActivity implements
        View.OnClickListener {

    /**
     * Values of the "type" extra. TYPE_REG is the default.
     */
    public static final int TYPE_REG = 0;
    public static final int TYPE_RISK = 1;
    public int type;
    /**
     * When true, success opens ManageJalneVelActivity. When false, it returns RESULT_OK to the
     * caller instead.
     */
    public boolean openManagement = true;
    private TitleBar titleBar;
    private ContentLoadingProgressBar progressBar;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.confirm:
            switch (type) {
                case TYPE_REG:
                    JalneVelApi.registerJalneVel(new ActivityTask<Boolean>(JalneVelProtocalActivity.this, getString(R.string.loading)) {
                        @Override
                        public void onData(Boolean registerResult) {
                            // A false result leaves the screen open with nothing done.
                            if(registerResult) {
                                if (openManagement) {
                                    JalneVelApi.getRiskBookProtocol(new ActivityTask<JalneVelRegProtocalRes.Data>(JalneVelProtocalActivity.this, getString(R.string.loading)) {
                                        @Override
                                        public void onData(JalneVelRegProtocalRes.Data data) {
                                            // When the risk-book check passes, the user goes
                                            // straight to management with the current MSSP ID.
                                            // Otherwise this screen opens again as type 1
                                            // (TYPE_RISK) with the returned content URL and the
                                            // same openManagement flag. Either way this instance
                                            // finishes.
                                            if (data.result) {
                                                startActivity(new Intent(getApplicationContext(), ManageJalneVelActivity.class).putExtra("msspID",JalneVelCommonwork.currentMsspID));
                                            }else{
                                                startActivity(new Intent(getApplicationContext(), JalneVelProtocalActivity.class).putExtra("url", data.contenturl).putExtra("type", 1).putExtra("openManagement", openManagement));
                                            }
                                            finishActivity();
                                        }
                                    });
                                }else{
                                    // Without openManagement, registration returns RESULT_OK right
                                    // away and the risk-book step is not fetched.
                                    setResult(RESULT_OK);
                                    finishActivity();
                                }
                            }
                        }
                    });
                    break;
                case TYPE_RISK:
                    JalneVelApi.addRiskBook(new ActivityTask<Boolean>(JalneVelProtocalActivity.this, getString(R.string.loading)) {
                        @Override
                        public void onData(Boolean account) {
                            // A false result keeps the screen open. On true, RESULT_OK is set only
                            // when management is not opened, then the screen finishes.
                            if(account) {
                                if (openManagement) {
                                    startActivity(new Intent(getApplicationContext(), ManageJalneVelActivity.class).putExtra("msspID",JalneVelCommonwork.currentMsspID));
                                }else{
                                    setResult(RESULT_OK);
                                }
                                finishActivity();
                            }
                        }
                    });
                    break;
            }
            break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_cloud_sign_protocal);

        // Both extras are read before the confirm listener can fire. openManagement defaults to
        // true, which matches the field's initial value.
        type = getIntent().getIntExtra("type", TYPE_REG);
        openManagement = getIntent().getBooleanExtra("openManagement", true);

        titleBar = (TitleBar) findViewById(R.id.titleBar);
        findViewById(R.id.confirm).setOnClickListener(this);

        WebView webview = (WebView) findViewById(R.id.webview);
        progressBar = (ContentLoadingProgressBar) findViewById(R.id.progressbar);

        WebSettings settings = webview.getSettings();
        // JavaScript is turned on for the loaded protocol page.
        settings.setJavaScriptEnabled(true);

        webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                progressBar.setProgress(newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // Each page's title replaces the title bar text.
                titleBar.setTitle(title);
            }
        });

        webview.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The progress bar is hidden when a page finishes and shown again when the next
                // one starts.
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every link is loaded in this same WebView, and returning true stops the system
                // from handling it.
                view.loadUrl(url);
                return true;
            }
        });
        webview.loadUrl(getIntent().getStringExtra("url"));
    }
}
