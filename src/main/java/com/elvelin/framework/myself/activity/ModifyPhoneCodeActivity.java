/*
 * Collects a verification code sent to the new phone number and submits it to change the account's
 * mobile, along with the old number, the new number and a password read from intent extras.
 * Opening the screen requests a code at once through GetCodeTask. A successful reply posts message
 * 0 to the handler, which starts the 60-second ResendCountdownTimer that keeps the get-code button
 * unclickable. Tapping submit runs ModifyPhoneTask, which on success stops two notification
 * services, blanks the stored login preferences and exits through AppManager. Both tasks read the
 * activity's phone fields and getCode, and report back on the main thread through onPostExecute.
 */
package com.elvelin.framework.myself.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.elvelin.framework.base.SuperActivity;
import com.elvelin.framework.service.AlarmNotificationService;
import com.elvelin.framework.service.FlickNotificationService;
import com.elvelin.framework.util.SystemUtil;
import com.shifeng.vip.R;

import app.api.ApiUrls;
import app.util.PreferenceHelper;
import app.util.WebServiceClient;
import core.AppManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改手机号：校验验证码
 *
 */
public class ModifyPhoneCodeActivity extends SuperActivity implements View.OnClickListener, TextWatcher {
	private EditText mNew_phoneCode;
	private Button mModify_btn_mobile, mGetmobcode, mModify_clearcode;
	private TextView mOld_phone;
	/**
	 * Created in onCreate before the first code request, so the handler's time.start() finds it
	 * set when a reply arrives.
	 */
	private ResendCountdownTimer time;
	/**
	 * Written by modifyMobile on the main thread just before ModifyPhoneTask is executed, and read
	 * in that task's doInBackground.
	 */
	private String getCode;
	/**
	 * Filled from the "OldPhone" and "NewPhone" extras and null if either is absent; org.json's
	 * put then leaves that key out of the request.
	 */
	private String getOldPhone = null, getNewPhone = null;

	private void initEvent() {

		mGetmobcode.setOnClickListener(this);
		mModify_btn_mobile.setOnClickListener(this);
		mModify_clearcode.setOnClickListener(this);
		mNew_phoneCode.addTextChangedListener(this);
	}

	/**
	 * Must run before initEvent, which registers listeners on the views found here.
	 */
	private void initView() {
		getOldPhone = getIntent().getStringExtra("OldPhone");
		getNewPhone = getIntent().getStringExtra("NewPhone");
		mNew_phoneCode = (EditText) findViewById(R.id.mnewpcode);
		mModify_btn_mobile = (Button) findViewById(R.id.modify_btn_mobile);
		mGetmobcode = (Button) findViewById(R.id.getmobcode);
		mModify_clearcode = (Button) findViewById(R.id.modify_clearcode);
	}

	private void modifyMobile() {
		boolean network = SystemUtil.isNetworkConnected();
		if (network) {
			getCode = mNew_phoneCode.getText().toString().trim();
			// Only text that SystemUtil.matchesDigitCount accepts with a count of 6 is sent;
			// anything else shows codetoast and no request is made.
			boolean isfull = SystemUtil.matchesDigitCount(getCode, 6);
			if (isfull) {
				new ModifyPhoneTask().execute();
				// The dialog is shown after execute() because the result is delivered later on the
				// main thread, where processModifyResult hides it.
				showProgressDialog(R.string.loading);
			} else {
				showToast(R.string.codetoast);
			}
		} else {
			showToast(R.string.networkerr);
		}

	}

	/**
	 * Requests a code for the new number. doInBackground returns null when building the JSON fails
	 * or the service gives nothing back, and processGetCodeResult reports that as data_error.
	 */
	public class GetCodeTask extends AsyncTask<String, Object, String> {
		public String response = null;

