/*
 * Shows one product's detail page. On creation it reads the product and seller identifiers from
 * the launching intent, binds the views, and sends two asynchronous requests: one for the goods
 * detail and one for the user's first saved address. Each reply hides the shared progress dialog.
 * The detail reply stores the entity in goodsDetailEntity, fills the text, gift, freight and image
 * lists, may start a sale countdown, and feeds the price history into a line chart through the max
 * and min fields. The quantity box is guarded by XgAndKc, which the text watcher reruns on every
 * edit and which rewrites the box when the number breaks the minimum, limit or stock rules. Adding
 * to the cart needs the detail to have loaded, and it sends a quota query and a cart request side
 * by side.
 */
package com.elvelin.framework.goods.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBar.LayoutParams;
import androidx.appcompat.widget.Toolbar;

import cn.bleu.widget.slidedetails.SlideDetailsLayout;
import cn.bleu.widget.slidedetails.SlideDetailsLayout.OnSlideDetailsListener;
import cn.bleu.widget.slidedetails.SlideDetailsLayout.Status;

import com.elvelin.framework.base.SuperActivity;
import com.elvelin.framework.goods.adapter.GoodsDetailImgAdapter;
import com.elvelin.framework.goods.adapter.GoodsDetailImgRightAdapter;
import com.elvelin.framework.goods.adapter.GoodsDetailZPAdapter;
import com.elvelin.framework.goods.entity.NewGoodsDetailEntity;
import com.elvelin.framework.goods.response.NewAddressResponse;
import com.elvelin.framework.goods.response.NewGoodsDetailResponse;
import com.elvelin.framework.main.MainActivity;
import com.elvelin.framework.util.AsyncHttpUtils;
import com.elvelin.framework.util.AsyncHttpUtils.OnResponseListener;
import com.elvelin.framework.util.SystemUtil;
import com.elvelin.framework.widget.FixedListView;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.XAxis.XAxisPosition;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.components.YAxis.YAxisLabelPosition;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.shifeng.vip.R;

import app.api.ApiUrls;
import app.util.DateUtil;
import app.util.JsonUtil;
import app.util.LineChartUtil;
import app.util.PreferenceHelper;
import app.util.WebServiceClient;
import com.bumptech.glide.Glide;
import com.github.mikephil.charting.data.BaseDataSet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also serves as the click listener for its own buttons. onClick dispatches on view id, so a view
 * registered with this but absent from the switch falls to the default and does nothing.
 */
public class NewGoodsDetailActivity2 extends SuperActivity implements OnClickListener {
	private ListView listview_left, listview_right;
	private RadioGroup radioGroup;
	private SlideDetailsLayout mSlideDetailsLayout;
	private ImageView goods_img;
	private TextView goods_title;
	private TextView goods_desc;
	private TextView goods_tej;
	private TextView goods_realprice;
	private TextView goods_xg;
	private EditText goods_EdtNum;
	private Button goods_reducebtn;
	private Button goods_addbtn;
	private TextView goods_ditxt;
	private TextView goods_fantxt;
	private TextView goods_littleprice;
	private LinearLayout linear_detail_freight;
	private TextView pricepolicy_txt;
	private TextView customservice_txt;
	private TextView remark_txt;
	private FixedListView list_zp;
	private TextView countdown_day;
	private TextView countdown_hour;
	private TextView countdown_minute;
	private TextView countdown_second;
	private LineChart mChart;
	/**
	 * Highest and lowest price in the price history. The detail reply sets them just before
	 * initChart, and initYAxis reads them to build the padded axis, so they must be filled first.
	 */
	private float max;
	private float min;
	private GoodsDetailZPAdapter goodsDetailZPAdapter;
	private GoodsDetailImgAdapter detailImgAdapter;
	private GoodsDetailImgRightAdapter detailImgRightAdapter;
	private LinearLayout linear_logistic;
	private TextView goods_addresstxt;
	private LinearLayout linear_zpin;
	private String productid;
	/**
	 * Null until the detail reply arrives. The quantity watcher and the add-to-cart click both
	 * check it and do nothing while it is null.
	 */
	private NewGoodsDetailEntity goodsDetailEntity;
	/**
	 * Kept so onDestroy can cancel the running timer. It is set only when the item is on special
	 * price and its end time is still ahead.
	 */
	private CountDownTimer countDownTimer;
	private LinearLayout customer_layout;
	private TextView trolley_num;
	/**
	 * Cart count read from preferences once in initView. A successful add shows this value plus
	 * the added quantity but does not change this field.
	 */
	private int CartNum;
	private LinearLayout linear_add_trolley;
	private RelativeLayout trolley_layout;
	/**
	 * Taken from the launching intent, sent with the detail and cart requests, and forwarded when
	 * a gift row opens another detail page.
	 */
	private String SupplyOrganID;
	private String SellerID;
	private String BusiOrgId;
	private TextView busi_org_name;
	private LinearLayout countdown_progress_layout;

