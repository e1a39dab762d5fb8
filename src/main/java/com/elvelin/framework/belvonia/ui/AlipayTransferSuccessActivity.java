/*
 * Shows the result screen of a completed transfer payment. onCreate installs the toolbar as the
 * support action bar with a custom centred view, whose back arrow and close text both leave the
 * screen. initView then binds each text view, parses the JSON from the Result extra into an
 * AlipayTransferResponse and copies its fields into the views. initEvent runs after initView
 * because the button it wires is only bound there. The order-number button opens
 * OrderManagerDetailActivity for the OrderNo extra, and either close action broadcasts the
 * close-page intent before finishing.
 */
package com.elvelin.framework.belvonia.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.elvelin.framework.base.SuperActivity;
import com.elvelin.framework.myshop.order.management.ui.OrderManagerDetailActivity;
import com.elvelin.framework.belvonia.response.AlipayTransferResponse;
import com.shifeng.vip.R;

import app.util.JsonUtil;

public class AlipayTransferSuccessActivity extends SuperActivity implements View.OnClickListener {
	private Button check_orderno;
	private String zzorder_no;
	private TextView order_confirm,order_time,order_alipaytr,order_finish,order_name,order_times,useraccount,zzorderno,orderno_sucesstime,zzorderno_time,orderno_timefinish;
	private TextView order_amount;
	public AlipayTransferResponse entityResponse;
	private String resultStr;
	private String OrderNo;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_alipay_transfers_sucess);
		final Toolbar toolbar =  (Toolbar) this.findViewById(R.id.toolbar) ;
		this.setSupportActionBar(toolbar);
		this.getSupportActionBar().show();
		//自定义标题
		ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER);
		View view = getLayoutInflater().inflate(R.layout.actionbar_view, null);
		this.getSupportActionBar().setCustomView(view,layoutParams);
		// Passing only DISPLAY_SHOW_CUSTOM replaces all other display options, so the bar shows
		// just the custom view.
		this.getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		this.findViewById(R.id.actionbar_back).setOnClickListener(this);
		((TextView)this.findViewById(R.id.actionbar_check_text)).setVisibility(View.VISIBLE);
		((TextView)this.findViewById(R.id.actionbar_check_text)).setOnClickListener(this);
		((TextView)this.findViewById(R.id.actionbar_check_text)).setText("关闭");
		initView();
		initEvent();
	}
	private void initEvent() {
		check_orderno.setOnClickListener(this);
	}
	private void initView() {
		order_confirm = (TextView) findViewById(R.id.order_confirm);
		order_time = (TextView) findViewById(R.id.order_time);
		order_alipaytr = (TextView) findViewById(R.id.order_alipaytr);
		order_finish = (TextView) findViewById(R.id.order_finish);
		order_amount = (TextView) findViewById(R.id.order_amount);
		order_name = (TextView) findViewById(R.id.order_name);
		order_times = (TextView) findViewById(R.id.order_times);
		useraccount = (TextView) findViewById(R.id.useraccount);
		zzorderno = (TextView) findViewById(R.id.zzorderno);
		orderno_sucesstime = (TextView) findViewById(R.id.orderno_sucesstime);
		zzorderno_time = (TextView) findViewById(R.id.zzorderno_time);
		orderno_timefinish = (TextView) findViewById(R.id.orderno_timefinish);
		check_orderno = (Button) findViewById(R.id.check_orderno);
		// getStringExtra returns null for a missing extra. Result holds the raw response JSON, and
		// OrderNo is passed on unchanged to the detail screen.
		resultStr = getIntent().getStringExtra("Result");
		OrderNo = getIntent().getStringExtra("OrderNo");
		entityResponse = JsonUtil.fromJson(resultStr, AlipayTransferResponse.class);
		if (entityResponse != null ) {
			if (entityResponse.Data != null) {


				// Reads operaters by position, so at least three entries are required. Entry 0
				// fills the confirm row and its time, 1 the transfer row, and 2 the finish row and
				// its time.
				order_confirm.setText(entityResponse.Data.operaters.get(0).name);
				order_time.setText(entityResponse.Data.operaters.get(0).datetime);
				// Entry 1's name also becomes the custom action bar title.
				order_alipaytr.setText(entityResponse.Data.operaters.get(1).name);
				((TextView) this.findViewById(R.id.actionbar_title)).setText(entityResponse.Data.operaters.get(1).name);
				order_finish.setText(entityResponse.Data.operaters.get(2).name);
				orderno_sucesstime.setText(entityResponse.Data.operaters.get(2).datetime);
				// Concatenating with an empty string turns each value into text, so an amount of
				// 100.5 shows as "100.5" and a null string field shows as "null".
				order_amount.setText(""+entityResponse.Data.transfer_amount);
				order_name.setText(""+entityResponse.Data.goodDesc);
				order_times.setText(""+entityResponse.Data.order_time);
				useraccount.setText(""+entityResponse.Data.ali_seller_email);
				// aliTrade is a list, so its toString is shown: entries A1 and B2 appear as "[A1,
				// B2]".
				zzorderno.setText(""+entityResponse.Data.aliTrade);
				zzorderno_time.setText(""+entityResponse.Data.apply_time);
				orderno_timefinish.setText(""+entityResponse.Data.handle_hours);
			}
		}
	}
	/**
	 * Back and close behave the same way: both broadcast the close-page action and then finish
	 * this activity.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.actionbar_back:
				sendBroadcast(new Intent("com.shifeng.vip.ACTION_GET_CLOSEPAGE"));
				finish();
				break;
			case R.id.actionbar_check_text:

				sendBroadcast(new Intent("com.shifeng.vip.ACTION_GET_CLOSEPAGE"));
				finish();

				break;
			case R.id.check_orderno:
				Intent intent = new Intent();
				intent.putExtra("order_no", OrderNo);
				// order_state is sent as an empty string, next to the OrderNo received by this
				// screen.
				intent.putExtra("order_state", "");
				intent.setClass(getApplicationContext(), OrderManagerDetailActivity.class);
				startActivity(intent);
				break;
			default:
				break;
		}
	}
}
