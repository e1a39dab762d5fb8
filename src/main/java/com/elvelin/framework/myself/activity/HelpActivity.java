/*
 * Shows a list of help entries fetched from the server, one row per entry, and on a successful
 * reply appends a local account-deletion entry to the list. onCreate restores the list from saved
 * state when present and otherwise requests it; either path goes through update, which stores it
 * in data and attaches a fresh adapter. Tapping an entry whose LinkUrl is "unreg" shows a message
 * dialog, and any other entry opens SimpleWebActivity with its LinkUrl as the url extra. The list
 * is saved as a Serializable in the instance state, so recreation skips the request.
 */
package com.elvelin.framework.myself.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elvelin.framework.http.response.CommonRes;
import com.elvelin.framework.util.AsyncHttpUtils;
import com.elvelin.framework.boot.SimpleWebActivity;
import com.shifeng.vip.R;

import app.api.ApiUrls;
import app.util.JsonUtil;
import app.util.ToastUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class HelpActivity extends AppCompatActivity {

    public RecyclerView rv;
    /**
     * Null until a reply or saved state arrives; while it is null updateView does nothing and
     * onSaveInstanceState stores null, so the next onCreate requests again.
     */
    public HelpData data;

    private void initData() {
        // Only content is passed on; any exception thrown while handling it is caught and printed,
        // leaving the list empty.
        AsyncHttpUtils.sendRequestSafely("", "GetHelpList", ApiUrls.otherHandlerUrl, new AsyncHttpUtils.OnResponseListener() {
            @Override
            public void onResponse(int statusCode, String content, Throwable error) {
                try {
                    handleResponse(content);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            public final void handleResponse(String content) {
                // Success is checked at two levels: a failed outer response shows Message and a
                // failed inner Data shows msg, while a null parse shows the generic dataerr toast
                // and a null Data returns silently.
                HelpDataRes res = JsonUtil.fromJson(content, HelpDataRes.class);
                if (res == null) {
                    ToastUtil.showToast(R.string.dataerr);
                    return;
                }
                if (!res.isSuccess()) {
                    ToastUtil.showMessage(res.Message);
                    return;
                }
                if (res.Data == null) return;
                if (!res.Data.isSuccess()) {
                    ToastUtil.showMessage(res.Data.msg);
                    return;
                }

                // A null list is replaced with an empty one so the deletion entry can still be
                // added; a successful reply with no HelpList therefore yields a one-row list.
                if (res.Data.HelpList == null) res.Data.HelpList = new ArrayList<HelpDataRes.HelpItem>(1);
                {
                    // 追加账户注销项
                    HelpDataRes.HelpItem item = new HelpDataRes.HelpItem();
                    item.Name = "账户注销";
                    // The "unreg" marker is what onBindViewHolder checks to show the deletion
                    // dialog instead of opening a page.
                    item.LinkUrl = "unreg";
                    res.Data.HelpList.add(item);
                }

                update(new HelpData(res.Data.HelpList));
            }
        });
    }

    private void initView() {
        rv = (RecyclerView) findViewById(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(this));
    }

    private void update(HelpData data) {
        this.data = data;
        updateView();
    }

    private void updateView() {
        // A new adapter is built on each update rather than notifying the old one.
        if (data != null) rv.setAdapter(new HelpItemAdapter(data.helpItems));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);
        initView();
        // Saved state takes priority over the network, and a restored non-null HelpData is shown
        // directly.
        HelpData data = savedInstanceState == null ? null : (HelpData) savedInstanceState.getSerializable("data");
        if (data != null) update(data);
        else initData();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // HelpData and HelpItem are both Serializable, so the whole list fits in the bundle; data
        // may still be null here.
        outState.putSerializable("data", data);
    }

    public static class HelpData implements Serializable {
        public List<HelpDataRes.HelpItem> helpItems;

        public HelpData(List<HelpDataRes.HelpItem> helpItems) {
            this.helpItems = helpItems;
        }
    }

    public static class HelpItemViewHolder extends RecyclerView.ViewHolder {
        public final TextView textView;

        public HelpItemViewHolder(View itemView) {
            super(itemView);
            textView = (TextView) itemView.findViewById(R.id.tv);
        }
    }

    public static class HelpItemAdapter extends RecyclerView.Adapter<HelpItemViewHolder> {
        public List<HelpDataRes.HelpItem> items;

        public HelpItemAdapter(List<HelpDataRes.HelpItem> items) {
            this.items = items;
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public void onBindViewHolder(HelpItemViewHolder holder, int position) {
            final HelpDataRes.HelpItem item = items.get(position);
            holder.textView.setText(item.Name);
            // The listener is rebound on every bind and captures the item for this position, so
            // recycled rows act on their current entry.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Context context = v.getContext();
                    if ("unreg".equals(item.LinkUrl)) {
                        // Shows a fixed contact message with a single confirm button that only
                        // closes the dialog; nothing is sent to the server.
                        new AlertDialog.Builder(context).setMessage("尊敬的客户您好：\n        很遗憾您选择结束这段关系，您可以发送电子邮件至help@mail.example，我们会有专人为您做好最后一次服务。\n        请您在邮件中告诉我您的联系方式以及相关信息，以便于后续的沟通。\n顺颂商祺").setPositiveButton(R.string.confirm, null).show();
                    } else {
                        // Every other LinkUrl is passed to SimpleWebActivity as the "url" extra.
                        context.startActivity(new Intent(context, SimpleWebActivity.class).putExtra("url", item.LinkUrl));
                    }
                }
            });
        }

        @Override
        public HelpItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // attachToRoot is false because RecyclerView adds the row itself, while the parent
            // still supplies its layout params.
            return new HelpItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_help, parent, false));
        }
    }
}
