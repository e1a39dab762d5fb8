/*
 * Shows a paged list of orders for one state code. refresh resets paging, bumps a request
 * generation and asks for page 1; stopping a scroll with the last row visible asks for the next
 * page. Each reply passes a generation check and then onDataLoaded, which drops pages that are not
 * newer than currentPage, replaces or appends adapter data, and marks the end when a page holds
 * fewer than 30 orders. A broadcast receiver, registered while the view exists, reloads on the
 * finish action and closes the host activity on either close action.
 */
package com.elvelin.framework.myshop.order.management.ui2;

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
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elvelin.framework.base.SuperActivity;
import com.elvelin.framework.myshop.adapter.OrderManagerAdapter;
import com.elvelin.framework.myshop.entity.NewOrderDetailEntity;
import com.elvelin.framework.belvonia.response.SubmitOrderAdressResponse;
import com.elvelin.framework.util.AsyncHttpUtils;
import com.shifeng.vip.R;

import app.api.ApiUrls;
import app.async.BaseFragment;
import app.util.JsonUtil;

import java.util.List;

import org.json.JSONObject;

public class OrderListFragment extends BaseFragment {

    /**
     * The state travels in the fragment's arguments and is read back in onCreate.
     */
    public static OrderListFragment newInstance(String state) {
        Bundle args = new Bundle();
        args.putString("state", state);

        OrderListFragment fragment = new OrderListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @BindView(R.id.swipe_refresh_widget) public SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.lv) public ListView lv;
    @BindView(R.id.emptyview)
    public View empty;

    public OrderManagerAdapter adapter;
    public View footerView;
    public View footerProgress;
    public TextView footerText;

