/*
 * Hosts two tabs of coupon lists, available and unavailable, each backed by its own fragment
 * through a TabsAdapter that ties a TabHost to a ViewPager. The user, order total and coupon id
 * come from the launching intent, and the IUserData and ICoupon getters return them unchanged.
 * getData can run before the layout is set because it only reads the intent; initView must run
 * after setContentView because it looks up the tab host and pager.
 */
package com.elvelin.framework.belvonia.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.elvelin.framework.adapter.TabsAdapter;
import com.elvelin.framework.base.IUserData;
import com.elvelin.framework.base.SuperActivity;
import com.elvelin.framework.myself.activity.entiy.UserEntity;
import com.elvelin.framework.belvonia.dao.ICoupon;
import com.shifeng.vip.R;

import app.util.UserHelper;

public class SubmitOrderCouponActivity extends SuperActivity implements OnClickListener, IUserData, ICoupon
{
	private TabHost mTabHost;
	private ViewPager mViewPager;
	public TabsAdapter mTabsAdapter;

	public UserEntity userEntity;// 用户信息
	public String totalPrice;// 订单金额
	public String coupon_id;// 优惠券编号

	/**
	 * 获取参数数据
	 */
	private void getData()
	{
		Intent intent = getIntent();
		// If the "UserEntity" extra is missing, userEntity is null and the current user is used
		// below; totalPrice and coupon_id stay null when absent.
		userEntity = (UserEntity) intent.getExtras().getSerializable("UserEntity");
		totalPrice = intent.getStringExtra("totalPrice");
		coupon_id = intent.getStringExtra("coupon_id");
		if (userEntity == null) {
			userEntity = UserHelper.getCurrentUser();
		}
	}

	/**
	 * 设置tab
	 */
	@SuppressLint("InflateParams")
	private View getIndicatorView(int resId)
	{
		View view = LayoutInflater.from(this).inflate(R.layout.tabwidget_text, null);
		((TextView) view.findViewById(R.id.tab_text)).setText(resId);
		return view;
	}

	/**
	 * 初始化视图
	 */
	private void initView()
	{
		mTabHost = (TabHost) findViewById(android.R.id.tabhost);
		// setup() must be called before tabs are added, because this TabHost is not hosted by a
		// TabActivity.
		mTabHost.setup();
		mTabHost.getTabWidget().setDividerDrawable(null);
		mViewPager = (ViewPager) findViewById(R.id.pager);
		// With only two tabs, this keeps both fragments in memory.
		mViewPager.setOffscreenPageLimit(2);// 限制距离当前页小于2的页面加载进内存，
		mTabsAdapter = new TabsAdapter(this, mTabHost, mViewPager);
		// Each tab's tag is the simple name of its fragment class, and neither fragment gets
		// arguments.
		mTabsAdapter.addTab(mTabHost.newTabSpec(SubmitOrderCouponAvailableFragment.class.getSimpleName())// tab别名
						.setIndicator(getIndicatorView(R.string.order_submit_coupon_available)),// tab名称
				SubmitOrderCouponAvailableFragment.class, null);// 支持此tab的fragment
		mTabsAdapter.addTab(mTabHost.newTabSpec(SubmitOrderCouponUnAvailableFragment.class.getSimpleName())
						.setIndicator(getIndicatorView(R.string.order_submit_coupon_unavailable)),
				SubmitOrderCouponUnAvailableFragment.class, null);

	}

	/*********** override method **********/
	@Override
	@SuppressLint("InflateParams")
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		getData();
		setContentView(R.layout.tab_pager);
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().show();
		// The custom view fills the bar's width and height, and DISPLAY_SHOW_CUSTOM makes the bar
		// show only that view.
		ActionBar.LayoutParams layout = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT, Gravity.CENTER);
		View actionView = getLayoutInflater().inflate(R.layout.actionbar_view, null);
		getSupportActionBar().setCustomView(actionView, layout);
		getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		findViewById(R.id.actionbar_back).setOnClickListener(this);
		findViewById(R.id.option_icon).setVisibility(View.GONE);
		( (TextView) findViewById(R.id.actionbar_title)).setText(R.string.order_submit_coupon);

		initView();
	}

	/***** implements method *****/
	@Override
	public void onClick(View v)
	{
		// Only the back button is handled; it finishes the activity without setting a result.
		switch (v.getId()) {
			case R.id.actionbar_back:
				finish();
				break;
		}
	}

	@Override
	public UserEntity getUserData()
	{
		// The getters hand out the values exactly as getData read them, with the current-user
		// fallback applied to the user.
		return userEntity;
	}

	@Override
	public String getPrice()
	{
		return totalPrice;
	}

	@Override
	public String getCoupon_id()
	{
		return coupon_id;
	}
}
