/*
 * Shows the coupons the user can apply to the current order in a pull-to-refresh list, and hands
 * the chosen one back to the host activity. The host must implement IUserData and ICoupon.
 * onAttach casts it to both, and onCreate reads the user, the order total and the already chosen
 * coupon id before any load starts. onViewCreated calls loadListData, which runs a CouponListTask
 * off the main thread. Its onPostExecute calls getData, which turns the reply into CouponEntity
 * rows and replaces or extends the adapter list. The confirm button takes the checked row, tests
 * its threshold against the total, and finishes the activity with it.
 */
package com.elvelin.framework.belvonia.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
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
import com.elvelin.framework.belvonia.adapter.CouponAvailableAdapter;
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
 * 订单优惠券页面-可用
 */
public class SubmitOrderCouponAvailableFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, AbsListView.OnScrollListener, AdapterView.OnItemClickListener{
	private String tag = getClass().getSimpleName();
	private SwipeRefreshLayout mSwipeRefreshWidget;
	private ListView mListView;
	public CouponAvailableAdapter adapter;
	/**
	 * lastVisibleItem is written by onScroll and read by onScrollStateChanged to detect that the
	 * list end is reached.
	 */
	private int lastVisibleItem,pageSize=10;
	/**
	 * Sent as offset_id: "0" asks for the first page, otherwise it holds the Id of the last loaded
	 * coupon.
	 */
	public String lastcouponid = "0";
	/**
	 * The request in flight; loadListData cancels it before starting another, so only one reply is
	 * merged at a time.
	 */
	private CouponListTask task;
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
		//数据加载完成前按钮禁用
		sureBtn = (Button) view.findViewById(R.id.submit_order_coupon_fragment_surebtn);
		// Only onPostExecute enables it, after the first reply arrives, whether or not that reply
		// succeeded.
		sureBtn.setEnabled(false);
		mListView.setOnScrollListener(this);
		mListView.setOnItemClickListener(this);

