/*
 * Shows a dialog that fetches the seller list from the "GetSellerList" service and lets the user
 * pick one seller. The reply is parsed into BusiOrgRes, buildItems turns each entry into a map
 * keyed "BusiOrgId" and "BusiOrgName", and showSellers puts those maps into a SimpleAdapter that
 * shows the name. Tapping a row reads its map back, rebuilds a BusiOrg, passes it to the callback
 * if one is set and dismisses the dialog. View binding in onViewCreated must come before the
 * request, since the reply writes to listView and emptyView.
 */
package com.elvelin.framework.belvonia.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import androidx.annotation.Nullable;

import androidx.collection.ArrayMap;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elvelin.framework.belvonia.response.BusiOrgRes;
import com.elvelin.framework.util.AsyncHttpUtils;
import com.shifeng.vip.R;

import app.api.ApiUrls;
import app.util.JsonUtil;

import java.util.ArrayList;
import java.util.List;

public class SellerPickDialogFragment extends DialogFragment {
    public interface Callback {
        void onSelectedItem(BusiOrgRes.BusiOrg busiOrg);
    }

    /**
     * Filled by ButterKnife.bind in onViewCreated and null before that.
     */
    @BindView(R.id.lv)
    public ListView listView;
    @BindView(R.id.emptyview)
    public View emptyView;
    /**
     * Receives the picked seller. If it is null, a tap only dismisses the dialog. setCallback sets
     * it and returns the fragment, so the call can be chained when the dialog is created.
     */
    public Callback callback;

    public SellerPickDialogFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // STYLE_NO_FRAME
        setStyle(2, R.style.Theme_AppCompat_Light_Dialog);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_picker, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ButterKnife.bind(this, view);

        // make listview expanded
        ViewGroup.LayoutParams layoutParams = listView.getLayoutParams();
        // WRAP_CONTENT lets the list take the height of its rows inside the dialog.
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        listView.setLayoutParams(layoutParams);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SimpleAdapter adapter = (SimpleAdapter) listView.getAdapter();
                // The cast holds because showSellers only feeds the adapter ArrayMap rows built by
                // buildItems.
                ArrayMap<String, String> arrayMap = (ArrayMap<String, String>) adapter.getItem(position);
                String busiOrgId = arrayMap.get("BusiOrgId");
                String busiOrgName = arrayMap.get("BusiOrgName");
                if (callback != null) {
                    callback.onSelectedItem(new BusiOrgRes.BusiOrg(busiOrgId, busiOrgName));
                }
                dismiss();
            }
        });

        requestSellerList();
    }

    public void requestSellerList() {

        // Sends an empty request body; a reply whose body is null or empty is ignored, and the
        // list gets no adapter.
        AsyncHttpUtils.sendRequestSafely("",
                "GetSellerList", ApiUrls.userHandlerUrl,
                new AsyncHttpUtils.OnResponseListener() {
                    @Override
                    public void onResponse(int statusCode, String content, Throwable error) {
                        if (TextUtils.isEmpty(content)) {
                            return;
                        }
                        BusiOrgRes resp = JsonUtil.fromJson(content, BusiOrgRes.class);
                        SellerPickDialogFragment.applyResponse(SellerPickDialogFragment.this, resp);
                    }
                });
    }

    /**
     * Static entry point that forwards the parsed reply to the fragment's showSellers.
     */
    public static void applyResponse(SellerPickDialogFragment fragment, BusiOrgRes res) {
        fragment.showSellers(res);
    }

    public SellerPickDialogFragment setCallback(Callback callback) {
        this.callback = callback;
        return this;
    }

    public final void showSellers(BusiOrgRes res) {
        List<ArrayMap<String, String>> items = buildItems(res);
        // A null result from buildItems becomes an empty list, so the adapter has zero rows and
        // the empty view is shown.
        if (items == null) {
            items = new ArrayList<>();
        }
        // The reply can arrive after the fragment is detached; with no context no adapter is
        // built.
        if (getContext() == null) {
            return;
        }
        SimpleAdapter adapter = new SimpleAdapter(getContext(), items, R.layout.item_only_tv,
                new String[]{"BusiOrgName"}, new int[]{R.id.tv});
        listView.setAdapter(adapter);
        updateEmptyView();
    }

    public void updateEmptyView() {
        // Requires an adapter on listView; the only call is in showSellers, right after
        // setAdapter.
        if (listView.getAdapter().getCount() == 0) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    /**
     * @return could be null
     */
    @Nullable
    public final List<ArrayMap<String, String>> buildItems(BusiOrgRes content) {
        // Returns null when the reply could not be parsed or carried no Data; an empty Data gives
        // an empty list instead.
        if (content == null || content.Data == null) {
            return null;
        }
        List<ArrayMap<String, String>> items = new ArrayList<>(content.Data.size());
        for (BusiOrgRes.BusiOrg busiOrg : content.Data) {
            ArrayMap<String, String> arrayMap = new ArrayMap<>();
            arrayMap.put("BusiOrgId", busiOrg.BusiOrgId);
            arrayMap.put("BusiOrgName", busiOrg.BusiOrgName);
            items.add(arrayMap);
        }
        return items;
    }

}
