/*
 * Lists the user's coupons that cannot be used on the current order, and keeps the list read-only.
 * The host activity supplies the user, the order total and the chosen coupon id through IUserData
 * and ICoupon in onAttach and onCreate. loadListData runs an UnavailableCouponListTask, which asks
 * the server for the user's coupons with is_use "0", paged by the cid offset. getData then keeps
 * only rows whose meet_amount is nonzero and above the order total, and adds them to the adapter.
 * The confirm button stays hidden, and item taps do nothing.
 */
package com.elvelin.framework.belvonia.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import androidx.core.content.ContextCompat;

import com.elvelin.framework.base.IUserData;
import com.elvelin.framework.myself.activity.entiy.UserEntity;
import com.elvelin.framework.belvonia.adapter.NewCouponAvailableAdapter;
import com.elvelin.framework.belvonia.dao.ICoupon;
import com.elvelin.framework.belvonia.entity.CouponEntity;
import com.elvelin.framework.util.SystemUtil;
import com.shifeng.vip.R;

import app.api.ApiUrls;
import app.async.BaseFragment;
import app.util.WebServiceClient;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 订单优惠券页面-不可用
 */
public class SubmitOrderCouponUnAvailableFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, AbsListView.OnScrollListener, AdapterView.OnItemClickListener{
	private String tag = getClass().getSimpleName();
	private SwipeRefreshLayout mSwipeRefreshWidget;
	private ListView mListView;
	/**
	 * Holds only the rows that passed the threshold filter in getData, so its size drives paging
	 * and the empty view.
	 */
	public NewCouponAvailableAdapter adapter;
	private int lastVisibleItem,pageSize=10;
	/**
	 * Sent as cid: "0" asks for the first page, otherwise it holds the Id of the last row kept by
	 * the filter.
	 */
	public String lastcouponid = "0";
	/**
	 * The request in flight; a new load cancels it so a stale reply is not merged.
	 */
	private UnavailableCouponListTask task;
	public IUserData iUserData;
	public ICoupon iCoupon;
	public UserEntity userEntity;
	public String totalPrice;
	public String  coupon_id;
	public Button sureBtn;
	public CouponEntity couponEntity;
	private CharSequence moreText;
	
	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.submit_oreder_coupon_fragment, null);
		initView(view);
		return view;
	}    

	@SuppressLint("InflateParams")
    private void initView(View view) {
		mSwipeRefreshWidget = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_widget);
		mSwipeRefreshWidget.setColorSchemeColors(ContextCompat.getColor(getActivity(), R.color.color1), ContextCompat.getColor(getActivity(), R.color.color2),
				ContextCompat.getColor(getActivity(), R.color.color3), ContextCompat.getColor(getActivity(), R.color.color4));
		mSwipeRefreshWidget.setOnRefreshListener(this);
		mListView = (ListView) view.findViewById(android.R.id.list);
		//不可用列表不显示确定按钮
		sureBtn = (Button) view.findViewById(R.id.submit_order_coupon_fragment_surebtn);
		sureBtn.setEnabled(false);
		// The confirm button stays hidden; resetListView keeps it GONE in both of its branches.
		sureBtn.setVisibility(View.GONE);
		mListView.setOnScrollListener(this);
		mListView.setOnItemClickListener(this);

		View footerView = LayoutInflater.from(getActivity()).inflate(R.layout.footerview_new, null);
		// The footer's first label is kept so getData can restore it after the no-more text.
		moreText = ((TextView) footerView.findViewById(R.id.more_text)).getText();
		footerView.findViewById(R.id.more_text).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				loadListData(2);
			}
		});
		mListView.setFooterDividersEnabled(false);
		// The footer is added as not selectable and is the extra item counted by size + 1 in
		// onScrollStateChanged.
		mListView.addFooterView(footerView,null,false);
		
		adapter = new NewCouponAvailableAdapter(getActivity());
		mListView.setAdapter(adapter);
	
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		iUserData = (IUserData)activity;
		// Each cast throws ClassCastException if the host activity lacks that interface.
		iCoupon = (ICoupon)activity;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs after onAttach, so both interfaces are available; totalPrice is used later by the
		// filter.
		userEntity = iUserData.getUserData();
		totalPrice = iCoupon.getPrice();
		 coupon_id = iCoupon.getCoupon_id();
	}
	
	@Override
	public void onViewCreated(View arg0, Bundle arg1) {
		// onCreateView has returned by now, so getView() in loadListData is not null.
		loadListData(0);
	}

	// mode: 0 首次加载，1 下拉刷新，2 加载更多
	private void loadListData(int mode) {
		if (task != null) {
			if (mode != 1) {
				mSwipeRefreshWidget.setRefreshing(false);
			}
			// A cancelled AsyncTask gets onCancelled instead of onPostExecute, so its reply is
			// dropped.
			task.cancel(true);
		}

		resetView();
		lastcouponid = "0";
		if (mode == 0) {
			lastcouponid = "0";
			getView().findViewById(R.id.progressbar).setVisibility(View.VISIBLE);
		}
		if (mode == 1) {
			lastcouponid = "0";
			mSwipeRefreshWidget.setRefreshing(true);
		}
		if (mode == 2) {
			getView().findViewById(R.id.more_progressbar).setVisibility(View.VISIBLE);
			// The cid moves forward whenever the list holds any item. With 7 items it becomes
			// the 7th Id. With 10 items it becomes the 10th Id, so the next page is
			// requested.
			if (adapter.getList().size() > 0){
				lastcouponid = ((CouponEntity) adapter.getList().get(adapter.getList().size()-1)).getCouponId();
			}
		}
		// The mode travels with the task so getData knows whether to replace or append.
		task = new UnavailableCouponListTask();
		task.execute(mode);
	}

	public class UnavailableCouponListTask extends AsyncTask<Integer, Integer, String> {
		public int mode;
		@Override
		public String doInBackground(Integer... params) {
			mode = params[0];
			String result = null;
			try {
				boolean isWifi = SystemUtil.isWifiConnected();
				boolean isNet = SystemUtil.isNetworkConnected();
				// With no network, result stays null. The JSON parse in getData then throws into
				// its catch, and no rows are added.
				if (isWifi || isNet) {

					JSONObject param = new JSONObject();
					param.put("ActivityAction", "get_coupons");
					param.put("user_id", userEntity.OrganID);
					param.put("user_type", "0");
					param.put("is_use", "0");
					// Read when the task runs, so loadListData must set lastcouponid before
					// execute.
					param.put("cid",lastcouponid);

					String jsonParam = param.toString();
					WebServiceClient sc = new WebServiceClient();
					result = sc.callWebService(jsonParam, ApiUrls.activityPageMethod, ApiUrls.activityWebServiceUrl);
				} else {
					showToast("亲，没网络哦" );
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}
		@Override
		public void onPostExecute(String result) {
			try {
				getData(mode, result);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

	}

	@SuppressLint("InflateParams")
    private void getData(int mode, String result) {
		this.resetView();

		if (mode == 1) {
			mSwipeRefreshWidget.setRefreshing(false);
		}

		List<CouponEntity> objects = new ArrayList<CouponEntity>();

		try {

			JSONObject jb = new JSONObject(result);
			// Only the success Message fills rows; any other Message is shown as a toast.
			if (jb.has("Message") && jb.getString("Message").equals("成功")) {
				String data = jb.getString("Data");
				JSONArray jsonarray = new JSONArray(data);
				for (int i = 0; i < jsonarray.length(); i++) {
					JSONObject c = jsonarray.getJSONObject(i);

					CouponEntity object = new CouponEntity();

					object.setCouponId(c.getString("Id"));
					object.setAmount(c.getString("amount"));
					//开始日期
					String begin_date = c.getString("begin_date");
					String startDate=getDate(begin_date);
					object.setStartData(startDate);
					//结束时间
					String end_date = c.getString("end_date");
					String endDate=getDate(end_date);
					object.setEnd_date(endDate);
					//使用范围
					object.setMeet_amount(c.getString("meet_amount"));
					//优惠码
					object.setPromo_code(c.getString("promo_code"));
					//优惠券使用类型
					object.setType(c.getString("type"));
					//优惠券使用商品范围
					object.setCoupon_use_scope(c.getString("goods_scope"));
					object.setSeller_scope( c.getString("seller_scope"));
					//只保留使用门槛高于商品总金额的优惠券
					String string = c.getString("meet_amount");
					// Example with total 80: meet_amount "100" is kept, "50" and "0" are dropped,
					// and empty text is skipped. Text that is not a number throws, which ends the
					// loop; rows kept before it are still added.
					if(!string.isEmpty()){
						double a1 = Double.parseDouble(string);
						if(!(a1==0)){
							// The filter runs on this side, so a page can add fewer rows than the
							// server sent. If all are dropped, the footer shows the no-more text.
							if(a1>Double.parseDouble(totalPrice)){
								objects.add(object);
							}
							
						}
					}
				}
			} else if(jb.has("Message")&&jb.getString("Message").equals("数据错误")){
				showToast(jb.getString("Message"));
			}else{
				showToast(jb.getString("Message"));
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		// Modes 0 and 1 replace the list; mode 2 appends.
		if (mode == 0 || mode == 1) {
			adapter.getList().clear();
		}

		TextView tv = (TextView) getView().findViewById(R.id.more_text);
		if (objects.size() == 0) {
			tv.setText(R.string.footerview_nomore);
		} else {
			tv.setText(moreText);
		}

		adapter.getList().addAll(objects);
		adapter.notifyDataSetChanged();
		this.resetListView();
	}
	//日期转换：取括号中的毫秒数
	@SuppressLint("SimpleDateFormat")
    private String getDate(String time) {
		int b1 = time.indexOf("(");
		int b2 = time.indexOf(")");
		// Reads the digits between the first "(" and ")" as epoch milliseconds and formats them as
		// yyyy-MM-dd in the device time zone. Without brackets, substring throws and getData's
		// catch absorbs it.
		Long aa = Long.valueOf(time.substring(b1 + 1, b2));
		Date d = new Date();
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		d.setTime(aa);
		return  format.format(d);
	}	
	/**
	 * Switches between the empty view and the footer text; the button stays hidden in both cases.
	 */
	private void resetListView() {
		if (adapter.getList().size() == 0) {
			getView().findViewById(R.id.more_text).setVisibility(View.INVISIBLE);
			getView().findViewById(R.id.emptyview).setVisibility(View.VISIBLE);
			sureBtn.setVisibility(View.GONE);
		} else {
			getView().findViewById(R.id.more_text).setVisibility(View.VISIBLE);
			getView().findViewById(R.id.emptyview).setVisibility(View.INVISIBLE);
			sureBtn.setVisibility(View.GONE);
		}
	}

	private void resetView() {
		getView().findViewById(R.id.progressbar).setVisibility(View.INVISIBLE);
		getView().findViewById(R.id.more_progressbar).setVisibility(View.INVISIBLE);
		getView().findViewById(R.id.more_text).setVisibility(View.INVISIBLE);
	}

	@Override
	public void onRefresh() {
		this.loadListData(1);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		lastVisibleItem = firstVisibleItem + visibleItemCount;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// There is no size check here: with no rows and only the footer visible, lastVisibleItem
		// of 1 equals size + 1, and loadListData keeps cid at "0".
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && lastVisibleItem == (adapter.getList().size() + 1)) {
			this.loadListData(2);
		}
	}

	/**
	 * Rows here cannot be selected, so a tap has no effect.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}
}
