/*
 * Sets store-type properties for one order. The order number and brand list come from intent
 * extras. A brand list containing "129" shows the VAD radio group, and one containing "128" shows
 * the RY checkbox. Confirm sends the chosen types as JSON to SetOrderSotreType. ButterKnife.bind
 * must run before initView, because initView writes to the bound views.
 */
package com.elvelin.framework.belvonia.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elvelin.framework.base.SuperActivity;
import com.elvelin.framework.http.response.CommonRes;
import com.elvelin.framework.util.AsyncHttpUtils;
import com.shifeng.vip.R;

import app.api.ApiUrls;
import app.util.JsonUtil;
import app.util.ToastUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 配置订单门店属性
 */
public class ConfigOrderShopPropertyActivity extends SuperActivity {

	@BindView(R.id.vad)
	public View vad;
	@BindView(R.id.radiogroup)
	public RadioGroup radiogroup;
	@BindView(R.id.view1)
	public RadioButton view1;
	@BindView(R.id.view2)
	public RadioButton view2;

	@BindView(R.id.ry)
	public View ry;
	@BindView(R.id.view3)
	public CheckBox view3;
	@BindView(R.id.order_no)
	public TextView order_no;

	public ConfigOrderShopPropertyData data;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStatusBarTrans(false);
		setContentView(R.layout.config_order_shop_property);
		ButterKnife.bind(this);

		initData();
		initView();

	}

	/**
	 * data is always built, even when both extras are missing. In that case both needConfig checks
	 * return false and only the order number text is set.
	 */
	private void initData() {
		final String orderNo = getIntent().getStringExtra("orderNo");
		final ArrayList<String> brands = getIntent().getStringArrayListExtra("brands");
		data = new ConfigOrderShopPropertyData(orderNo, brands);
	}

	private void initView() {
		if (data != null) {
			order_no.setText(data.orderNo);
			ry.setVisibility(data.needConfigRY() ? View.VISIBLE : View.GONE);
			vad.setVisibility(data.needConfigVad() ? View.VISIBLE : View.GONE);
		}
	}

	@OnClick(R.id.back)
	public void close() {
		finish();
	}

	@OnClick(R.id.confirm)
	public void confirm() {
		if (data != null) {
			// RadioGroup returns -1 when no button is checked, so a visible VAD group must have a
			// choice before anything is sent.
			if (data.needConfigVad() && radiogroup.getCheckedRadioButtonId() == -1) {
				ToastUtil.showMessage("请选择VAD属性");
				return;
			}

			try {
				final ConfigOrderShopPropertyReq con = new ConfigOrderShopPropertyReq();
				con.OrderNO = data.orderNo;
				// At most two types can be added: one VAD choice and one RY. For example, with
				// both brands present and view2 plus view3 checked, the list is ("2","MONO店") then
				// ("3","荣耀体验店"). With neither brand, an empty list is still sent.
				con.Type = new ArrayList<>(2);

				if (data.needConfigVad()) {
					if (radiogroup.getCheckedRadioButtonId() == R.id.view1) {
						con.Type.add(new ConfigOrderShopPropertyReq.Type("1", "平行店"));
					} else if (radiogroup.getCheckedRadioButtonId() == R.id.view2) {
						con.Type.add(new ConfigOrderShopPropertyReq.Type("2", "MONO店"));
					}
				}

				if (data.needConfigRY() && view3.isChecked()) {
					con.Type.add(new ConfigOrderShopPropertyReq.Type("3", "荣耀体验店"));
				}

				AsyncHttpUtils.sendRequestSafely(JsonUtil.toJson(con), "SetOrderSotreType", ApiUrls.orderHandlerUrl,
						new AsyncHttpUtils.OnResponseListener() {
							@Override
							public void onResponse(int statusCode, String content, Throwable error) {
								// Parse failures are only logged, and a null response is dropped
								// with no message to the user.
								try {
									final CommonRes res = JsonUtil.fromJson(content, CommonRes.class);
									if (res != null) {
										if (res.isSuccess()) {
											if (res.Data != null) {
												// The activity closes only when Data.result is true.
												// Any non-empty msg is still shown as a toast
												// afterwards, whether the result was true or false.
												if (res.Data.result) {
													finish();
												}

												if (!TextUtils.isEmpty(res.Data.msg)) {
													ToastUtil.showMessage(res.Data.msg);
												}
											}
										} else {
											ToastUtil.showMessage(res.Message);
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
	}

	public static class ConfigOrderShopPropertyData implements Serializable {
		public String orderNo;

		public List<String> brands;

		public ConfigOrderShopPropertyData(String orderNo, List<String> brands) {
			this.orderNo = orderNo;
			this.brands = brands;
		}

		/**
		 * contains compares with equals, so the brand id must match the string exactly.
		 */
		public boolean needConfigRY() {
			return brands != null && brands.contains("128");
		}

		public boolean needConfigVad() {
			return brands != null && brands.contains("129");
		}
	}

	/**
	 * The request body sent by confirm. Its fields are serialized by JsonUtil.toJson as named
	 * here.
	 */
	public static class ConfigOrderShopPropertyReq implements Serializable {

		public String OrderNO;
		public List<Type> Type;

		public static class Type implements Serializable {

			public String TypeID;
			public String TypeName;

			public Type(String TypeID, String TypeName) {
				this.TypeID = TypeID;
				this.TypeName = TypeName;
			}
		}
	}
}
