/*
 * Runs the registration screen, which collects a username, a password typed twice, a contact name,
 * a phone number, an SMS code and a province and city chosen in a CityPicker dialog. The code
 * button posts GetCheckCode, and once the server answers "0000" the handler starts a 60-second
 * countdown. Confirm validates the fields, hashes the password with MD5 and posts RegisterInfo as
 * JSON. On success it saves the account, the uppercased hash and the token, then opens
 * CreateUserActivity. A broadcast receiver registered in onCreate and unregistered in onDestroy
 * closes the screen when ACTION_RESGIN_CLOSE arrives.
 */
package com.elvelin.framework.welcome;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.elvelin.framework.base.SuperActivity;
import com.elvelin.framework.userinfo.activity.CityResponse;
import com.elvelin.framework.userinfo.activity.ProvinceResponse;
import com.elvelin.framework.util.AsyncHttpUtils;
import com.elvelin.framework.util.SystemUtil;
import com.elvelin.framework.widget.CityPicker;
import com.shifeng.vip.R;

import app.api.ApiUrls;
import app.util.PreferenceHelper;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ResginActivity extends SuperActivity implements View.OnClickListener,
		TextWatcher {
	private LinearLayout linear_city;
	private TextView city_txt;
	private TextView province_txt;
	private CityPicker cityPicker;

	private EditText M_resgin_phone;
	private EditText M_resgin_lxr;
	private EditText M_resgin_password;
	private EditText M_resgin_password_two;
	private EditText M_resgin_yhm;
	private Button M_resgin_confire;
	private EditText regin_code;
	private Button btn_code;
	/**
	 * Set from the password at confirm time and null before that. getLogin and the success path
	 * both uppercase it.
	 */
	private String mdpassword = null;
	/**
	 * A new timer is created on every code-button tap, but it is started only after the server
	 * accepts the code request.
	 */
	private CodeCountDownTimer time;// 设置验证码的倒计时时间
	/**
	 * Index 0 is the province and index 1 the city, matching the reads in the dialog and in
	 * getLogin. Entries stay null until a city is confirmed in the picker.
	 */
	public String[] citycodes = new String[3];// 存放城市编码
	public String[] citystrings = new String[3];// 存放城市名字
	private List<ProvinceResponse.ProvinceEntity> provinceEntity;
	private List<CityResponse.CityEntity> cityEntity;

	/**
	 * Message 0 starts the current countdown timer on the thread this handler was created on. The
	 * code-request callback sends it on success.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				time.start();
				break;
			default:
				break;
			}
		};
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mobile_phone_resgin);
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().show();

		ActionBar.LayoutParams params = new ActionBar.LayoutParams(
				ActionBar.LayoutParams.MATCH_PARENT,
				ActionBar.LayoutParams.MATCH_PARENT, Gravity.CENTER);
		View mActionBarView = getLayoutInflater().inflate(
				R.layout.actionbar_view, null);

		getSupportActionBar().setCustomView(mActionBarView, params);
		getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);

		TextView title = (TextView) findViewById(R.id.actionbar_title);
		title.setText(R.string.resgin);

		View back = findViewById(R.id.actionbar_back);
		back.setOnClickListener(this);

		IntentFilter filter = new IntentFilter();
		filter.addAction("com.shifeng.vip.ACTION_RESGIN_CLOSE");
		// This registration must be paired with the unregisterReceiver call in onDestroy.
		registerReceiver(receiver, filter);

		// Source_Login is set to "3", and the saved account and token are cleared before the form
		// is used.
		PreferenceHelper.getInstance().putString2("Source_Login", "3");
		PreferenceHelper.getInstance().putString2("Account_Login", "");
		PreferenceHelper.getInstance().putString2("Token_Login", "");
		initView();
		initEvent();
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	/**
	 * Finishes the activity only for the registration-close action. A null intent is ignored.
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		public void onReceive(Context context,
				Intent intent) {

			if (intent == null) {
				return;
			}

			String action = intent.getAction();

			if (action.equals("com.shifeng.vip.ACTION_RESGIN_CLOSE")) {
				finish();
			}

		};
	};

	private void initEvent() {
		M_resgin_confire.setOnClickListener(this);
		btn_code.setOnClickListener(this);
		M_resgin_yhm.addTextChangedListener(this);
		linear_city.setOnClickListener(this);
	}

	private void initView() {
		city_txt = (TextView) findViewById(R.id.city_txt);
		province_txt = (TextView) findViewById(R.id.province_txt);
		linear_city = (LinearLayout) findViewById(R.id.linear_city);
		btn_code = (Button) findViewById(R.id.btn_code);
		M_resgin_confire = (Button) findViewById(R.id.M_resgin_confire);
		M_resgin_phone = (EditText) findViewById(R.id.M_resgin_phone);
		M_resgin_lxr = (EditText) findViewById(R.id.M_resgin_lxr);
		M_resgin_password = (EditText) findViewById(R.id.M_resgin_password);
		M_resgin_password_two = (EditText) findViewById(R.id.M_resgin_password_two);
		M_resgin_yhm = (EditText) findViewById(R.id.M_resgin_yhm);
		regin_code = (EditText) findViewById(R.id.regin_code);
	}

	@Override
	public void onDestroy() {
		unregisterReceiver(receiver);
		// Dropping a pending start message and cancelling the timer stops any later tick or finish
		// callback from touching btn_code after destroy.
		handler.removeMessages(0);
		if (time != null) {
			time.cancel();
		}
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		// The builder is only used by the city case.
		AlertDialog.Builder builder = null;
		switch (v.getId()) {
		case R.id.actionbar_back:
			finish();
			break;
		case R.id.linear_city:
			View view = LayoutInflater.from(ResginActivity.this).inflate(
					R.layout.citypicker_dialog, null);
			builder = new AlertDialog.Builder(ResginActivity.this);
			// The picker is kept in a field so the OK listener reads its selection at the moment
			// OK is pressed.
			cityPicker = (CityPicker) view.findViewById(R.id.citypicker);
			cityPicker.setOnSelectingListener(new CityPicker.OnSelectingListener() {
				@Override
				public void selected(boolean selected) {

				}
			});
			builder.setTitle("选择城市列表");
			builder.setView(view);
			builder.setPositiveButton("确定",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int arg1) {
							// Replaces both arrays with the picker's current values. These values
							// are what getLogin later sends as Province and City.
							citycodes = cityPicker.getCity_code_strings();
							citystrings = cityPicker.getCity_strings();

							province_txt.setText(citystrings[0] + "");
							city_txt.setText(citystrings[1] + "");
						}
					});
			builder.setNegativeButton("取消",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int arg1) {
						}
					});
			builder.show();
			break;
		case R.id.btn_code:
			// Sixty seconds with a one-second interval. The timer is built before the phone check,
			// so an empty phone leaves an unstarted timer and sends no request.
			time = new CodeCountDownTimer(1000 * 60, 1000);
			if (!TextUtils.isEmpty(M_resgin_phone.getText().toString().trim())) {
				showProgressDialog(R.string.loading);
				getCode();
			} else {
				showToast(R.string.phoneerr);
				return;
			}
			break;
		case R.id.M_resgin_confire:
			// Checks run in order: username, password, matching confirmation, contact, then phone.
			// For example, differing passwords show modifynew_pwderr and nothing is sent. The code
			// and the city are not checked here.
			if (M_resgin_yhm.getText().toString().equals("")) {
				showToast(R.string.yhm_toast);
				return;
			} else if (M_resgin_password.getText().toString().equals("")) {
				showToast(R.string.loginpwd);
				return;
			} else if (!M_resgin_password.getText().toString()
					.equals(M_resgin_password_two.getText().toString())) {
				showToast(R.string.modifynew_pwderr);
				return;
			} else if (M_resgin_lxr.getText().toString().equals("")) {
				showToast(R.string.lxr_toast);
				return;
			} else if (M_resgin_phone.getText().toString().equals("")) {
				showToast(R.string.phoneerr);
				return;
			} else {
				showProgressDialog(R.string.loading);
			}
			// If hashing throws, the exception is only printed and getLogin still runs with
			// whatever mdpassword holds.
			try {
				mdpassword = SystemUtil.md5(M_resgin_password.getText()
						.toString());
			} catch (Exception e) {
				e.printStackTrace();
			}
			getLogin();
			break;
		default:
			break;
		}
	}

	private void getLogin() {
		try {
			// Builds the RegisterInfo body from the trimmed text fields, the uppercased password
			// hash and the chosen codes.
			JSONObject jjsonObject = new JSONObject();

			jjsonObject.put("UserName", M_resgin_yhm.getText().toString()
					.trim());
			jjsonObject.put("Password", mdpassword.toUpperCase());
			jjsonObject.put("Contact", M_resgin_lxr.getText().toString().trim());
			jjsonObject.put("Mobile", M_resgin_phone.getText().toString()
					.trim());
			jjsonObject.put("CheckCode", regin_code.getText().toString().trim());
			// If no city was picked these codes are null, and org.json's put with a null value
			// removes the key, so Province and City are left out of the body.
			jjsonObject.put("Province", citycodes[0]);
			jjsonObject.put("City", citycodes[1]);

			String jsonString = jjsonObject.toString();

			AsyncHttpUtils.sendRequestSafely(jsonString, "RegisterInfo",
					ApiUrls.registerHandlerUrl,
					new AsyncHttpUtils.OnResponseListener() {
						// Only the response string is used. The index and throwable are not read,
						// so a failed call arrives here as a null response.
						@Override
						public void onResponse(int index, String response,
								Throwable e) {
							try {
								onRegisterResponse(response);
							} catch (Exception e2) {
								e2.printStackTrace();
								showToast(R.string.dataerr);
							}
						}

						public final void onRegisterResponse(String result)
								throws JSONException {
							// The progress dialog is hidden first, so it closes on the null,
							// success and error branches alike.
							hideProgressDialog();
							if (result == null) {
								showToast(R.string.dataerr);
							} else {
								JSONObject jsonObject = new JSONObject(result);

								// "0000" is treated as success. Data holds a JSON string that is
								// parsed again to read Token and Descript. A missing key throws
								// JSONException, which onResponse turns into the dataerr toast.
								if (jsonObject.getString("Code").equals("0000")) {
									JSONObject jsonobj = new JSONObject(
											jsonObject.getString("Data"));

									PreferenceHelper.getInstance()
											.putString2("Account_Login",
													M_resgin_yhm.getText()
															.toString().trim());
									// 保存用户当前密码
									PreferenceHelper.getInstance().putString2(
											"epwd",
											mdpassword.toUpperCase());
									PreferenceHelper.getInstance().putString2(
											"Token_Login",
											jsonobj.getString("Token"));
									PreferenceHelper.getInstance().putString2(
											"SelectType", "0");

									// Descript is passed on as the "data" extra, and finishing
									// removes registration from the back stack.
									startActivity(new Intent(
											ResginActivity.this,
											CreateUserActivity.class)
											.putExtra("data",
													jsonobj.getString("Descript")));
									finish();
								} else {
									showToast(jsonObject.getString("Message"));
								}
							}
						}
					});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void getCode() {
		try {
			JSONObject jjsonObject = new JSONObject();
			jjsonObject.put("Mobile", M_resgin_phone.getText().toString()
					.trim());
			String jsonString = jjsonObject.toString();

			AsyncHttpUtils.sendRequestSafely(jsonString, "GetCheckCode",
					ApiUrls.registerHandlerUrl,
					new AsyncHttpUtils.OnResponseListener() {
						@Override
						public void onResponse(int index, String response,
								Throwable e) {
							try {
								onCodeResponse(response);
							} catch (Exception e2) {
								e2.printStackTrace();
								showToast(R.string.dataerr);
							}
						}

						public final void onCodeResponse(String result)
								throws JSONException {
							// Hides the dialog before any outcome is reported. Success posts
							// message 0 so the handler starts the countdown.
							hideProgressDialog();
							if (result == null) {
								showToast(R.string.dataerr);
							} else {
								JSONObject jsonObject = new JSONObject(result);
								if (jsonObject.getString("Code").equals("0000")) {
									handler.sendEmptyMessage(0);
								} else {
									showToast(jsonObject.getString("Message"));
								}
							}
						}
					});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 设置获取验证码的时间间隔
	public class CodeCountDownTimer extends CountDownTimer {
		public CodeCountDownTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			btn_code.setTextColor(getResources().getColor(R.color.white));
			btn_code.setText(R.string.code_restart);
			btn_code.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Each tick disables the button and shows the whole seconds left using integer
			// division. For example, 59500 ms shows 59. onFinish re-enables the button with the
			// code_restart label.
			btn_code.setClickable(false);
			btn_code.setTextColor(getResources().getColor(R.color.white));
			btn_code.setText(getString(R.string.task_detail_left)
					+ millisUntilFinished / 1000 + "秒");
		}
	}
}