		View footerView = LayoutInflater.from(getActivity()).inflate(R.layout.footerview_new, null);
		// The footer's original label is kept so getData can restore it after showing the no-more
		// string.
		moreText = ((TextView) footerView.findViewById(R.id.more_text)).getText();
		footerView.findViewById(R.id.more_text).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				loadListData(2);
			}
		});
		mListView.setFooterDividersEnabled(false);
		// The footer is not selectable, so it never reaches onItemClick; it is the extra item
		// behind the size + 1 test in onScrollStateChanged.
		mListView.addFooterView(footerView,null,false);
		
		adapter = new CouponAvailableAdapter(getActivity());
		mListView.setAdapter(adapter);
		 //确定按钮
		sureBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// If several rows are checked, the last one in list order wins. If none is
					// checked, couponEntity is null.
					couponEntity = null;
					for(int i =0 ;i<adapter.getList().size();i++){
						if(((CouponEntity) adapter.getList().get(i)).checked){
							couponEntity = (CouponEntity) adapter.getList().get(i);
						}
					}
						//如果有使用门槛  且商品总金额小于门槛   就提示用户
						if(couponEntity!=null){
							String meet_amount = couponEntity.getMeet_amount();
							// Empty text, the text "null" and zero written three ways all mean no
							// threshold, so only a positive threshold is compared with the total.
							if(!meet_amount.isEmpty()&&!"".equals(meet_amount)&&!"null".equals(meet_amount)){
								if(!"0".equals(meet_amount)&&!"0.0".equals(meet_amount)&&!"0.00".equals(meet_amount)){
									double total = Double.parseDouble(totalPrice);
									double dou = Double.parseDouble(meet_amount);
									// Example: total "80" and meet_amount "100" give 80 < 100, so
									// the toast shows and the screen stays open.
									if(total<dou){
										 showToast("商品金额不够，不在使用范围，请重新选择");
										 return;
									}
								}
							}
						}
					
					Intent data=new Intent();
					// RESULT_OK is also returned when no row is checked; the CouponEntity extra is
					// then null.
					data.putExtra("CouponEntity", couponEntity);
					getActivity().setResult(Activity.RESULT_OK, data);
					getActivity().finish();
				}
		});
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Each cast throws ClassCastException if the host activity lacks that interface.
		iUserData = (IUserData)activity;
		iCoupon = (ICoupon)activity;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// onAttach has run before onCreate, so both interfaces are set here.
		userEntity = iUserData.getUserData();
		totalPrice = iCoupon.getPrice();
		coupon_id = iCoupon.getCoupon_id();
	}
	
	@Override
	public void onViewCreated(View arg0, Bundle arg1) {
		// onViewCreated runs after onCreateView returns, so getView() in loadListData is not null
		// for this first load.
		loadListData(0);
	}

	// mode: 0 首次加载，1 下拉刷新，2 加载更多
	private void loadListData(int mode) {
		if (task != null) {
			if (mode != 1) {
				mSwipeRefreshWidget.setRefreshing(false);
			}
			// After cancel(true), AsyncTask calls onCancelled instead of onPostExecute, so the old
			// reply is not merged.
			task.cancel(true);
		}
		// All loading indicators and the footer text are hidden first, then the one for this mode
		// is shown.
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
			int size = adapter.getList().size();
			// Needs at least one loaded row: the scroll path checks this, and resetListView hides
			// the footer text while the list is empty. Example: with 10 rows the offset becomes
			// the Id of the 10th.
			lastcouponid = ((CouponEntity) adapter.getList().get(size-1)).getCouponId();
		}
		task = new CouponListTask();
		// The mode is handed to the task so getData later knows whether to replace or append.
		task.execute(mode);
	}

	public class CouponListTask extends AsyncTask<Integer, Integer, String> {
		public int mode;
		@Override
		public String doInBackground(Integer... params) {
			mode = params[0];
			String result = null;
			try {
				// With no network, result stays null. getData's JSON parse then throws into its
				// own catch, and the load adds no rows.
				boolean isWifi = SystemUtil.isWifiConnected();
				boolean isNet = SystemUtil.isNetworkConnected();
				if (isWifi || isNet) {
					JSONObject param = new JSONObject();
					param.put("ActivityAction", "get_order_coupons");
					// These fields are read when the task runs, so lastcouponid must already be
					// set by loadListData.
					param.put("user_id", userEntity.OrganID);
					param.put("user_type", "0");
					param.put("amount", totalPrice);
					param.put("offset_id", lastcouponid);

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
				sureBtn.setEnabled(true);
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
			// Rows are filled only when Message equals the success text; any other Message is
			// shown as a toast.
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
					// getDate turns the raw date value into yyyy-MM-dd text.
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
					//判断优惠券id与已选择的优惠券id是否为同一条，如果是，将该条对象的checked设置为true
					if(c.getString("Id").equals(coupon_id)) {
						object.checked = true;
					}
					objects.add(object);
				}
			} else if(jb.has("Message")&&jb.getString("Message").equals("数据错误")){
				showToast(jb.getString("Message"));
			}else{
				showToast(jb.getString("Message"));
			}
		} catch (Exception ex) {
			// If an entry fails to parse, the rows built before it are still added below.
			ex.printStackTrace();
		}

		if (mode == 0 || mode == 1) {
			// Modes 0 and 1 replace the list; mode 2 appends to it.
			adapter.getList().clear();
		}

		TextView tv = (TextView) getView().findViewById(R.id.more_text);
		// An empty page switches the footer to the no-more text; any rows switch it back.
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
		// The digits between the first "(" and the first ")" are read as epoch milliseconds and
		// formatted in the device time zone. Without brackets, indexOf returns -1 and substring
		// throws, which getData's catch absorbs.
		Long aa = Long.valueOf(time.substring(b1 + 1, b2));
		Date d = new Date();
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		d.setTime(aa);
		return  format.format(d);
	}	
	private void resetListView() {
		// Empty list: the empty view shows and the footer text and confirm button hide; otherwise
		// the reverse.
		if (adapter.getList().size() == 0) {
			getView().findViewById(R.id.more_text).setVisibility(View.INVISIBLE);
			getView().findViewById(R.id.emptyview).setVisibility(View.VISIBLE);
			sureBtn.setVisibility(View.GONE);
		} else {
			getView().findViewById(R.id.more_text).setVisibility(View.VISIBLE);
			getView().findViewById(R.id.emptyview).setVisibility(View.INVISIBLE);
			sureBtn.setVisibility(View.VISIBLE);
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
		// Footer included, the adapter holds size + 1 items. Example: 10 rows plus the footer
		// means lastVisibleItem is 11 when the end is on screen, which triggers the next page.
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && adapter.getList().size() > 0 && lastVisibleItem == (adapter.getList().size() + 1)) {
			this.loadListData(2);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		 ((CouponAvailableAdapter.CouponViewHolder)view.getTag()).checkBox.toggle();
	}
}
