/*
 * Shows one CheckInfomationResponse.Item as a titled dialog. newInstance stores the item in the
 * arguments bundle, and onCreate reads it back. onViewCreated puts the item's NAME in the title
 * bar and renders its CONTENT HTML in a WebView. If the hosting activity implements
 * OnWebDialogCloseListener, it is notified on every dismissal, whether from the title bar's close
 * button or any other way.
 */
package com.elvelin.framework.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.fragment.app.DialogFragment;

import java.nio.charset.Charset;

import com.elvelin.framework.activity.response.CheckInfomationResponse;
import com.elvelin.framework.ui22.widget.TitleBar4Dialog;
import com.shifeng.vip.R;

public class WebViewDialog extends DialogFragment {
    /**
     * Create the dialog through this factory rather than the constructor, because onCreate reads
     * the item from the "data" argument. The arguments bundle is also kept when the fragment is
     * recreated.
     */
    public static WebViewDialog newInstance(CheckInfomationResponse.Item item) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", item);
        WebViewDialog dialog = new WebViewDialog();
        dialog.setArguments(bundle);
        return dialog;
    }

    public CheckInfomationResponse.Item item;

    public interface OnWebDialogCloseListener {
        void onWebDialogClose();
    }

    public OnWebDialogCloseListener listener;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The listener is set only when the host activity implements the interface; otherwise
        // dismissals notify nobody.
        if (getActivity() instanceof OnWebDialogCloseListener) {
            listener = (OnWebDialogCloseListener) getActivity();
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        item = (CheckInfomationResponse.Item) getArguments().getSerializable("data");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_webview, container, false);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (listener != null)
            listener.onWebDialogClose();
    }

    public WebView webView;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TitleBar4Dialog titleBar = (TitleBar4Dialog) view.findViewById(R.id.titleBar);
        titleBar.setTitle(item.NAME);
        titleBar.setListner(new TitleBar4Dialog.Listener() {
            @Override
            public void onClose() {
                dismiss();
            }
        });
        webView = (WebView) view.findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        // The HTML is encoded as UTF-8, then Base64, and loaded with the "base64" encoding, so
        // characters such as # or % in the content are not read as URL syntax by loadData.
        webView.loadData(Base64.encodeToString(item.CONTENT.getBytes(Charset.forName("UTF-8")), Base64.NO_WRAP),
                "text/html;charset=UTF-8", "base64");
    }
}
