/*
 * Shows a paged list of orders fetched with State "0" in a swipe-to-refresh ListView whose footer
 * offers a load-more button. Every load goes through loadListData, which picks a 1-based page
 * index and sets the progress indicators. getOrderData then posts the JSON query, and its callback
 * either clears or appends to the adapter's list before updating the footer and empty view. The
 * first load runs from onViewCreated, a refresh from the swipe gesture, and load more from the
 * footer or from scrolling to the end. A broadcast receiver registered for the life of the view
 * reloads the list or finishes the host activity.
 */
package com.elvelin.framework.myshop.order.management.ui;

import android.annotation.SuppressLint;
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

import com.elvelin.framework.base.SuperActivity;
import com.elvelin.framework.myshop.adapter.OrderManagerAdapter;
import com.elvelin.framework.belvonia.response.SubmitOrderAdressResponse;
import com.elvelin.framework.util.AsyncHttpUtils;
import com.shifeng.vip.R;

import app.api.ApiUrls;
import app.async.BaseFragment;
import app.util.JsonUtil;

import org.json.JSONObject;

public class OrderSampleFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, AbsListView.OnScrollListener{
	
	private SwipeRefreshLayout mSwipeRefreshWidget;
	private ListView mListView;
	private OrderManagerAdapter adapter;
	/**
	 * Set by onScroll to the position just past the last visible row; onScrollStateChanged
	 * compares it with the row count to detect the end of the list.
	 */
	private int lastVisibleItem;
	
	/**
	 * Rows per page, sent as DataLength and used to turn the current row count into the next page
	 * index.
	 */
	private int pageSize = 10;
	/**
	 * True from the start of a load-more request until its callback runs; loadListData ignores
	 * further load-more calls meanwhile.
	 */
	private boolean loadingMore = false;
	
