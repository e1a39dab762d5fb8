/*
 * Shows one web page in a WebView under a TitleBar, with a horizontal progress bar while it loads.
 * The title and url come from the Intent extras that start puts in; a non-empty title stays fixed,
 * otherwise the bar follows the page's own title.
 */
package com.elvelin.framework.boot;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.elvelin.framework.ui22.widget.TitleBar;
import com.shifeng.vip.R;

import app.util.StringUtil;

/**
 * 简单的网页浏览
 */

public class SimpleWebActivity extends AppCompatActivity{

    private ProgressBar progressBar;
    public WebView webView;
    private TitleBar titleBar;
    private String initTitle, initUrl;

    public static void start(Context context, String title, String url){
        context.startActivity(new Intent(context, SimpleWebActivity.class)
                .putExtra("title", title)
                .putExtra("url", url));
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitle = getIntent().getStringExtra("title");
        initUrl = getIntent().getStringExtra("url");
        setContentView(getLayoutResId());
        titleBar = (TitleBar) findViewById(R.id.titleBar);
        if (StringUtil.isNotEmpty(initTitle)){
            titleBar.setTitle(initTitle);
        }
        progressBar = (ProgressBar) findViewById(R.id.progress_horizontal);
        webView = (WebView) findViewById(R.id.webView);
        webView.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                progressBar.setProgress(newProgress);
                // The bar hides at 100 and comes back when a later load reports less, e.g. 40
                // shows it and 100 hides it again.
                progressBar.setVisibility(newProgress<100? View.VISIBLE : View.GONE);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // Page titles replace the bar title only when no title was passed in, so an
                // explicit title is never overwritten.
                if (StringUtil.isEmpty(initTitle)){
                    titleBar.setTitle(title);
                }
            }
        });
        webView.loadUrl(initUrl);
    }

    /**
     * A subclass may return another layout, which must still hold the titleBar,
     * progress_horizontal and webView ids that onCreate looks up and casts.
     */
    public int getLayoutResId() {
        return R.layout.simple_web_activity;
    }
}