		@Override
		public String doInBackground(String... args) {
			try {

				JSONObject obj = new JSONObject();
				obj.put("sellerAction", "getcode_seller_change_mobile");
				obj.put("mobile", getNewPhone); // 新手机号
				// The stored "euserId" preference is sent as OrganID; it is null if it was never
				// stored.
				String orgin = PreferenceHelper.getInstance().getPrefs().getString("euserId", null);
				obj.put("OrganID", orgin);
				String json = obj.toString();
				response = new WebServiceClient().callWebService(json, ApiUrls.sellerMainMethod, ApiUrls.loginServiceUrl);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return response;
		}

		@Override
		public void onPostExecute(String result) {
			processGetCodeResult(result);
		}

		public final void processGetCodeResult(String result) {
			hideProgressDialog();
			try {
				if (result != null) {
					JSONObject jsonObject = new JSONObject(result);
					String code = jsonObject.getString("Code");
					String message = jsonObject.getString("Message");
					// getString throws JSONException when "Data" is missing, so such a reply ends
					// in the catch and shows dataerr, even when Code is "0000".
					String data = jsonObject.getString("Data");

					if (!code.equals("0000")) {
						showToast(message);
					} else {
						// Starts the countdown only after a "0000" reply, going through the
						// handler; onDestroy drops any such message still queued.
						handler.sendEmptyMessage(0);
					}
				} else {
					showToast(R.string.data_error);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				showToast(R.string.dataerr);
			}

		}

	}

	public class ModifyPhoneTask extends AsyncTask<String, Object, String> {
		public String response = null;

		@Override
		public String doInBackground(String... args) {

			final String loginPwd = getIntent().getStringExtra("loginPwd");
			try {

				JSONObject obj = new JSONObject();
				obj.put("sellerAction", "seller_change_mobile");
				obj.put("mobile", getOldPhone);// 原号码
				obj.put("checkcode", getCode);// 实际验证码
				obj.put("new_mobile", getNewPhone); // 新号码
				obj.put("pwd", loginPwd); // 密码
				String json = obj.toString();
				response = new WebServiceClient().callWebService(json, ApiUrls.sellerMainMethod, ApiUrls.loginServiceUrl);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return response;
		}

		@Override
		public void onPostExecute(String result) {
			processModifyResult(result);

		}

		public final void processModifyResult(String result) {

			hideProgressDialog();
			try {
				if (result == null) {
					showToast(R.string.data_error);
				} else {
					JSONObject jsonObject = new JSONObject(result);
					String code = jsonObject.getString("Code");
					String message = jsonObject.getString("Message");

					// On "0000" the server message is toasted with a prefix, both notification
					// services are stopped and the stored session values are cleared; any other
					// code shows only the server message.
					if (code.equals("0000")) {
						showToast("手机号修改" + message);
						stopService(new Intent(ModifyPhoneCodeActivity.this, AlarmNotificationService.class));
						stopService(new Intent(ModifyPhoneCodeActivity.this, FlickNotificationService.class));

						// String keys are set to empty and OrganID to 0 before AppManager.exit, so
						// the clearing happens while this activity is still running.
						PreferenceHelper.getInstance().putString2("userid", "");
						PreferenceHelper.getInstance().putString2("euserName", "");
						PreferenceHelper.getInstance().putString2("euserId", "");
						PreferenceHelper.getInstance().putString2("openid", "");
						PreferenceHelper.getInstance().putString2("unionid", "");
						PreferenceHelper.getInstance().putString2("epwd", "");
						PreferenceHelper.getInstance().putInt2("OrganID", 0);

						AppManager.getInstance().exit(ModifyPhoneCodeActivity.this);
					} else {
						showToast(message);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
				showToast(R.string.dataerr);
			}

		}

	}

	/**
	 * Called from onCreate and from the get-code button. The button is unclickable only while the
	 * countdown runs, so taps before the first reply can start further requests.
	 */
	private void oldGetCode() {
		boolean network = SystemUtil.isNetworkConnected();
		if (network) {
			new GetCodeTask().execute();
			showProgressDialog(R.string.loading);
		} else {

			showToast(R.string.networkerr);

		}
	}

	/**
	 * Locks the get-code button for the countdown and unlocks it with the resend label when time
	 * runs out.
	 */
	public class ResendCountdownTimer extends CountDownTimer {

		public ResendCountdownTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		// 计时完毕
		@Override
		public void onFinish() {
			mGetmobcode.setText(R.string.resgin_getcode);
			mGetmobcode.setClickable(true);
		}

		// 计时过程显示
		@Override
		public void onTick(long millisUntilFinished) {
			mGetmobcode.setClickable(false);
			// Integer division drops the fraction, for example 45,300 ms left shows "45秒".
			mGetmobcode.setText(millisUntilFinished / 1000 + "秒");
		}
	}

	/**
	 * Created with the main thread's looper, because the field is initialised while the activity
	 * is built. Message 0 is the only one acted on.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				time.start();
			}
		}
	};

	/**
	 * An empty field hides the clear button and disables and greys submit; any text shows the
	 * button and enables submit in orange. The state only changes on text edits.
	 */
	@Override
	public void afterTextChanged(Editable s) {
		String content = mNew_phoneCode.getText().toString();
		if (TextUtils.isEmpty(content)) {
			mModify_clearcode.setVisibility(View.INVISIBLE);
			mModify_btn_mobile.setEnabled(false);
			mModify_btn_mobile.setBackgroundResource(R.drawable.btn_round_conner_gray);
		} else {
			mModify_clearcode.setVisibility(View.VISIBLE);
			mModify_btn_mobile.setEnabled(true);
			mModify_btn_mobile.setBackgroundResource(R.drawable.btn_round_conner_orange);
		}

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.getmobcode:
				oldGetCode();
				break;
			case R.id.modify_btn_mobile:
				modifyMobile();
				break;
			case R.id.actionbar_back:
				finish();
				break;
			case R.id.modify_clearcode:
				mNew_phoneCode.setText("");

				break;
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modifycode_phone);

		setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
		getSupportActionBar().show();
		ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER);
		getSupportActionBar().setCustomView(getLayoutInflater().inflate(R.layout.actionbar_view, null), layoutParams);
		getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		((TextView) this.findViewById(R.id.actionbar_title)).setText(R.string.modify_phone);
		this.findViewById(R.id.actionbar_back).setOnClickListener(this);

		this.initView();
		this.initEvent();
		// Runs 60,000 ms in total with one tick every 1,000 ms.
		time = new ResendCountdownTimer(60000, 1000);
		// Sends the first code request automatically, after time exists.
		oldGetCode();
	}

	@Override
	public void onDestroy() {
		// Queued messages are removed before the timer is cancelled, so no pending start runs
		// after this point.
		handler.removeCallbacksAndMessages(null);
		time.cancel();
		super.onDestroy();
	}

}
