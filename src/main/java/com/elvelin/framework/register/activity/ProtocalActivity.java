/*
 * Shows a chain of agreement pages one at a time in a web view and returns RESULT_OK only after
 * every page is confirmed. Each screen shows the last item of the list it receives and passes the
 * rest to a new screen, and OK results are forwarded back down that stack.
 */
package com.elvelin.framework.register.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import app.api.ApiUrls;
import app.countdown.viewmodel.CountdownViewModel;

import com.elvelin.framework.boot.SimpleWebActivity;
import com.shifeng.vip.R;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 注册协议
 */
public class ProtocalActivity extends SimpleWebActivity {
    /**
     * Serializable so a list of these can travel as the "items" intent extra.
     */
    public static class Item implements Serializable {
        public String title;
        public String url;
        public String button;

        public Item(String title, String url, String button) {
            this.title = title;
            this.url = url;
            this.button = button;
        }
    }

    public static void items(Activity context, ArrayList<Item> items, int requestCode) {
        context.startActivityForResult(new Intent(context, ProtocalActivity.class).putExtra("items", items), requestCode);
    }

    /**
     * Items are shown from the end of the list: the (1/2) agreement comes first, then a second
     * screen shows the (2/2) risk statement.
     */
    public static void register(Activity context, int requestCode) {
        ArrayList<Item> items = new ArrayList<>(2);
        items.add(new Item("《风险责任书》(2/2)", ApiUrls.registrationNotesUrl, "我已阅读并知晓风险"));
        items.add(new Item("《注册协议》(1/2)", ApiUrls.wechatAgreementUrl, "我已阅读并同意上述协议，下一步"));
        items(context, items, requestCode);
    }

    public CountdownViewModel vm;

    private TextView confirm;

    @Override
    public int getLayoutResId() {
        return R.layout.protocal_activity;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // An OK from the next screen is passed on as this screen's own result, unwinding the chain
        // one level per screen.
        if (resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Copied so removing the shown item leaves the intent's list intact; the list must hold at
        // least one item, or the get below fails.
        ArrayList<Item> list = new ArrayList<>((ArrayList<Item>) getIntent().getSerializableExtra("items"));
        final Item last = list.get(list.size() - 1);
        getIntent().putExtra("url", last.url);
        getIntent().putExtra("title", last.title);
        list.remove(last);

        super.onCreate(savedInstanceState);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                webView.post(new Runnable() {
                    @Override
                    public void run() {
                        // The button appears and its countdown starts only once a page has loaded.
                        confirm.setVisibility(View.VISIBLE);
                        vm.startCountdown();
                    }
                });
            }
        });

        confirm = findViewById(R.id.confirm);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.isActivated()) {
                    // With items left, a new screen takes them and its result returns through
                    // onActivityResult; otherwise this is the final screen and it reports OK
                    // itself.
                    if (list.size() > 0) {
                        items(ProtocalActivity.this, list, 0);
                    } else {
                        setResult(Activity.RESULT_OK);
                        finish();
                    }
                }
            }
        });

        vm = new ViewModelProvider(this, new ViewModelProvider.Factory() {
            @Override
            public <T extends ViewModel> T create(Class<T> modelClass) {
                return (T) new CountdownViewModel(getApplication());
            }
        }).get(CountdownViewModel.class);
        vm.countdownSeconds.observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer countdownSeconds) {
                // With 5 seconds left the label is the button text plus "(5s)" and the button
                // stays inactive; at 0 it shows the bare text and becomes tappable.
                String button = last.button;
                if (countdownSeconds > 0) {
                    button += "(" + countdownSeconds + "s)";
                }
                confirm.setText(button);
                confirm.setActivated(countdownSeconds == 0);
            }
        });
    }
}
