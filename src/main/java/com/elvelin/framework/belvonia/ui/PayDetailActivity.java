/*
 * Shows the result of one payment for an order and offers the next step. onCreate sets up the
 * toolbar, then getData reads the order numbers, amount, address and pay state from the launching
 * Intent. initView fills the views and picks the icon, title and visible buttons from that pay
 * state, so getData must run first. After a successful payment, getData also asks the server
 * whether the order needs shop properties set, and if so opens that screen on top. onClick routes
 * each button to the main screen, the order details, a new payment attempt or back.
 */
package com.elvelin.framework.belvonia.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.elvelin.framework.base.SuperActivity;
import com.elvelin.framework.main.MainActivity;
import com.elvelin.framework.belvonia.response.CheckOrderIfNeedConfigShopPropertyRes;
import com.elvelin.framework.ui22.order.detail.OrderDetailActivity;
import com.elvelin.framework.util.AsyncHttpUtils;
import com.shifeng.vip.R;

import app.api.ApiUrls;
import app.belvonia.util.ClipboardHelper;
import app.ui.base.PayActions;
import app.util.JsonUtil;
import app.util.PreferenceHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PayDetailActivity extends SuperActivity implements View.OnClickListener{
	public TextView payStateTv , payMoney_numTv , person_nameTv , person_phoneTv , person_adressTv , order_noTv , scoreTv;
	public Button orderDetailBtn , continueBuyBtn , returnBtn;
	public ImageView title_img;
	
	/**
	 * order_no goes to PayActivity as "pay_orderId" when payment is retried. orderNo is the number
	 * shown, sent to the server and used to open the order details.
	 */
	public String order_no,order_state,orderNo,price;
	/**
	 * The amount in currency units: the "total_fee" extra divided by 100. It is kept as a double
	 * and passed back as a string on retry.
	 */
	public double priceValue;
	public long totalScore;
	private AddrInfo addrInfo;
	/**
	 * Preference value read in initView; "2" hides the name and address rows.
	 */
	private String order_or_hf;

	/**
	 * Address data passed between payment screens as a Serializable Intent extra. It is read here
	 * under "AddrInfo" and handed on to PayActivity as the same object.
	 */
	public interface AddrInfo extends Serializable{
		String getAddrName();
		String getAddr();
	}
	
	/**
	 * Compared with the PayActions constants; it picks the branch in initView and decides whether
	 * the shop-property check runs.
	 */
	private String payState;
	@SuppressLint("InflateParams")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStatusBarTrans(false);
		setContentView(R.layout.order_paysucess);
		// Must run before initView, which reads priceValue, addrInfo, orderNo and payState set
		// here.
		getData();
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().show();
		// The inflated bar view fills the action bar and is centred. DISPLAY_SHOW_CUSTOM then
		// shows only that view, not the default title or home icon.
		ActionBar.LayoutParams lp = new ActionBar.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, Gravity.CENTER);
		View actionbarView = getLayoutInflater().inflate(R.layout.actionbar_view, null);
		getSupportActionBar().setCustomView(actionbarView, lp);
		getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		// Looked up through the activity once the custom view is attached to the toolbar.
		TextView title = (TextView) findViewById(R.id.actionbar_title);
		title.setText(R.string.belvonia_order_pay_detail);
		findViewById(R.id.actionbar_back).setVisibility(View.GONE);
		
		initView();
		addlistener();
	}
	
	private void addlistener() {
		orderDetailBtn.setOnClickListener(this);
		continueBuyBtn.setOnClickListener(this);
		// These two buttons are not kept in fields, so they are looked up by id each time.
		findViewById(R.id.order_paysucess_continuePayBtn).setOnClickListener(this);
		findViewById(R.id.order_paysucess_returnBtn).setOnClickListener(this);
	}

	private void getData() {
		Intent intent = getIntent();
		order_no = intent.getStringExtra("order_no");
		orderNo = intent.getStringExtra("orderNo");
		price = intent.getStringExtra("total_fee");
		// For example, a total_fee of "12345" gives 123.45.
		priceValue = Double.parseDouble(price)/100;
		
		
		addrInfo =  (AddrInfo)intent.getSerializableExtra("AddrInfo");
		payState = intent.getStringExtra("PayState");
		
		// The constant comes first, so a missing PayState extra just skips the check here instead
		// of throwing.
		if(PayActions.SUCCESS.equals(payState)){
			this.checkIfNeedConfigShopProperty();
		}
	}
	
	
	// 支付成功后检查订单是否需要配置店铺属性
	private void checkIfNeedConfigShopProperty() {
		// The request body is a JSON object holding only the order number under "OrderNO".
		// Building it can fail only with the JSONException caught below.
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("OrderNO", this.orderNo);

			new AsyncHttpUtils().sendRequestSafely(jsonObject.toString(), "GetIsOrderSotre", ApiUrls.orderHandlerUrl, new AsyncHttpUtils.OnResponseListener() {
				
				@Override
				public void onResponse(int errorCode, String content, Throwable error) {
					try {
						CheckOrderIfNeedConfigShopPropertyRes res = JsonUtil.fromJson(content, CheckOrderIfNeedConfigShopPropertyRes.class);
		            	// The shop-property screen opens only when the reply parses, reports
		            	// success and carries a non-empty brand list. The brands travel as a
		            	// string-list extra together with orderNo. Any exception while parsing or
		            	// starting the activity is caught and printed, and this screen stays as it
		            	// is.
		            	if(res != null && res.isSuccess() 
		            			&& res.Data != null
		            			&& res.Data.brand != null && res.Data.brand.size() > 0) {
	            			
	            			startActivity(new Intent(PayDetailActivity.this, ConfigOrderShopPropertyActivity.class)
	        				.putExtra("orderNo", orderNo)
	        				.putStringArrayListExtra("brands", (ArrayList<String>) res.Data.brand) );
	            			
		            	}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		} catch (JSONException e) {
			e.printStackTrace();
			
		}
	}
	
	
	
	private void initView() {
		payStateTv = (TextView)findViewById(R.id.order_paysucess_title_payTv);
		payMoney_numTv = (TextView)findViewById(R.id.order_paysucess_payMoney_num);
		person_nameTv = (TextView)findViewById(R.id.order_paysucess_payperson_name);
		person_phoneTv = (TextView)findViewById(R.id.order_paysucess_payperson_phone);
		person_adressTv = (TextView)findViewById(R.id.order_paysucess_payperson_adress);
		order_noTv = (TextView)findViewById(R.id.order_paysucess_order_no);
		title_img = (ImageView)findViewById(R.id.order_paysucess_title_img);

		orderDetailBtn = (Button)findViewById(R.id.order_paysucess_orderDetailBtn);
		continueBuyBtn = (Button)findViewById(R.id.order_paysucess_continueBuyBtn);
		
		scoreTv = (TextView)findViewById(R.id.order_paysucess_payMoney_score);
		
		SharedPreferences pr = PreferenceHelper.getInstance().getPrefs();
		// Defaults to "1" when the key was never stored, which keeps the name and address rows
		// visible.
		order_or_hf = pr.getString("order_or_hf", "1");
		
		
		// priceValue formatted by ClipboardHelper.formatPrice, shown after a fixed amount label.
		payMoney_numTv.setText("金额￥："+ClipboardHelper.formatPrice(priceValue));
		person_nameTv.setText(addrInfo.getAddrName());
		person_adressTv.setText(addrInfo.getAddr());
		order_noTv.setText(orderNo);
		
		// On success only the continue-shopping and order-detail actions are offered. continuePay
		// is INVISIBLE rather than GONE, so it still takes up its space in the layout.
		if(payState.equals(PayActions.SUCCESS)){
			((ImageView)findViewById(R.id.order_paysucess_title_img)).setImageResource(R.drawable.order_ok_big_icon);
			payStateTv.setText("支付成功");
			order_state = "待发货";
			findViewById(R.id.order_paysucess_returnBtn).setVisibility(View.GONE);
			findViewById(R.id.order_paysucess_continueBuyBtn).setVisibility(View.VISIBLE);
			findViewById(R.id.order_paysucess_continuePayBtn).setVisibility(View.INVISIBLE);
			findViewById(R.id.order_paysucess_orderDetailBtn).setBackgroundResource(R.drawable.belvonia_putaway_bg_green);
			findViewById(R.id.order_paysucess_continueBuyBtn).setBackgroundResource(R.drawable.belvonia_putaway_bg_green);
			findViewById(R.id.order_paysucess_returnBtn).setBackgroundResource(R.drawable.belvonia_putaway_bg_green);
		}else if(payState.equals(PayActions.FAILURE)){
			((ImageView)findViewById(R.id.order_paysucess_title_img)).setImageResource(R.drawable.order_error_big_icon);
			payStateTv.setText("支付失败");
			order_state = "待付款";	
			// On failure, back and continue-paying are shown. Continue-shopping is hidden but
			// keeps its space.
			findViewById(R.id.order_paysucess_returnBtn).setVisibility(View.VISIBLE);
			findViewById(R.id.order_paysucess_continueBuyBtn).setVisibility(View.INVISIBLE);
			findViewById(R.id.order_paysucess_continuePayBtn).setVisibility(View.VISIBLE);
			findViewById(R.id.order_paysucess_orderDetailBtn).setBackgroundResource(R.drawable.belvonia_putaway_bg);
			findViewById(R.id.order_paysucess_continuePayBtn).setBackgroundResource(R.drawable.belvonia_putaway_bg);
			findViewById(R.id.order_paysucess_returnBtn).setBackgroundResource(R.drawable.belvonia_putaway_bg);
			
		}else if(payState.equals(PayActions.CANCEL) || payState.equals(PayActions.UNKNOWN)){
			((ImageView)findViewById(R.id.order_paysucess_title_img)).setImageResource(R.drawable.order_error_big_icon);
			// CANCEL and UNKNOWN share one branch and differ only in the title text.
			payStateTv.setText(payState.equals(PayActions.CANCEL) ? "支付取消" : "支付结果未知或失败");
			order_state = "待付款";
			
			// A payState matching none of the four constants sets no icon, title or button
			// visibility, so the layout defaults stay.
			findViewById(R.id.order_paysucess_returnBtn).setVisibility(View.VISIBLE);
			findViewById(R.id.order_paysucess_continueBuyBtn).setVisibility(View.INVISIBLE);
			findViewById(R.id.order_paysucess_continuePayBtn).setVisibility(View.VISIBLE);
			findViewById(R.id.order_paysucess_orderDetailBtn).setBackgroundResource(R.drawable.belvonia_putaway_bg);
			findViewById(R.id.order_paysucess_continuePayBtn).setBackgroundResource(R.drawable.belvonia_putaway_bg);
			findViewById(R.id.order_paysucess_returnBtn).setBackgroundResource(R.drawable.belvonia_putaway_bg);
			
		}
		
		// Any stored value other than "2" shows both rows.
		if(order_or_hf.equals("2")){
			person_nameTv.setVisibility(View.GONE);
			person_adressTv.setVisibility(View.GONE);
		}else{
			person_nameTv.setVisibility(View.VISIBLE);
			person_adressTv.setVisibility(View.VISIBLE);
		}
		
		
		
	}
	@Override
	public void onClick(View v) {
		// One Intent is built up front and filled in only by the branches that navigate.
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.order_paysucess_continueBuyBtn://继续购物
			intent.setClass(PayDetailActivity.this,MainActivity.class);
			// If MainActivity is already in the task, CLEAR_TOP finishes every activity above it,
			// this screen included.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			break;
		case R.id.order_paysucess_orderDetailBtn://查看订单
			intent.setClass(PayDetailActivity.this,OrderDetailActivity.class);
			// This screen stays open under the order details.
			intent.putExtra("OrderId", orderNo);
			startActivity(intent);
			break;
		case R.id.order_paysucess_returnBtn://返回
			finish();
			break;
		case R.id.order_paysucess_continuePayBtn://继续支付
			intent.setClass(PayDetailActivity.this, PayActivity.class);
			// Sends the amount as the string form of priceValue, for example "123.45" for a
			// total_fee of 12345, together with the same address object and both order numbers.
			intent.putExtra("totalPrice", String.valueOf(priceValue));
			intent.putExtra("AddrInfo", addrInfo);
			intent.putExtra("pay_orderId", order_no);
			intent.putExtra("orderNo", orderNo);
			intent.putExtra("distinguish", "com.shifeng.vip.ACTION_ORDEROTHERRETURN");
			startActivity(intent);
			// Finishing here means that leaving the new payment screen does not return to this old
			// result.
			finish();
			break;
		default:
			break;
		}
	}
}