	/**
	 * Sets the minus button, plus button and quantity box by comparing eduNum with MiniNum, with
	 * the limit XGNum when IsXG is 1, and with StoreNums. eduNum is clamped to 1..99999 for the
	 * comparisons only. Branches that rewrite the box call setText, which fires the text watcher
	 * and runs this method again with the new value. Example without a limit: MiniNum 1, StoreNums
	 * 10 and a typed 15 take the over-stock branch, the box becomes 10, and the rerun lands in the
	 * first branch with both buttons on.
	 */
	private void XgAndKc(int eduNum, NewGoodsDetailEntity goodsDetailEntity) {
		// No stock: every control is disabled and the main image is swapped for the out-of-stock
		// drawable, whatever the quantity.
		if (goodsDetailEntity.StoreNums == 0) {
			goods_reducebtn.setBackgroundResource(R.drawable.yhj_reducefalse);
			goods_reducebtn.setEnabled(false);
			goods_addbtn.setBackgroundResource(R.drawable.yhj_addfalse);
			goods_addbtn.setEnabled(false);
			goods_EdtNum.setEnabled(false);
			goods_img.setImageResource(R.drawable.yhj_cart_wh);
		} else {
			if (eduNum <= 0) {
				eduNum = 1;
			}
			if (eduNum > 99999) {
				eduNum = 99999;
			}
			if (goodsDetailEntity.IsXG == 1) {
				// With a limit, a quantity that matches none of these branches, for example one
				// above XGNum, leaves the controls as they were.
				if (eduNum > goodsDetailEntity.MiniNum && eduNum < goodsDetailEntity.XGNum && eduNum <= goodsDetailEntity.StoreNums) {
					// 大于最小起购量 小于限购量 小于或等于库存量
					goods_reducebtn.setBackgroundResource(R.drawable.yhj_reducetrue);
					goods_reducebtn.setEnabled(true);
					goods_addbtn.setBackgroundResource(R.drawable.yhj_addtrue);
					goods_addbtn.setEnabled(true);
					goods_EdtNum.setEnabled(true);
				} else if (eduNum > goodsDetailEntity.MiniNum && eduNum == goodsDetailEntity.XGNum && eduNum <= goodsDetailEntity.StoreNums) {
					// 大于最小起购量 等于限购量 小于或等于库存量
					goods_reducebtn.setBackgroundResource(R.drawable.yhj_reducetrue);
					goods_reducebtn.setEnabled(true);
					goods_addbtn.setBackgroundResource(R.drawable.yhj_addfalse);
					goods_addbtn.setEnabled(false);
					goods_EdtNum.setEnabled(true);
				} else if (eduNum > goodsDetailEntity.MiniNum && eduNum == goodsDetailEntity.XGNum && eduNum > goodsDetailEntity.StoreNums) {
					// 大于最小起购量 等于限购量 大于库存量
					goods_EdtNum.setText("" + goodsDetailEntity.StoreNums);
					goods_reducebtn.setBackgroundResource(R.drawable.yhj_reducetrue);
					goods_reducebtn.setEnabled(true);
					goods_addbtn.setBackgroundResource(R.drawable.yhj_addfalse);
					goods_addbtn.setEnabled(false);
					goods_EdtNum.setEnabled(true);
				} else if (eduNum == goodsDetailEntity.MiniNum && eduNum < goodsDetailEntity.XGNum && eduNum <= goodsDetailEntity.StoreNums) {
					// 等于起购量 小于限购量 小于或等于库存量
					goods_reducebtn.setBackgroundResource(R.drawable.yhj_reducefalse);
					goods_reducebtn.setEnabled(false);
					goods_addbtn.setBackgroundResource(R.drawable.yhj_addtrue);
					goods_addbtn.setEnabled(true);
					goods_EdtNum.setEnabled(true);
				} else if (eduNum < goodsDetailEntity.MiniNum && eduNum <= goodsDetailEntity.XGNum && eduNum <= goodsDetailEntity.StoreNums) {
					// 小于起购量
					goods_EdtNum.setText("" + goodsDetailEntity.MiniNum);
					goods_reducebtn.setBackgroundResource(R.drawable.yhj_reducetrue);
					goods_reducebtn.setEnabled(true);
					goods_addbtn.setBackgroundResource(R.drawable.yhj_addfalse);
					goods_addbtn.setEnabled(false);
					goods_EdtNum.setEnabled(true);
				} else if (eduNum == goodsDetailEntity.MiniNum && eduNum == goodsDetailEntity.XGNum && eduNum <= goodsDetailEntity.StoreNums) {
					// 等于起购量 等于限购量 小于或等于库存量
					goods_reducebtn.setBackgroundResource(R.drawable.yhj_reducetrue);
					goods_reducebtn.setEnabled(true);
					goods_addbtn.setBackgroundResource(R.drawable.yhj_addfalse);
					goods_addbtn.setEnabled(false);
					goods_EdtNum.setEnabled(true);
				}
			} else {
				if (eduNum > goodsDetailEntity.MiniNum && eduNum <= goodsDetailEntity.StoreNums) {
					// 大于起购量 小于或等于库存量
					goods_reducebtn.setBackgroundResource(R.drawable.yhj_reducetrue);
					goods_reducebtn.setEnabled(true);
					goods_addbtn.setBackgroundResource(R.drawable.yhj_addtrue);
					goods_addbtn.setEnabled(true);
					goods_EdtNum.setEnabled(true);
				} else if (eduNum > goodsDetailEntity.MiniNum && eduNum > goodsDetailEntity.StoreNums) {
					// 大于起购量 大于库存量
					goods_EdtNum.setText("" + goodsDetailEntity.StoreNums);
					// Moves the cursor to the end of the rewritten number so that further typing
					// appends to it.
					goods_EdtNum.setSelection(String.valueOf(goodsDetailEntity.StoreNums).length());
					goods_reducebtn.setBackgroundResource(R.drawable.yhj_reducetrue);
					goods_reducebtn.setEnabled(true);
					goods_addbtn.setBackgroundResource(R.drawable.yhj_addfalse);
					goods_addbtn.setEnabled(false);
					goods_EdtNum.setEnabled(true);
				} else if (eduNum == goodsDetailEntity.MiniNum && eduNum <= goodsDetailEntity.StoreNums) {
					// 等于起购量 小于或等于库存量
					goods_reducebtn.setBackgroundResource(R.drawable.yhj_reducefalse);
					goods_reducebtn.setEnabled(false);
					goods_addbtn.setBackgroundResource(R.drawable.yhj_addtrue);
					goods_addbtn.setEnabled(true);
					goods_EdtNum.setEnabled(true);
				} else if (eduNum < goodsDetailEntity.MiniNum && eduNum <= goodsDetailEntity.StoreNums) {
					// 小于起购量 小于或等于库存量
					goods_EdtNum.setText("" + goodsDetailEntity.MiniNum);
					goods_reducebtn.setBackgroundResource(R.drawable.yhj_reducetrue);
					goods_reducebtn.setEnabled(true);
					goods_addbtn.setBackgroundResource(R.drawable.yhj_addfalse);
					goods_addbtn.setEnabled(false);
					goods_EdtNum.setEnabled(true);
				}
			}
		}
	}

