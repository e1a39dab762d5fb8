/*
 * Shows the completed-transfer screen by reusing the activity_alipay_transfers layout. initView
 * hides its copy rows, remark texts, record row, order copy label and sign image. It shows the
 * success block, the order-number row and the check button, and makes the three card fields
 * read-only. It then parses the Result extra into an AlipayTransferResponse, fills the step rows
 * from operaters, builds a transfer remark from the OrderNo extra and spreads up to three aliTrade
 * entries over the card fields. initEvent follows initView because the button it wires is bound
 * there.
 */
package com.elvelin.framework.belvonia.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.elvelin.framework.base.SuperActivity;
import com.elvelin.framework.myshop.order.management.ui.OrderManagerDetailActivity;
import com.elvelin.framework.belvonia.response.AlipayTransferResponse;
import com.shifeng.vip.R;

import app.belvonia.util.ClipboardHelper;
import app.util.JsonUtil;

public class AlipayTransferSuccessCCBActivity extends SuperActivity implements View.OnClickListener {
	private Button check_orderno;
	private String zzorder_no;
	private TextView order_confirm,order_time,order_alipaytr,order_finish,order_name,order_times,useraccount,zzorderno,orderno_sucesstime,zzorderno_time;
	private TextView order_amount,order_number, zy_show, zy_text, copy_orderNO,order_copy,orderno_txt;
    private EditText cardone,cardtwo,cardthree;
	private LinearLayout recordzz;
	private LinearLayout linear_card1,linear_card2,linear_card3,linear_orderNum;
	private LinearLayout copy_llyinerhm,copy_llyiner,copy_llyinerk;
	private LinearLayout alipay_linear;
	private LinearLayout alipay_success;
	private String resultStr;
	private String OrderNo;
	private ImageView image_sign;
	/**
	 * Sets up the same custom action bar with close text as the other success screen, and also
	 * makes actionbar_title visible so the step name set in initView appears.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_alipay_transfers);
		final Toolbar toolbar =  (Toolbar) this.findViewById(R.id.toolbar) ;
		this.setSupportActionBar(toolbar);
		this.getSupportActionBar().show();
		//自定义标题
		ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER);
		View view = getLayoutInflater().inflate(R.layout.actionbar_view, null);
		this.getSupportActionBar().setCustomView(view,layoutParams);
		// DISPLAY_SHOW_CUSTOM on its own clears the other display options, leaving only the custom
		// view in the bar.
		this.getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		this.findViewById(R.id.actionbar_back).setOnClickListener(this);
		((TextView)this.findViewById(R.id.actionbar_check_text)).setVisibility(View.VISIBLE);
		((TextView)this.findViewById(R.id.actionbar_check_text)).setOnClickListener(this);
		((TextView)this.findViewById(R.id.actionbar_check_text)).setText("关闭");
		((TextView)this.findViewById(R.id.actionbar_title)).setVisibility(View.VISIBLE);
		initView();
		initEvent();
	}
	private void initEvent() {
		check_orderno.setOnClickListener(this);
	}
	/**
	 * Each view is bound by findViewById just before its visibility or text is first changed.
	 * Moving a change above its binding would act on a null field.
	 */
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
		recordzz = (LinearLayout)findViewById(R.id.recordzz);
		copy_llyiner = (LinearLayout)findViewById(R.id.copy_llyiner);
		order_number = (TextView)findViewById(R.id.order_number);
	    copy_llyinerhm = (LinearLayout)findViewById(R.id.copy_llyinerhm);
	    copy_orderNO = (TextView) findViewById(R.id.copy_orderNO);
	    orderno_txt = (TextView)findViewById(R.id.orderno_txt);
	    // Relabels the order-number row as the transfer remark and shows copy_orderNO with the
	    // card_longcopy hint text.
	    orderno_txt.setText("转账备注");
	    copy_orderNO.setVisibility(View.VISIBLE);
	    copy_orderNO.setText(getString(R.string.card_longcopy));
	    copy_llyinerhm.setVisibility(View.GONE);
	    copy_llyiner.setVisibility(View.GONE);
	    zy_show = (TextView)findViewById(R.id.zy_show);
	    zy_text = (TextView)findViewById(R.id.zy_text);
	    zy_show.setVisibility(View.GONE);
	    zy_text.setVisibility(View.GONE);
	    recordzz.setVisibility(View.GONE);
	    copy_llyinerk = (LinearLayout)findViewById(R.id.copy_llyinerk);
	    copy_llyinerk.setVisibility(View.GONE);
	    linear_card1  = (LinearLayout)findViewById(R.id.linear_card1);
		linear_card2 = (LinearLayout)findViewById(R.id.linear_card2);
		linear_card3 = (LinearLayout)findViewById(R.id.linear_card3);
		cardone = (EditText)findViewById(R.id.cardone);
		// Disabled and unfocusable, the card fields display aliTrade values but cannot be edited
		// or take keyboard focus.
		cardone.setEnabled(false);
		cardone.setFocusable(false);
		cardtwo = (EditText)findViewById(R.id.cardtwo);
		cardtwo.setEnabled(false);
		cardtwo.setFocusable(false);
		cardthree = (EditText)findViewById(R.id.cardthree);
		cardthree.setEnabled(false);
		cardthree.setFocusable(false);
		alipay_linear =(LinearLayout) findViewById(R.id.alipay_linear);
		alipay_success =(LinearLayout) findViewById(R.id.alipay_success);
		// Hides the alipay_linear block and shows alipay_success, so only the success part of this
		// layout stays on screen.
		alipay_linear.setVisibility(View.GONE);
		alipay_success.setVisibility(View.VISIBLE);
		order_copy = (TextView)findViewById(R.id.order_copy);
		order_copy.setVisibility(View.GONE);
		image_sign = (ImageView)findViewById(R.id.image_sign);
		image_sign.setVisibility(View.GONE);
		orderno_sucesstime = (TextView) findViewById(R.id.orderno_sucesstime);
		linear_orderNum = (LinearLayout)findViewById(R.id.linear_orderNum);
		linear_orderNum.setVisibility(View.VISIBLE);
		check_orderno = (Button) findViewById(R.id.check_orderno);
		check_orderno.setVisibility(View.VISIBLE);
		// OrderNo must be non-null and at least two characters long, because both the long-press
		// handler and the order_number text take substring(2) of it.
		resultStr = getIntent().getStringExtra("Result");
		OrderNo = getIntent().getStringExtra("OrderNo");
		// 长按复制转账备注：订单号去掉前两位后加前缀 D
		linear_orderNum.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				// Example: OrderNo "AB12345" copies "D12345", and an OrderNo of exactly two
				// characters copies just "D". Returning true marks the long press as consumed.
				ClipboardHelper.copyText(AlipayTransferSuccessCCBActivity.this, "D" + OrderNo.substring(2, OrderNo.length()));
				return true;
			}
		});
		// Parsed into a local variable, whereas the other success screen keeps the response in a
		// public field.
		AlipayTransferResponse entityResponse = JsonUtil.fromJson(resultStr, AlipayTransferResponse.class);
		if (entityResponse != null) {
			if (entityResponse.Data != null) {


				// Uses the same positional reads as the other success screen, so operaters needs
				// at least three entries. Entry 1's name is also set as the action bar title.
				order_confirm.setText(entityResponse.Data.operaters.get(0).name);
				order_time.setText(entityResponse.Data.operaters.get(0).datetime);
				order_alipaytr.setText(entityResponse.Data.operaters.get(1).name);
				((TextView) this.findViewById(R.id.actionbar_title)).setText(entityResponse.Data.operaters.get(1).name);
				order_finish.setText(entityResponse.Data.operaters.get(2).name);
				orderno_sucesstime.setText(entityResponse.Data.operaters.get(2).datetime);
				((TextView) this.findViewById(R.id.actionbar_title)).setText(entityResponse.Data.operaters.get(1).name);
				order_amount.setText(""+entityResponse.Data.transfer_amount);
				order_name.setText(""+entityResponse.Data.goodDesc);
				order_times.setText(""+entityResponse.Data.order_time);
				useraccount.setText(""+entityResponse.Data.ali_seller_email);
				// Shows the same remark that the long press copies, so the displayed and copied
				// text match.
				order_number.setText("D" + OrderNo.substring(2, OrderNo.length()));
				 /*aliTrade*/
			         if (entityResponse.Data.aliTrade.size() == 1) {
						 // Size one fills cardone and blanks the other two with a space, size two
						 // fills two fields, and size three fills all three. Size zero or more
						 // than three leaves every card field as the layout had it. aliTrade must
						 // be non-null for the size check.
						 cardone.setText(entityResponse.Data.aliTrade.get(0));
						 cardtwo.setText(" ");
				         cardthree.setText(" ");
				}else if (entityResponse.Data.aliTrade.size() == 2) {
				         cardone.setText(entityResponse.Data.aliTrade.get(0));
						 cardtwo.setText(entityResponse.Data.aliTrade.get(1));
				         cardthree.setText(" ");
				}else if (entityResponse.Data.aliTrade.size() == 3) {
					 cardone.setText(entityResponse.Data.aliTrade.get(0));
					 cardtwo.setText(entityResponse.Data.aliTrade.get(1));
					 cardthree.setText(entityResponse.Data.aliTrade.get(2));
				}
			}
		}
	}
	/**
	 * Back and close both broadcast the close-page action and then finish. check_orderno opens
	 * OrderManagerDetailActivity for this screen's OrderNo.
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
			  Intent intent=new Intent();
			  intent.putExtra("order_no", OrderNo);
	          // order_state goes out as an empty string, not null.
	          intent.putExtra("order_state", "");
	          // The target class is set with the application context, but startActivity is still
	          // called on this activity.
	          intent.setClass(getApplicationContext(), OrderManagerDetailActivity.class);
	          startActivity(intent);
			break;
		default:
			break;
		}
	}
}