    public String state;
    /**
     * refreshPage and loadMorePage are load-type tags compared in showLoading and stopLoading, not
     * page numbers; a request is of the refresh type only when it asks for page 1.
     */
    public int refreshPage = 1;
    public int loadMorePage = 2;
    /**
     * Highest page applied to the adapter; 0 means nothing has been applied since the last
     * refresh.
     */
    public int currentPage = 0;
    /**
     * Bumped on every refresh so responses to requests sent before it are not applied.
     */
    private int requestGeneration = 0;
    /**
     * Set once a short page arrives; blocks further scroll loads until refresh clears it.
     */
    public boolean noMoreData;
    /**
     * True only while a load-more request is in flight; refresh requests use the swipe spinner
     * instead.
     */
    public boolean loading;

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.fragment_order_list, container, false);
        ButterKnife.bind(this, inflate);

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.shifeng.vip.ACTION_ORDER_CLOSE");
        filter.addAction("com.shifeng.vip.ACTION_ORDER_FINISH");
        filter.addAction("com.shifeng.vip.ACTION_GET_CLOSEPAGE");
        // Registration here pairs with unregistering in onDestroyView, so the receiver lives
        // exactly as long as the view.
        getActivity().registerReceiver(receiver, filter);

        return inflate;
    }

    @Override public void onDestroyView() {
        getActivity().unregisterReceiver(receiver);
        super.onDestroyView();
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // state must be set before the first load, since it is sent as the request's State.
        state = getArguments().getString("state");
        adapter = new OrderManagerAdapter((SuperActivity) getActivity());
    }

    public BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override public void onReceive(Context context, Intent intent) {
            if (intent == null)
                return;
            // The finish action reloads from page 1; both close actions finish the host activity.
            if (intent.getAction().equals("com.shifeng.vip.ACTION_ORDER_FINISH")) {
                refresh();
            } else if (intent.getAction().equals("com.shifeng.vip.ACTION_ORDER_CLOSE") ||
                    intent.getAction().equals("com.shifeng.vip.ACTION_GET_CLOSEPAGE")) {
                getActivity().finish();
            }
        }
    };

    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
        refresh();
    }
    public void initViews() {
        swipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(getActivity(), R.color.color1), ContextCompat.getColor(getActivity(), R.color.color2),
                ContextCompat.getColor(getActivity(), R.color.color3), ContextCompat.getColor(getActivity(), R.color.color4));
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override public void onRefresh() {
                // The spinner is turned off here, and refresh turns it on again through
                // showLoading for its page-1 request.
                swipeRefreshLayout.setRefreshing(false);
                refresh();
            }
        });

        lv.setAdapter(adapter);

        footerView = LayoutInflater.from(getContext()).inflate(R.layout.footerview2, null);
        footerProgress = footerView.findViewById(R.id.progressbar);
        footerText = (TextView) footerView.findViewById(R.id.tv);
        // updateFooter later toggles the footer's progress bar and text.
        lv.addFooterView(footerView);

        lv.setOnScrollListener(new AbsListView.OnScrollListener() {

            public boolean isLastItemVisible;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Loads only when scrolling has stopped, the last row is visible, the list has not
                // ended and no load-more is running. Example: 30 orders plus the footer make 31
                // items; with the first visible at 20 and 11 visible, 20 + 11 >= 31 triggers page
                // currentPage + 1.
                if (scrollState == SCROLL_STATE_IDLE && isLastItemVisible) {
                    if (!noMoreData && !loading) {
                        // 滚动到底部
                        loadOrders(currentPage + 1);
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // totalItemCount includes the footer row, so the footer becoming visible counts as
                // reaching the bottom.
                this.isLastItemVisible = (firstVisibleItem + visibleItemCount >= totalItemCount);
            }
        });
    }

    /**
     * Resetting currentPage to 0 lets page 1 pass the check in onDataLoaded; bumping the
     * generation makes replies to earlier requests, including load-more ones, be ignored.
     */
    public void refresh() {
        currentPage = 0;
        requestGeneration++;
        noMoreData = false;
        loadOrders(currentPage + 1);
    }

    /**
     * dataFrom is the page number sent as DataFrom, with 30 orders per page; the generation is
     * captured when the request is sent.
     */
    public final void loadOrders(final int dataFrom) {
        final int generation = requestGeneration;
        final int type;
        if (dataFrom == 1) {
            type = refreshPage;
        } else {
            type = loadMorePage;
        }

        try {

            showLoading(type);

            JSONObject jo = new JSONObject();
            jo.put("State", state);
            jo.put("DataFrom", dataFrom);
            jo.put("DataLength", 30);

            final String parms = jo.toString();
            AsyncHttpUtils.sendRequestSafely(parms, "SearchOrderList", ApiUrls.orderHandlerUrl, new AsyncHttpUtils.OnResponseListener() {
                @Override
                public void onResponse(int i, String s, Throwable throwable) {
                    try {
                        // Runs before parsing, so the spinner or footer is cleared even when the
                        // reply cannot be parsed or is dropped.
                        stopLoading(type);
                        SubmitOrderAdressResponse res = JsonUtil.fromJson(s, SubmitOrderAdressResponse.class);
                        // Example: a request sent at generation 1 whose reply arrives after
                        // another refresh raised the generation to 2 is discarded.
                        if (res != null && generation == requestGeneration) {
                            onDataLoaded(res.Data, dataFrom);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Pages are applied only in increasing order: with currentPage at 2, a late reply for page 2
     * or page 1 is dropped, while page 3 is applied and becomes current.
     */
    public void onDataLoaded(List<NewOrderDetailEntity> res, int dataFrom) {
        if (currentPage >= dataFrom) {
            return;  //丢弃过期数据
        }
        currentPage = dataFrom;
        //刷新listview
        if (dataFrom == 1) {
            // Page 1 replaces the list; any later page is appended.
            adapter.setData(res);
        } else {
            adapter.addData(res);
        }

        //判断是否没有后续数据
        if (res == null || res.size() < 30)
            noMoreData = true;


        updateFooter();
        // The empty view is shown only when the adapter holds no rows.
        empty.setVisibility((adapter.getCount() == 0) ? View.VISIBLE : View.GONE);
    }

    /**
     * Under 30 rows the footer is blank, since a single partial page needs no hint. Otherwise
     * loading takes precedence over the end state, and that over the "more" hint; e.g. 60 rows,
     * not loading and noMoreData true show the "no more" text.
     */
    public final void updateFooter() {
        if (adapter.getCount() < 30) {
            footerProgress.setVisibility(View.GONE);
            footerText.setVisibility(View.GONE);
        } else if (loading) {
            footerProgress.setVisibility(View.VISIBLE);
            footerText.setVisibility(View.VISIBLE);
            footerText.setText(R.string.loadings);
        } else if(noMoreData) {
            footerProgress.setVisibility(View.GONE);
            footerText.setVisibility(View.VISIBLE);
            footerText.setText(R.string.footerview_nomore);
        } else {
            footerProgress.setVisibility(View.GONE);
            footerText.setVisibility(View.VISIBLE);
            footerText.setText(R.string.footerview_more);
        }
    }

    /**
     * A refresh shows the swipe spinner; a load-more sets loading, which blocks further scroll
     * loads until stopLoading clears it.
     */
    public void showLoading(int loadType) {
        if (loadType == refreshPage) {
            swipeRefreshLayout.setRefreshing(true);
        } else {
            loading = true;
            updateFooter();
        }
    }

    public void stopLoading(int loadType) {
        if(loadType == refreshPage){
            swipeRefreshLayout.setRefreshing(false);
        } else {
            loading = false;
            updateFooter();
        }
    }
}
