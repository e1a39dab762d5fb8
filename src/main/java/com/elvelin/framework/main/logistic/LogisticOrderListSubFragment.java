/*
 * Shows one paged list of orders for the state passed in its arguments, with pull-to-refresh, a
 * load-more footer and loading when a scroll reaches the end. Every load goes through loadListData
 * with a mode: 0 for the first load, 1 for a refresh and 2 for the next page. That method sets the
 * matching spinner, works out the start value and calls getOrderData. The response handler
 * replaces or extends the adapter's list, and resetListView then toggles the footer and the empty
 * view. A broadcast receiver registered in onCreateView and removed in onDestroyView reloads or
 * refreshes the list on order actions.
 */
package com.elvelin.framework.main.logistic;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.api.ApiUrls;
import app.async.BaseFragment;
import app.util.JsonUtil;

import com.elvelin.framework.base.SuperActivity;
import com.elvelin.framework.myshop.adapter.OrderManagerAdapter;
import com.elvelin.framework.belvonia.response.SubmitOrderAdressResponse;
import com.elvelin.framework.util.AsyncHttpUtils;
import com.shifeng.vip.R;

import org.json.JSONException;
import org.json.JSONObject;

public class LogisticOrderListSubFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, AbsListView.OnScrollListener {
    private OrderManagerAdapter adapter;
    private int lastVisibleItem;
    private ListView mListView;
    private SwipeRefreshLayout mSwipeRefreshWidget;
    private String tag = getClass().getSimpleName();
    /**
     * Number of orders requested per page, also used to work out the next page.
     */
    private int pageSize = 10;
    /**
     * On ORDER_CLOSE the list reloads from the start, and on REFRESH it is refreshed as if pulled.
     * On GET_CLOSEPAGE the host activity is finished.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                if (intent.getAction().equals("com.shifeng.vip.ACTION_ORDER_CLOSE")) {
                    LogisticOrderListSubFragment.this.loadListData(0);
                } else if (!intent.getAction().equals("com.shifeng.vip.ACTION_ORDER_CLOSE") && !intent.getAction().equals("com.shifeng.vip.ACTION_GET_CLOSEPAGE")) {
                    if (intent.getAction().equals("com.shifeng.vip.ACTION_REFRESH")) {
                        LogisticOrderListSubFragment.this.onRefresh();
                    }
                } else {
                    LogisticOrderListSubFragment.this.getActivity().finish();
                }
            }
        }
    };
    public View view = null;

    /**
     * Posts State (taken from the arguments, "8" if absent), DataFrom and DataLength to
     * SearchOrderListE. requestMode is carried into the response, so the handler knows whether to
     * replace or append.
     */
    private void getOrderData(final int requestMode, int flag) {
        try {
            JSONObject content = new JSONObject();
            content.put("State", getArguments().getString("state", "8"));
            content.put("DataFrom", flag);
            content.put("DataLength", this.pageSize);
            AsyncHttpUtils.sendRequestSafely(content.toString(), "SearchOrderListE", ApiUrls.orderHandlerUrl, new AsyncHttpUtils.OnResponseListener() {

                @Override
                public void onResponse(int i, String content, Throwable e) {
                    try {
                        // On failure all spinners stop, and the footer or empty view reflects the
                        // list as it stands.
                        if (e != null) {
                            hideProgressDialog();
                            resetView();
                            mSwipeRefreshWidget.setRefreshing(false);
                            resetListView();
                            return;
                        }
                        handleResponse(requestMode, content);
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                }

                private void handleResponse(int mode, String content) throws JSONException {
                    hideProgressDialog();
                    resetView();
                    // Only a refresh started the swipe spinner, so only a refresh stops it here.
                    if (mode == 1) {
                        mSwipeRefreshWidget.setRefreshing(false);
                    }
                    // A first load or a refresh replaces the list; loading more appends
                    if (mode == 0 || mode == 1) {
                        adapter.getList().clear();
                    }
                    SubmitOrderAdressResponse data = JsonUtil.fromJson(content, SubmitOrderAdressResponse.class);
                    // An empty or unparsable reply adds nothing; after a first load or a refresh,
                    // that leaves the list empty and shows the empty view.
                    if (!(data == null || data.Data == null || data.Data.size() == 0)) {
                        adapter.getList().addAll(data.Data);
                    }
                    adapter.notifyDataSetChanged();
                    resetListView();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The footer is added as a non-selectable row, so the ListView has one more row than the
     * adapter's list, and onScrollStateChanged relies on that.
     */
    private void initView(View v) {
        this.mSwipeRefreshWidget = (SwipeRefreshLayout) v.findViewById(R.id.swipe_refresh_widget);
        this.mSwipeRefreshWidget.setColorSchemeColors(ContextCompat.getColor(getActivity(), R.color.color1), ContextCompat.getColor(getActivity(), R.color.color2), ContextCompat.getColor(getActivity(), R.color.color3), ContextCompat.getColor(getActivity(), R.color.color4));
        this.mSwipeRefreshWidget.setOnRefreshListener(this);
        this.mListView = (ListView) v.findViewById(android.R.id.list);
        this.mListView.setOnScrollListener(this);
        View footerView = LayoutInflater.from(getActivity()).inflate(R.layout.footerview_new, null);
        footerView.findViewById(R.id.more_text).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LogisticOrderListSubFragment.this.loadListData(2);
            }
        });
        this.mListView.setFooterDividersEnabled(false);
        this.mListView.addFooterView(footerView, null, false);
        this.adapter = new OrderManagerAdapter((SuperActivity) getActivity());
        this.mListView.setAdapter(this.adapter);
    }

    /**
     * Shows the spinner for the mode: the centered bar for 0, the swipe spinner for 1 and the
     * footer bar for 2. The swipe spinner is stopped for every mode but 1, and modes 0 and 1
     * always request from 1.
     */
    private void loadListData(int req) {
        if (req != 1) {
            this.mSwipeRefreshWidget.setRefreshing(false);
        }
        resetView();
        if (req == 0) {
            getView().findViewById(R.id.progressbar).setVisibility(View.VISIBLE);
        }
        if (req == 1) {
            this.mSwipeRefreshWidget.setRefreshing(true);
        }
        int flag = 1;
        if (req == 2) {
            getView().findViewById(R.id.more_progressbar).setVisibility(View.VISIBLE);
            // Next page number, based on how many items are already loaded
            int length = this.adapter.getList().size();
            // With 20 items loaded the next value is 3; with 25, 25 % 10 is 5, so it is 4.
            if (length % this.pageSize > 0) {
                flag = (length / this.pageSize) + 2;
            } else {
                flag = (length / this.pageSize) + 1;
            }
        }
        getOrderData(req, flag);
    }

    /**
     * The state string goes into the arguments that getOrderData reads.
     */
    public static LogisticOrderListSubFragment newInstance(String state) {
        Bundle args = new Bundle();
        args.putString("state", state);
        LogisticOrderListSubFragment fragment = new LogisticOrderListSubFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Shows the empty view when nothing is loaded and the load-more text otherwise.
     */
    private void resetListView() {
        if (this.adapter.getList().size() == 0) {
            getView().findViewById(R.id.more_text).setVisibility(View.INVISIBLE);
            getView().findViewById(R.id.emptyview).setVisibility(View.VISIBLE);
        } else {
            getView().findViewById(R.id.more_text).setVisibility(View.VISIBLE);
            getView().findViewById(R.id.emptyview).setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Hides all three loading indicators and the footer text, and does nothing when the fragment
     * has no view.
     */
    private void resetView() {
        if (getView() != null) {
            getView().findViewById(R.id.progressbar).setVisibility(View.INVISIBLE);
            getView().findViewById(R.id.more_progressbar).setVisibility(View.INVISIBLE);
            getView().findViewById(R.id.more_text).setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    @SuppressLint("InflateParams")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.view = inflater.inflate(R.layout.fragment_list_refresh_order_manager, null);
        initView(this.view);
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction("com.shifeng.vip.ACTION_ORDER_CLOSE");
        mFilter.addAction("com.shifeng.vip.ACTION_REFRESH");
        // Registered on the activity here and unregistered in onDestroyView, so each view lifetime
        // has one registration.
        getActivity().registerReceiver(this.receiver, mFilter);
        return this.view;
    }

    @Override
    public void onDestroyView() {
        getActivity().unregisterReceiver(this.receiver);
        super.onDestroyView();
    }

    @Override
    public void onRefresh() {
        loadListData(1);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Counts the rows from the top down to the bottom of the screen, footer included; with 10
        // orders the footer is row 11, so the sum reaches 11 once the footer shows.
        this.lastVisibleItem = firstVisibleItem + visibleItemCount;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Load the next page once the footer is reached and scrolling stops
        if (scrollState == 0 && this.lastVisibleItem == this.adapter.getList().size() + 1) {
            loadListData(2);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The first load runs only once the view exists, because loadListData reads its views
        // through getView.
        loadListData(0);
    }
}
