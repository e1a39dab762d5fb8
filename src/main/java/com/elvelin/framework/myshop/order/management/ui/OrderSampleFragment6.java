/*
 * Shows a paged list of orders with State "9", with pull-to-refresh, a load-more footer and
 * loading at the bottom of the scroll. Every trigger goes through loadListData with a style: 0 on
 * view creation and on the close broadcast, 1 on swipe, 2 on a footer tap or scroll to the bottom.
 * loadListData resets the spinners, works out the page and calls getOrderData, which posts the
 * query asynchronously. The callback clears loadingMore and hands the raw content to
 * handleOrderResponse, which fills the adapter list that resetListView then checks. initView must
 * run first, since loads use its swipe widget and adapter.
 */
package com.elvelin.framework.myshop.order.management.ui;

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

import com.elvelin.framework.base.SuperActivity;
import com.elvelin.framework.myshop.adapter.OrderManagerAdapter;
import com.elvelin.framework.belvonia.response.SubmitOrderAdressResponse;
import com.elvelin.framework.util.AsyncHttpUtils;
import com.shifeng.vip.R;

import app.api.ApiUrls;
import app.async.BaseFragment;
import app.util.JsonUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderSampleFragment6 extends BaseFragment implements
		SwipeRefreshLayout.OnRefreshListener, AbsListView.OnScrollListener {

	private String tag = getClass().getSimpleName();
	private ListView mListView;
	private OrderManagerAdapter adapter;
	private int lastVisibleItem;
	private SwipeRefreshLayout mSwipeRefreshWidget;
	private int pageSize = 10;
	/**
	 * Blocks a second load-more while one is in flight; the response callback clears it.
	 */
	private boolean loadingMore = false;

	private BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent data) {
			if (data == null)
				return;
			// ACTION_ORDER_CLOSE, the action registered in onCreateView, reloads page 1 as a style
			// 0 load.
			if (data.getAction().equals("com.shifeng.vip.ACTION_ORDER_CLOSE")) {
				loadListData(0);
			} else if (data.getAction().equals("com.shifeng.vip.ACTION_ORDER_CLOSE")|| data.getAction().equals("com.shifeng.vip.ACTION_GET_CLOSEPAGE")) {
				getActivity().finish();
			}
		}
	};
	public View view = null;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_list_refresh_order_manager,
				null);

		initView(view);

		IntentFilter f = new IntentFilter();
		f.addAction("com.shifeng.vip.ACTION_ORDER_CLOSE");
		// Paired with unregisterReceiver in onDestroyView, so each created view holds one
		// registration.
		getActivity().registerReceiver(receiver, f);
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// The first load runs here because loadListData calls getView(), which returns the view
		// only after onCreateView has returned.
		loadListData(0);
	}

	@Override
	public void onDestroyView() {
		getActivity().unregisterReceiver(receiver);

		super.onDestroyView();
	}

	private void initView(View view) {
		mSwipeRefreshWidget = view.findViewById(R.id.swipe_refresh_widget);
		mSwipeRefreshWidget.setColorSchemeColors(
				ContextCompat.getColor(getActivity(), R.color.color1),
				ContextCompat.getColor(getActivity(), R.color.color2),
				ContextCompat.getColor(getActivity(), R.color.color3),
				ContextCompat.getColor(getActivity(), R.color.color4));
		mSwipeRefreshWidget.setOnRefreshListener(this);
		mListView = view.findViewById(android.R.id.list);
		mListView.setOnScrollListener(this);
		View footerView = LayoutInflater.from(getActivity()).inflate(
				R.layout.footerview_new, null);
		footerView.findViewById(R.id.more_text).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						loadListData(2);
					}
				});
		mListView.setFooterDividersEnabled(false);
		// A non-selectable footer, so the list view holds the adapter rows plus one, which the
		// bottom check in onScrollStateChanged relies on.
		mListView.addFooterView(footerView, null, false);
		adapter = new OrderManagerAdapter((SuperActivity) getActivity());
		mListView.setAdapter(adapter);

	}

	/**
	 * 加载数据
	 * @param style 0 首次加载，1 下拉刷新，2 加载更多
	 */
	private void loadListData(final int style) {
		// Any load other than a pull stops the swipe spinner; handleOrderResponse stops it for
		// style 1.
		if (style != 1) {
			mSwipeRefreshWidget.setRefreshing(false);
		}
		resetView();
		if (style == 0) {
			getView().findViewById(R.id.progressbar).setVisibility(View.VISIBLE);
		}

		if (style == 1) {
			mSwipeRefreshWidget.setRefreshing(true);
		}
		int page =1;
		if (style == 2) {
			// Returns before the spinner or request while an earlier load-more is still pending.
			if (loadingMore) {
				return;
			}
			loadingMore = true;
			getView().findViewById(R.id.more_progressbar).setVisibility(View.VISIBLE);

			int listSize = adapter.getList().size();
			// With pageSize 10: 0 rows give page 1, 20 rows give 3, and a partial 15 gives 15 / 10
			// + 2 = 3.
			if (listSize % pageSize >0){
				page = listSize / pageSize + 2;
			}else {
				page = listSize / pageSize + 1;
			}
		}
		getOrderData(style,page);
	}

	private void resetListView() {
		// No rows shows the empty view and hides the load-more text; any rows do the reverse.
		if (adapter.getList().size() == 0) {
			getView().findViewById(R.id.more_text).setVisibility(View.INVISIBLE);
			getView().findViewById(R.id.emptyview).setVisibility(View.VISIBLE);
		} else {
			getView().findViewById(R.id.more_text).setVisibility(View.VISIBLE);
			getView().findViewById(R.id.emptyview).setVisibility(View.INVISIBLE);
		}
	}

	private void resetView() {
		// Returns early once the view is gone, as when a reply arrives after onDestroyView.
		if (getView() == null) {
			return;
		}
		getView().findViewById(R.id.progressbar).setVisibility(View.INVISIBLE);
		getView().findViewById(R.id.more_progressbar)
				.setVisibility(View.INVISIBLE);
		getView().findViewById(R.id.more_text).setVisibility(View.INVISIBLE);
	}

	@Override
	public void onRefresh() {
		loadListData(1);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Index just past the last visible row; 10 orders plus the footer give 11 at the bottom.
		this.lastVisibleItem = firstVisibleItem + visibleItemCount;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Loads more only when scrolling stops with the footer last on screen, i.e. order count +
		// 1.
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
				&& lastVisibleItem == adapter.getList().size() + 1) {
			loadListData(2);
		}
	}
	private void getOrderData(final int style, final int dataFrom) {
		try {

			JSONObject jsonObject = new JSONObject();
			// State is the only field that differs among these fragments; DataFrom is the page
			// from loadListData.
			jsonObject.put("State", "9");
			jsonObject.put("DataFrom", dataFrom);
			jsonObject.put("DataLength", pageSize);
			String jsonParams = jsonObject.toString();
			new AsyncHttpUtils().sendRequestSafely(jsonParams, "SearchOrderList", ApiUrls.orderHandlerUrl,
					new AsyncHttpUtils.OnResponseListener() {
						@Override
						public void onResponse(int error, String content, Throwable ex) {
							if (style == 2) {
								// Cleared before parsing, so a parse exception cannot leave
								// load-more locked.
								loadingMore = false;
							}
							try {
								// The content is passed as received, whatever error and ex hold.
								handleOrderResponse(style, content);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Styles 0 and 1 replace the list and style 2 appends. A null response keeps the current rows.
	 * Empty Data adds nothing, so a replacing call can leave the list empty and show the empty view.
	 */
	private void handleOrderResponse(int style, String result) throws JSONException {
		hideProgressDialog();
		resetView();
		if (style == 1) {
			mSwipeRefreshWidget.setRefreshing(false);
		}
		// Spinners are already hidden here, so a parse exception skips only notifyDataSetChanged
		// and resetListView.
		SubmitOrderAdressResponse response = JsonUtil.fromJson(result,SubmitOrderAdressResponse.class);
		if (response != null) {
			if (style == 0 || style == 1) {
				adapter.getList().clear();
			}
			if (response.Data != null && response.Data.size() != 0) {
				adapter.getList().addAll(response.Data);
			}
		}
		adapter.notifyDataSetChanged();
		resetListView();
	}
}
