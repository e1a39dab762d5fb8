/*
 * Fetches pending messages once, when its lifecycle owner is created, and shows them one at a time
 * as web view dialogs. The reply is parsed into a list of items, wrapped in a CheckItemIterator
 * and posted into messages. The observer registered right after the request takes the next item
 * and opens a dialog for it. refresh() re-posts the same iterator, so the observer advances to the
 * following item; the activity calls it whenever a dialog closes.
 */
package com.elvelin.framework.main;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.Observer;
import androidx.lifecycle.OnLifecycleEvent;

import androidx.lifecycle.MutableLiveData;

import com.elvelin.framework.activity.WebViewDialog;
import com.elvelin.framework.activity.response.CheckInfomationResponse;
import com.elvelin.framework.util.AsyncHttpUtils;
import com.shifeng.vip.R;

import app.api.ApiUrls;
import app.util.JsonUtil;
import app.util.StringUtil;
import app.util.ToastUtil;
import app.viewmodel.CheckItemIterator;

public class Informer implements LifecycleObserver {
    public FragmentActivity activity;
    /**
     * Holds the iterator over the current batch; each observer callback consumes one item with
     * next(), so posting the value again is what steps through the items.
     */
    public MutableLiveData<CheckItemIterator> messages = new MutableLiveData<>();

    public Informer(FragmentActivity activity) {
        this.activity = activity;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void onCreate() {
        // The request body is an empty string; any exception thrown while handling the reply is
        // printed and swallowed inside the listener.
        AsyncHttpUtils.sendRequestSafely("", "GetMessage", ApiUrls.userHandlerUrl, new AsyncHttpUtils.OnResponseListener() {
            @Override
            public void onResponse(int code, String s, Throwable throwable) {
                try {
                    handleResponse(s);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            public final void handleResponse(String s) {
                if (s == null) {
                    ToastUtil.showToast(R.string.data_error);
                    return;
                }

                CheckInfomationResponse response = JsonUtil.fromJson(s, CheckInfomationResponse.class);
                if (response == null) {
                    return;
                }

                if (!response.isSuccess()) {
                    ToastUtil.showMessage(response.Message);
                    return;
                }

                // An empty or missing list posts nothing, so no dialog opens.
                if (response.Data == null || response.Data.size() == 0) {
                    return;
                }

                messages.setValue(new CheckItemIterator(response.Data));
            }
        });

        messages.observe(activity, new Observer<CheckItemIterator>() {
            @Override
            public void onChanged(CheckItemIterator checkItemIterator) {
                if (checkItemIterator != null) {
                    showDialog(checkItemIterator.next());
                }
            }
        });
    }

    /**
     * Posting the current value again makes the observer fire and call next(), advancing by one
     * item; before any messages arrive it posts null, which the observer ignores.
     */
    public void refresh() {
        messages.setValue(messages.getValue());
    }

    public final void showDialog(CheckInfomationResponse.Item info) {
        // Null items and items with empty CONTENT open no dialog. An item with empty CONTENT moves
        // straight on to the next item; a null item stops the chain there.
        if (info != null && !StringUtil.isEmpty(info.CONTENT)) {
            WebViewDialog.newInstance(info)
                    .show(activity.getSupportFragmentManager(), WebViewDialog.class.getSimpleName());
        } else if (info != null) {
            refresh();
        }
    }
}