	/**
	 * Attaches listeners to views looked up in initView, so it must run after initView; calling it
	 * earlier would reach null fields.
	 */
	private void initEvent() {
		goods_reducebtn.setOnClickListener(this);
		goods_addbtn.setOnClickListener(this);
		goods_EdtNum.setOnClickListener(this);
		customer_layout.setOnClickListener(this);
		linear_add_trolley.setOnClickListener(this);
		trolley_layout.setOnClickListener(this);
		goods_EdtNum.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Runs on user edits and on every setText made by this class, including the
				// MiniNum preset and the rewrites inside XgAndKc.
				String text = goods_EdtNum.getText().toString();
				// 输入框被清空时不做处理
				if (goodsDetailEntity == null || TextUtils.isEmpty(text)) {
					return;
				}
				int eduNum = Integer.parseInt(text);
				XgAndKc(eduNum, goodsDetailEntity);
			}
		});
		list_zp.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Opens another copy of this screen for the tapped gift and reuses the current
				// seller identifiers. position indexes Gift, the same list that was handed to the
				// gift adapter.
				startActivity(new Intent(NewGoodsDetailActivity2.this, NewGoodsDetailActivity2.class).putExtra("SupplyOrganID", SupplyOrganID).putExtra("SellerID", SellerID)
						.putExtra("BusiOrgId", BusiOrgId).putExtra("goodsid", goodsDetailEntity.Gift.get(position).goodsid + "")
						.putExtra("productid", goodsDetailEntity.Gift.get(position).productid + ""));
			}
		});
	}

	/**
	 * Reads the intent extras and the stored cart count, looks up every view, attaches the
	 * adapters, and starts both network requests behind one progress dialog.
	 */
	private void initView() {
		// The count is stored as a string with default "0", so a missing key shows no badge.
		CartNum = Integer.parseInt(PreferenceHelper.getInstance().getPrefs().getString("Trollery_Num", "0"));

		SupplyOrganID = getIntent().getStringExtra("SupplyOrganID");
		SellerID = getIntent().getStringExtra("SellerID");
		BusiOrgId = getIntent().getStringExtra("BusiOrgId");
		productid = getIntent().getStringExtra("productid");

		listview_left = (ListView) findViewById(R.id.listview_left);
		listview_right = (ListView) findViewById(R.id.listview_right);

		radioGroup = (RadioGroup) findViewById(R.id.actionbar_radiogroup);
		mSlideDetailsLayout = (SlideDetailsLayout) findViewById(R.id.slidedetails);

		// The listener is set before check() below, so the initial check already applies the left
		// tab's layout.
		radioGroup.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				// The left tab shows the sliding detail layout and enlarges its own label. The
				// right tab hides that layout and shows only the right image list.
				case R.id.actionbar_rbtn_left:
					((RadioButton) findViewById(R.id.actionbar_rbtn_left)).setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
					((RadioButton) findViewById(R.id.actionbar_rbtn_right)).setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
					listview_right.setVisibility(View.GONE);
					mSlideDetailsLayout.setVisibility(View.VISIBLE);
					break;
				case R.id.actionbar_rbtn_right:
					((RadioButton) findViewById(R.id.actionbar_rbtn_right)).setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
					((RadioButton) findViewById(R.id.actionbar_rbtn_left)).setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
					mSlideDetailsLayout.setVisibility(View.GONE);
					listview_right.setVisibility(View.VISIBLE);
					break;
				default:
					break;
				}
			}
		});
		radioGroup.check(R.id.actionbar_rbtn_left);

		mSlideDetailsLayout.setOnSlideDetailsListener(new OnSlideDetailsListener() {

			@Override
			public void onStatucChanged(Status status) {
				// While the detail panel is open, the tabs give way to the plain title and the up
				// and down indicators swap.
				radioGroup.setVisibility(status == Status.OPEN ? View.INVISIBLE : View.VISIBLE);
				findViewById(R.id.actionbar_title).setVisibility(status == Status.OPEN ? View.VISIBLE : View.INVISIBLE);
				findViewById(R.id.slidedetails_detail_up).setVisibility(status == Status.OPEN ? View.INVISIBLE : View.VISIBLE);
				findViewById(R.id.slidedetails_detail_down).setVisibility(status == Status.OPEN ? View.VISIBLE : View.INVISIBLE);
			}
		});

		goods_img = (ImageView) findViewById(R.id.goods_img);
		goods_title = (TextView) findViewById(R.id.goods_title);
		goods_desc = (TextView) findViewById(R.id.goods_desc);
		goods_tej = (TextView) findViewById(R.id.goods_tej);
		goods_realprice = (TextView) findViewById(R.id.goods_realprice);
		goods_xg = (TextView) findViewById(R.id.goods_xg);
		goods_EdtNum = (EditText) findViewById(R.id.goods_EdtNum);
		goods_reducebtn = (Button) findViewById(R.id.goods_reducebtn);
		goods_addbtn = (Button) findViewById(R.id.goods_addbtn);
		goods_ditxt = (TextView) findViewById(R.id.goods_detail_ditxt);
		goods_fantxt = (TextView) findViewById(R.id.goods_detail_fantxt);
		goods_littleprice = (TextView) findViewById(R.id.goods_detail_littleprice);
		linear_detail_freight = (LinearLayout) findViewById(R.id.linear_detail_freight);
		linear_logistic = (LinearLayout) findViewById(R.id.linear_logistic);
		pricepolicy_txt = (TextView) findViewById(R.id.pricepolicy_txt);
		customservice_txt = (TextView) findViewById(R.id.customservice_txt);
		remark_txt = (TextView) findViewById(R.id.remark_txt);
		list_zp = (FixedListView) findViewById(R.id.list_zp);
		countdown_day = (TextView) findViewById(R.id.countdown_day);
		countdown_hour = (TextView) findViewById(R.id.countdown_hour);
		countdown_minute = (TextView) findViewById(R.id.countdown_minute);
		countdown_second = (TextView) findViewById(R.id.countdown_second);
		countdown_progress_layout = (LinearLayout) findViewById(R.id.countdown_progress_layout);
		mChart = (LineChart) findViewById(R.id.chart);
		goods_addresstxt = (TextView) findViewById(R.id.goods_addresstxt);
		linear_zpin = (LinearLayout) findViewById(R.id.linear_zpin);
		customer_layout = (LinearLayout) findViewById(R.id.customer_layout);

		trolley_num = (TextView) findViewById(R.id.trolley_num);
		// The badge is filled from the stored count before any cart action.
		setTrolleyLabel(CartNum);

		linear_add_trolley = (LinearLayout) findViewById(R.id.linear_add_trolley);
		trolley_layout = (RelativeLayout) findViewById(R.id.trolley_layout);

		goodsDetailZPAdapter = new GoodsDetailZPAdapter(this);
		list_zp.setAdapter(goodsDetailZPAdapter);

		busi_org_name = (TextView) findViewById(R.id.busi_org_name);

		detailImgAdapter = new GoodsDetailImgAdapter(this);
		listview_left.setAdapter(detailImgAdapter);

		detailImgRightAdapter = new GoodsDetailImgRightAdapter(this);
		listview_right.setAdapter(detailImgRightAdapter);

		// Both replies call hideProgressDialog, so the dialog closes when the first one returns.
		showProgressDialog(R.string.loading);
		getUpdateTaskInfo();
		getAddressTask();
	}

	/**
	 * Posts the product and seller identifiers as JSON to GetGoodsDetail and fills the page from
	 * the reply. An exception while building or handling the request is printed, and the page
	 * stays as it was.
	 */
	private void getUpdateTaskInfo() {
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("ProductID", productid);
			jsonObject.put("SupplyOrganID", SupplyOrganID);
			jsonObject.put("SellerID", SellerID);
			jsonObject.put("BusiOrgId", BusiOrgId);
			String parameter = jsonObject.toString();
			AsyncHttpUtils asyncHttpUtils = new AsyncHttpUtils();
			AsyncHttpUtils.sendRequestSafely(parameter, "GetGoodsDetail", ApiUrls.goodsHandlerUrl, new OnResponseListener() {

				@Override
				public void onResponse(int statusCode, String responseBody, Throwable throwable) {
					try {
						hideProgressDialog();
						if (responseBody == null) {
							showToast(R.string.dataerr);
						} else {
							NewGoodsDetailResponse mInfo = JsonUtil.fromJson(responseBody, NewGoodsDetailResponse.class);
							if (mInfo != null) {
								// Stored before the quantity is preset below, so the watcher fired
								// by that setText already applies the limits.
								goodsDetailEntity = mInfo.Data;

								Glide.with(NewGoodsDetailActivity2.this).load(mInfo.Data.IMG).into(goods_img);

								goods_title.setText(mInfo.Data.Name);
								goods_desc.setText(mInfo.Data.Desc);
								goods_realprice.setText(SystemUtil.formatDecimal(mInfo.Data.SellPrice + "", 2));

								if (mInfo.Data.IsSpecialPrice == 1) {
									// 特价呗
									goods_tej.setBackgroundResource(R.drawable.yhj_cart_tj);
									countdown_progress_layout.setVisibility(View.VISIBLE);
									if (!TextUtils.isEmpty(mInfo.Data.EndDate)) {
										// Takes the digits between the first "(" and the last ")"
										// of EndDate as a timestamp and subtracts DateUtil.now().
										// The countdown starts only when the difference is
										// positive, and countDown treats that difference as
										// milliseconds.
										String str = mInfo.Data.EndDate.substring(mInfo.Data.EndDate.indexOf("(") + 1, mInfo.Data.EndDate.lastIndexOf(")"));
										long futrue = Long.valueOf(str) - DateUtil.now();
										if (futrue > 0) {
											countDown(futrue);
										}
									}
								} else if (mInfo.Data.IsSpecialPrice == 2) {
									// 促销哦
									goods_tej.setBackgroundResource(R.drawable.yhj_cart_cx);
									countdown_progress_layout.setVisibility(View.GONE);
								}

								// With a limit and a minimum other than 1, both numbers are shown;
								// with a minimum of 1, only the limit. Without a limit, only a
								// minimum other than 1 is shown; otherwise the label keeps its
								// layout text.
								if (mInfo.Data.IsXG == 1) {
									// 起购量不为1时显示限购量和起购量，否则只显示限购量
									if (mInfo.Data.MiniNum != 1) {
										goods_xg.setText("(" + "限购" + mInfo.Data.XGNum + "件,起购" + mInfo.Data.MiniNum + "件)");
									} else {
										goods_xg.setText(String.format(getString(R.string.xgnum), mInfo.Data.XGNum + ""));
									}
								} else {
									if (mInfo.Data.MiniNum != 1) {
										goods_xg.setText("(" + "起购" + mInfo.Data.MiniNum + "件)");
									}
								}

								// Presets the quantity to the minimum, and the watcher then runs
								// XgAndKc on it.
								goods_EdtNum.setText(mInfo.Data.MiniNum + "");

								// A rebate string of exactly "0" shows the none text instead of
								// the formatted amount.
								if (mInfo.Data.maxrebate.equals("0")) {
									goods_ditxt.setText("无");
								} else {
									goods_ditxt.setText(String.format(getString(R.string.goods_detail_dithb), mInfo.Data.maxrebate));
								}
								if (mInfo.Data.rebate.equals("0")) {
									goods_fantxt.setText("无");
								} else {
									goods_fantxt.setText(String.format(getString(R.string.goods_detail_fanthb), mInfo.Data.rebate));
								}

								// The lowest price is the sell price minus both rebates, which
								// arrive as strings. Example: SellPrice 100, rebate "5" and
								// maxrebate "3" give 92.0, which is passed to formatDecimal with 2
								// places.
								double nowprice = mInfo.Data.SellPrice - Double.parseDouble(mInfo.Data.rebate) - Double.parseDouble(mInfo.Data.maxrebate);
								goods_littleprice.setText(SystemUtil.formatDecimal(nowprice + "", 2));

								// 赠品信息
								if (mInfo.Data.Gift != null && mInfo.Data.Gift.size() != 0) {
									// Gifts are appended to the adapter's own list, then the
									// adapter is told to redraw.
									goodsDetailZPAdapter.getList().addAll(mInfo.Data.Gift);
									goodsDetailZPAdapter.notifyDataSetChanged();
									linear_zpin.setVisibility(View.VISIBLE);
								} else {
									linear_zpin.setVisibility(View.GONE);
								}

								// 折线图里最大值最小值
								ArrayList<Float> xValues = new ArrayList<>();
								ArrayList<String> xValuesDate = new ArrayList<>();
								// min and max start from the first price, or 0 when there is no
								// price history.
								max = min = mInfo.Data.PriceHistory.isEmpty() ? 0 : mInfo.Data.PriceHistory.get(0).price;
								// A single pass tracks the extremes and copies prices and dates
								// into parallel lists, so index i in each describes the same
								// point. Example: prices 10, 12 and 8 give max 12 and min 8.
								for (int i = 0; i < mInfo.Data.PriceHistory.size(); i++) {
									if (mInfo.Data.PriceHistory.get(i).price > max) {
										max = mInfo.Data.PriceHistory.get(i).price;
									}

									if (mInfo.Data.PriceHistory.get(i).price < min) {
										min = mInfo.Data.PriceHistory.get(i).price;
									}
									xValues.add(mInfo.Data.PriceHistory.get(i).price);
									xValuesDate.add(mInfo.Data.PriceHistory.get(i).pricedate);

								}
								// The chart takes the date labels as an array, in the same order
								// as the prices.
								String[] xValuesDateString = new String[xValuesDate.size()];
								for (int i = 0; i < xValuesDateString.length; i++) {
									xValuesDateString[i] = xValuesDate.get(i);
								}
								// 物流信息
								View views;
								// Each freight line and each logistic line gets its own inflated
								// row, appended to its container. Logistic rows also take the
								// goods text colour.
								if (mInfo.Data.Freight != null && mInfo.Data.Freight.size() != 0) {
									for (int j = 0; j < mInfo.Data.Freight.size(); j++) {
										views = LayoutInflater.from(NewGoodsDetailActivity2.this).inflate(R.layout.goods_detail_freight, null);
										TextView freight_txt = (TextView) views.findViewById(R.id.freight_txt);
										freight_txt.setText(mInfo.Data.Freight.get(j).desc);
										linear_detail_freight.addView(views);
									}

								}
								if (mInfo.Data.Logistic != null && mInfo.Data.Logistic.size() != 0) {
									for (int m = 0; m < mInfo.Data.Logistic.size(); m++) {
										views = LayoutInflater.from(NewGoodsDetailActivity2.this).inflate(R.layout.goods_detail_freight, null);
										TextView freight_txt = (TextView) views.findViewById(R.id.freight_txt);
										freight_txt.setText(mInfo.Data.Logistic.get(m).desc);
										freight_txt.setTextColor(getResources().getColor(R.color.goods_textcolor));
										linear_logistic.addView(views);
									}
								}

								pricepolicy_txt.setText(mInfo.Data.PricePolicy);
								customservice_txt.setText(mInfo.Data.CustomsService);
								remark_txt.setText(mInfo.Data.Remark);

								// The same advertised images feed both the left list and the right
								// tab's list.
								if (mInfo.Data.ADIMG != null && mInfo.Data.ADIMG.size() != 0) {
									detailImgAdapter.getList().addAll(mInfo.Data.ADIMG);
									detailImgAdapter.notifyDataSetChanged();
									detailImgRightAdapter.getList().addAll(mInfo.Data.ADIMG);
									detailImgRightAdapter.notifyDataSetChanged();
								}

								// Called only after max and min are set, because the Y axis range
								// is taken from them.
								initChart(xValuesDateString, xValues);

								busi_org_name.setText(mInfo.Data.BusiOrgName);
							}
						}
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
	 * Starts a CountDownTimer over mss milliseconds with one-second ticks. On each tick it splits
	 * the remaining time into days, hours, minutes and seconds.
	 */
	private void countDown(long mss) {
		// 总时长,计时的时间间隔
		countDownTimer = new CountDownTimer(mss, 1000) {
			public void onTick(long millisUntilFinished) {
				// Example: 90061000 ms remaining is 1 day (86400000) with 3661000 left, which is 1
				// hour, 1 minute and 1 second, shown as 01 01 01 01.
				int days = (int) (millisUntilFinished / (1000 * 60 * 60 * 24));
				int hours = (int) (millisUntilFinished % (1000 * 60 * 60 * 24) / (1000 * 60 * 60));
				int minutes = (int) (millisUntilFinished % (1000 * 60 * 60 * 24) % (1000 * 60 * 60) / (1000 * 60));
				int seconds = (int) (millisUntilFinished % (1000 * 60 * 60 * 24) % (1000 * 60 * 60) % (1000 * 60) / 1000);
				// Days are padded to two digits and capped at "99+" from 100 upward. Hours,
				// minutes and seconds stay below 24 or 60, so they only need padding.
				if (days >= 0 && days < 10) {
					countdown_day.setText("0" + days);
				} else if (days >= 10 && days < 100) {
					countdown_day.setText(String.valueOf(days));
				} else {
					countdown_day.setText("99+");
				}

				if (hours >= 0 && hours < 10) {
					countdown_hour.setText("0" + hours);
				} else {
					countdown_hour.setText(String.valueOf(hours));
				}

				if (minutes >= 0 && minutes < 10) {
					countdown_minute.setText("0" + minutes);
				} else {
					countdown_minute.setText(String.valueOf(minutes));
				}

				if (seconds >= 0 && seconds < 10) {
					countdown_second.setText("0" + seconds);
				} else {
					countdown_second.setText(String.valueOf(seconds));
				}
			}

			public void onFinish() {
				// The final all-zero state is written here rather than left to the last tick.
				countdown_day.setText("00");
				countdown_hour.setText("00");
				countdown_minute.setText("00");
				countdown_second.setText("00");
			}
		}.start();
	}

	/**
	 * Sets up a static, non-interactive line chart in this order: X axis, left Y axis from max and
	 * min, the data, then a disabled right axis, a 2500 ms X animation and a hidden legend.
	 */
	private void initChart(String[] xString, ArrayList<Float> yData) {
		mChart = (LineChart) findViewById(R.id.chart);
		// 不显示网格背景
		mChart.setDrawGridBackground(false);
		mChart.setBackgroundColor(getResources().getColor(R.color.linechart_color));
		// 不显示描述Description默认是显示的
		mChart.setDescription("");
		// 禁用所有触控手势
		mChart.setTouchEnabled(false);
		// 不可拖拽
		mChart.setDragEnabled(false);
		// 不可缩放
		mChart.setScaleEnabled(false);
		// 不可双指缩放
		mChart.setPinchZoom(false);

		// 获取X轴 进行一些viewport设置
		XAxis xAxis = mChart.getXAxis();
		initXAxis(xAxis);

		// 获取Y轴
		YAxis leftAxis = mChart.getAxisLeft();
		// Must run while max and min still hold the current price history.
		initYAxis(leftAxis);

		setData(xString, yData);

		// 获取Y轴
		YAxis rightAxis = mChart.getAxisRight();
		rightAxis.setEnabled(false);

		/**
		 * 动画
		 */
		mChart.animateX(2500);

		// 图例
		mChart.getLegend().setForm(Legend.LegendForm.LINE);
		mChart.getLegend().setEnabled(false);
	}

	/**
	 * X labels sit below the plot. An axis line colour of 0 is fully transparent as an Android
	 * ARGB int.
	 */
	private void initXAxis(XAxis xAxis) {
		xAxis.removeAllLimitLines();
		xAxis.setTextColor(Color.parseColor("#999999"));
		xAxis.setGridColor(0xFF888888);
		xAxis.setAxisLineColor(0);
		xAxis.setPosition(XAxisPosition.BOTTOM);
		xAxis.setTextSize(8.0f);
	}

	private void initYAxis(YAxis leftAxis) {
		// Pads the range by 5% on each side. Example: max 12 and min 8 give an axis from 12.6 down
		// to 7.6. With an empty history both values are 0 and the range collapses to 0.
		leftAxis.setAxisMaxValue(max * 1.05f);
		leftAxis.setAxisMinValue(min * 0.95f);
		leftAxis.setTextColor(Color.parseColor("#999999"));
		leftAxis.setGridColor(0);
		leftAxis.setAxisLineColor(0xFF888888);

		// 显示在左侧
		leftAxis.setPosition(YAxisLabelPosition.OUTSIDE_CHART);
		leftAxis.removeAllLimitLines();
		leftAxis.setStartAtZero(false);
		leftAxis.setDrawGridLines(true);
		leftAxis.setTextSize(8.0f);
	}

	/**
	 * Each price becomes an Entry whose index is its position, matching the label at the same
	 * index in xString. The same entries go into two data sets that share the points: one built by
	 * LineChartUtil, and one plain LineDataSet with its own value text size and colour.
	 */
	private void setData(String[] xString, ArrayList<Float> yData) {
		ArrayList<Entry> yVals = new ArrayList<Entry>();
		for (int i = 0; i < yData.size(); i++) {
			Entry entry = new Entry(yData.get(i), i);
			yVals.add(entry);
		}
		// A raw list, because it mixes the data set from LineChartUtil with a BaseDataSet;
		// LineData takes it as its list of data sets.
		List xVals = new ArrayList<>();
		xVals.add(LineChartUtil.createLineDataSet(yVals, ""));

		BaseDataSet<Entry> smallDataSet = new LineDataSet(yVals, "");
		smallDataSet.setValueTextSize(9f);
		smallDataSet.setValueTextColor(Color.parseColor("#002060"));
		xVals.add(smallDataSet);

		// create a data object with the datasets
		LineData data = new LineData(xString, xVals);

		mChart.setData(data);
	}

	/**
	 * Asks the address service for the current user's addresses, using the user id from
	 * preferences (empty if none). It shows the first address as province, city, city name, area
	 * and street joined with no separator.
	 */
	private void getAddressTask() {
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("addressAction", "getuser_address");
			jsonObject.put("user_id", PreferenceHelper.getInstance().getPrefs().getString("euserId", ""));
			String parameter = jsonObject.toString();
			AsyncHttpUtils asyncHttpUtils = new AsyncHttpUtils();
			AsyncHttpUtils.sendRequestSafely(parameter, ApiUrls.mainAddressPageMethod, ApiUrls.addressWebServiceUrl, new OnResponseListener() {

				@Override
				public void onResponse(int statusCode, String responseBody, Throwable throwable) {
					try {
						hideProgressDialog();
						// A null reply is ignored here, unlike the detail request, which shows a
						// toast.
						if (responseBody != null) {
							NewAddressResponse response = JsonUtil.fromJson(responseBody, NewAddressResponse.class);
							if (response.Data != null && response.Data.size() != 0) {
								goods_addresstxt.setText(response.Data.get(0).ProvinceName + response.Data.get(0).City + response.Data.get(0).CityName + response.Data.get(0).AreaName
										+ response.Data.get(0).Address);
							}
						}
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
	 * 给指定商品ID的信息查询它的当前还能购买的数量
	 */
	public class QuotaNumTask extends AsyncTask<String, Object, String> {

		@Override
		public String doInBackground(String... params) {
			// Null is returned when neither network check passes or when the call throws.
			// onPostExecute passes that on, and getCurrentBuyNumTask ignores it.
			String str = null;
			try {
				boolean hasWifi = SystemUtil.isWifiConnected();
				boolean hasMobile = SystemUtil.isNetworkConnected();
				if (hasWifi || hasMobile) {
					JSONObject object = new JSONObject();
					object.put("goodAction", "get_quota_num");
					// params must hold the goods id first and the product id second, as the
					// add-to-cart click passes them.
					object.put("goods_id", params[0]);
					object.put("products_id", params[1]);
					object.put("user_type", "0");
					String nameSpcae = ApiUrls.mainShowGoodsMethod;
					String url = ApiUrls.goodsWebServiceUrl;
					str = new WebServiceClient().callWebService(object.toString(), nameSpcae, url);
				} else {
					showToast("亲，没网络哦");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return str;
		}

		@Override
		public void onPostExecute(String result) {
			// Runs on the main thread with the raw reply string.
			getCurrentBuyNumTask(result);
		}

	}

	/**
	 * Reads the quota reply and shows as a toast any Message other than the success text. A reply
	 * without Message makes getString throw, which is caught and printed.
	 */
	private void getCurrentBuyNumTask(String result) {
		// 无网络或请求失败时没有结果
		if (result == null) {
			return;
		}
		try {
			JSONObject object = new JSONObject(result);
			if (object.has("Message") && object.getString("Message").equals("成功")) {
				String data = object.getString("Data");
			} else if (object.has("Message") && object.getString("Message").equals("数据错误")) {
				showToast(object.getString("Message"));
			} else {
				showToast(object.getString("Message"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds the action bar from a custom view, registers the back and option icon clicks, then
	 * runs initView before initEvent, because the listeners need the views that initView looks up.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.goods_detail_layout);

		Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(mToolbar);
		getSupportActionBar().show();
		// The custom view fills the whole bar, and with DISPLAY_SHOW_CUSTOM as the only option the
		// default title and home items are not shown.
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER);
		View view = getLayoutInflater().inflate(R.layout.actionbar_view_goods_detail, null);
		view.setBackgroundResource(R.drawable.dot_line_bottom);
		getSupportActionBar().setCustomView(view, params);
		getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);

		findViewById(R.id.actionbar_back).setOnClickListener(this);
		findViewById(R.id.option_icon).setOnClickListener(this);

		initView();
		initEvent();
	}

	/**
	 * Posts the chosen quantity to AddCart. SellerID and BusiOrgId here are the parameters, taken
	 * from the loaded entity, and they shadow the fields; SupplyOrganID is the field from the
	 * intent. On success the badge shows CartNum plus goodsNum, for example a stored 3 plus 2
	 * gives 5.
	 */
	private void addTrolleyInfo(String productID, String goodsID, final int goodsNum, String SellerID, String BusiOrgId) {
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("ProductID", productID);
			jsonObject.put("GoodsID", goodsID);
			jsonObject.put("GoodsNum", goodsNum);
			jsonObject.put("SupplyOrganID", SupplyOrganID);
			jsonObject.put("SellerID", SellerID);
			jsonObject.put("BusiOrgId", BusiOrgId);
			String parameter = jsonObject.toString();
			AsyncHttpUtils asyncHttpUtils = new AsyncHttpUtils();
			AsyncHttpUtils.sendRequestSafely(parameter, "AddCart", ApiUrls.orderHandlerUrl, new OnResponseListener() {

				@Override
				public void onResponse(int statusCode, String responseBody, Throwable throwable) {
					try {
						hideProgressDialog();
						if (responseBody != null) {
							JSONObject object = new JSONObject(responseBody);
							// Read before the checks, so a reply without Message throws here and
							// is caught before any toast.
							String message = object.getString("Message");
							if (object.has("Message") && object.getString("Message").equals("成功")) {
								showToast("加入购物车成功");
								int aftergoodsNum = CartNum + goodsNum;
								setTrolleyLabel(aftergoodsNum);
							} else if (object.has("Message") && object.getString("Message").equals("数据错误")) {
								// 错误
							} else {
								// Any unexpected message shows a generic error toast, while the
								// explicit error text shows nothing.
								showToast("数据错误");
							}
						}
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
	 * The badge is hidden for zero or less, shows the count up to 99, and shows "99+" above that.
	 */
	private void setTrolleyLabel(int goodsNum) {
		if (goodsNum > 0) {
			trolley_num.setVisibility(View.VISIBLE);
			if (goodsNum > 99) {
				trolley_num.setText("99+");
			} else {
				trolley_num.setText(String.valueOf(goodsNum));
			}
		} else {
			trolley_num.setVisibility(View.GONE);
		}
	}

	/**
	 * Receives clicks from the views registered in onCreate and initEvent, but acts only on the
	 * ids listed here.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.actionbar_back:
			finish();
			break;
		case R.id.goods_reducebtn:
			String eduText = goods_EdtNum.getText().toString();
			// An empty box counts as 0. At 1 or below, minus does nothing; otherwise the
			// decremented text fires the watcher, which applies the minimum, limit and stock
			// rules.
			int eduNum = TextUtils.isEmpty(eduText) ? 0 : Integer.parseInt(eduText);
			if (eduNum <= 1) {
				return;
			} else {
				eduNum--;
				goods_EdtNum.setText(String.valueOf(eduNum));
				break;
			}
		case R.id.goods_addbtn:
			String addText = goods_EdtNum.getText().toString();
			int addNum = TextUtils.isEmpty(addText) ? 0 : Integer.parseInt(addText);
			// Plus has no bound of its own. The watcher then runs XgAndKc on the new number, which
			// decides whether to rewrite the box.
			addNum++;
			goods_EdtNum.setText(String.valueOf(addNum));
			break;
		case R.id.linear_add_trolley:
			// Nothing is added before the detail has loaded.
			if (goodsDetailEntity == null) {
				return;
			}
			// Shows the dialog, then starts the quota query and the cart request together. Only
			// the cart reply hides the dialog. An empty box falls back to MiniNum as the quantity.
			showProgressDialog(R.string.loading);
			new QuotaNumTask().execute(new String[] { goodsDetailEntity.GoodsID + "", goodsDetailEntity.ProductID + "" });
			addTrolleyInfo(goodsDetailEntity.ProductID + "", goodsDetailEntity.GoodsID + "", TextUtils.isEmpty(goods_EdtNum.getText().toString()) ? goodsDetailEntity.MiniNum : Integer.parseInt(goods_EdtNum.getText().toString()), goodsDetailEntity.SellerID,
					goodsDetailEntity.BusiOrgId);
			break;
		case R.id.trolley_layout:
			// Goes to the main screen and asks it to open the tab numbered 3.
			startActivity(new Intent(this, MainActivity.class).putExtra("tabNum", 3));
			break;
		default:
			break;
		}
	}

	/**
	 * Cancels the countdown, if one was started, so it stops writing to this screen's views once
	 * the screen is destroyed.
	 */
	@Override
	public void onDestroy() {
		if (countDownTimer != null) {
			countDownTimer.cancel();
		}
		super.onDestroy();
	}
}