	private void initView(View view){
		mSwipeRefreshWidget = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_widget);
		mSwipeRefreshWidget.setColorSchemeColors(ContextCompat.getColor(getActivity(), R.color.color1),ContextCompat.getColor(getActivity(), R.color.color2),ContextCompat.getColor(getActivity(), R.color.color3),ContextCompat.getColor(getActivity(), R.color.color4));
		mSwipeRefreshWidget.setOnRefreshListener(this);
		mListView=(ListView) view.findViewById(android.R.id.list);
		mListView.setOnScrollListener(this);
		// The footer's views are later found through getView().findViewById, which works because
		// the footer sits in the list inside this fragment's layout.
		View footview=LayoutInflater.from(getActivity()).inflate(R.layout.footerview_new, null);
		footview.findViewById(R.id.more_text).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				loadListData(2);
			}
		});
		mListView.setFooterDividersEnabled(false);
		// Passing false makes the footer unselectable, and the footer adds one row to the list's
		// item count.
		mListView.addFooterView(footview, null, false);
		// The host activity must be a SuperActivity, or this cast throws ClassCastException.
		adapter = new OrderManagerAdapter((SuperActivity)getActivity());
		mListView.setAdapter(adapter);
	}
	
	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View result = inflater.inflate(R.layout.fragment_list_refresh_order_manager, null);
		initView(result);
		// Registered here and unregistered in onDestroyView, so the receiver listens only while
		// this view exists.
		IntentFilter i = new IntentFilter();
		i.addAction("com.shifeng.vip.ACTION_ORDER_CLOSE");
		i.addAction("com.shifeng.vip.ACTION_ORDER_FINISH");
		i.addAction("com.shifeng.vip.ACTION_GET_CLOSEPAGE");
		getActivity().registerReceiver(receiver, i);
		return result;
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		// getView() is already set at this point, so loadListData can show the full-screen
		// progress bar for the first load.
		loadListData(0);
	}
	
	@Override
	public void onDestroyView() {
		getActivity().unregisterReceiver(receiver);
		super.onDestroyView();
	}
	
	@Override
	public void onRefresh() {
		loadListData(1);
	}
	
	@Override
	public void onScrollStateChanged(AbsListView arg0, int scrollState) {
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
				&& lastVisibleItem == adapter.getList().size() + 1) {
			loadListData(2);
		}
	}
	
	@Override
	public void onScroll(AbsListView arg0, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		lastVisibleItem = firstVisibleItem + visibleItemCount;
	}
	
	private void loadListData(int type){
		// Any load other than a swipe refresh hides the refresh spinner, so a first load or load
		// more started during a refresh does not leave it spinning.
		if(type!=1){
			mSwipeRefreshWidget.setRefreshing(false);
		}
		// Hides the three progress and footer indicators before showing the one that fits this
		// load type.
		resetView();
		if(type==0){
			getView().findViewById(R.id.progressbar).setVisibility(View.VISIBLE);
		}
		if(type==1){
			mSwipeRefreshWidget.setRefreshing(true);
		}
		// Page index sent as DataFrom; a first load and a refresh always request page 1.
		int _len = 1;//库数据索引
		if(type==2){
			if(loadingMore){
				return;
			}
			loadingMore = true;
			getView().findViewById(R.id.more_progressbar).setVisibility(View.VISIBLE);
			int size = adapter.getList().size();
			// Next page from the rows already shown: 20 rows gives 20 / 10 + 1 = 3, while 25 rows
			// leaves remainder 5 and gives 25 / 10 + 2 = 4.
			if(size % pageSize > 0){
				_len = size / pageSize + 2;
			}else{
				_len = size / pageSize + 1;
			}
		}
		getOrderData(type,_len);
	}
	
	/**
	 * 获取订单数据
	 * @param type : 0,首次加载;1:手动刷新;2:加载更多
	 * @param DataFrom:索引
	 */
	private void getOrderData(final int type,int DataFrom){
		try {
			JSONObject j = new JSONObject();
			// State is fixed to "0" for this list; DataFrom and DataLength select the page.
			j.put("State", "0");
			j.put("DataFrom", DataFrom);
			j.put("DataLength", pageSize);
			String data = j.toString();
			AsyncHttpUtils.sendRequestSafely(data, "SearchOrderList", ApiUrls.orderHandlerUrl,
					new AsyncHttpUtils.OnResponseListener() {
						@Override
						public void onResponse(int code, String message,
								Throwable error) {
							// Cleared before any UI work, so an exception in the block below
							// cannot leave load more blocked.
							if(type==2){
								loadingMore = false;
							}
							try{
								hideProgressDialog();
								resetView();
								if(type==1){
									mSwipeRefreshWidget.setRefreshing(false);
								}
								if(error==null&&(type==0||type==1)){
									// Only a successful first load or refresh replaces the list;
									// load more appends to it.
									adapter.getList().clear();
								}
								// A failed request gives no response, so the list keeps its
								// previous rows and only the indicators change.
								SubmitOrderAdressResponse response = error == null ? JsonUtil.fromJson(message, SubmitOrderAdressResponse.class) : null;
								if(response != null && response.Data != null  && response.Data.size() != 0){
									adapter.getList().addAll(response.Data);
								}
								// Notified even when nothing was added, so a list cleared by a
								// successful but empty reply is redrawn empty.
								adapter.notifyDataSetChanged();
								resetListView();
							}catch(Exception e){
								e.printStackTrace();
							}
						}
					});
		} catch (Exception e) {
			e.printStackTrace();
		} 
	}
	
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			if(intent == null)return;
			// A finished order triggers a first load that replaces the list from page 1; the two
			// close actions end the hosting activity instead.
			if(intent.getAction().equals("com.shifeng.vip.ACTION_ORDER_FINISH")){
				loadListData(0);
			}else if(intent.getAction().equals("com.shifeng.vip.ACTION_ORDER_CLOSE") || intent.getAction().equals("com.shifeng.vip.ACTION_GET_CLOSEPAGE")){
				OrderSampleFragment.this.getActivity().finish();
			}
		}
	};
	
	
	private void resetListView(){
		// An empty list hides the load-more text and shows the empty view; otherwise the footer
		// text that resetView hid is shown again.
		if(adapter.getList().size()==0){
			getView().findViewById(R.id.more_text).setVisibility(View.INVISIBLE);
			getView().findViewById(R.id.emptyview).setVisibility(View.VISIBLE);
		}else{
			getView().findViewById(R.id.more_text).setVisibility(View.VISIBLE);
			getView().findViewById(R.id.emptyview).setVisibility(View.INVISIBLE);
		}
	}
	
	private void resetView(){
		// Returns when the view is gone, as when a response arrives after onDestroyView.
		if(getView()==null){
			return;
		}
		getView().findViewById(R.id.progressbar).setVisibility(View.INVISIBLE);
		getView().findViewById(R.id.more_progressbar).setVisibility(View.INVISIBLE);
		getView().findViewById(R.id.more_text).setVisibility(View.INVISIBLE);
	}
	
}
