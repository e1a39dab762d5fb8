/*
 * Checks the login password as the first part of changing the phone number. The typed password is
 * validated locally and passed through SystemUtil.md5, then VerifyPasswordTask sends it with the
 * old phone number to the login service. A "0000" reply opens ModifyPhoneActivity carrying the old
 * number and the hashed password as "loginPwd". A toggle button switches the field between masked
 * and plain text.
 */
package com.elvelin.framework.myself.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.elvelin.framework.base.SuperActivity;
import com.elvelin.framework.util.SystemUtil;
import com.elvelin.framework.http.BaseResponse;
import com.shifeng.vip.R;

import app.api.ApiUrls;
import app.util.JsonUtil;
import app.util.WebServiceClient;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改手机号：验证登录密码
 *
 */
public class ModifyPhonePwdActivity extends SuperActivity implements View.OnClickListener, TextWatcher {
	private EditText mloginpwd;
	private Button mBtnnext_pwd, Clearpwd, mphonepwd;
	/**
	 * True while the password field is masked; each tap on mphonepwd flips it together with the
	 * transformation method and the icon.
	 */
	private boolean isPwd = true;
	/**
	 * Holds the hashed password, not the typed text; it is both sent for verification and
	 * forwarded as "loginPwd".
	 */
	private String mpassword;

	private void initEvent() {
		mphonepwd.setOnClickListener(this);
		mBtnnext_pwd.setOnClickListener(this);
		Clearpwd.setOnClickListener(this);
		mloginpwd.addTextChangedListener(this);
	}

	private void initView() {
		mloginpwd = (EditText) findViewById(R.id.loginpwd);
		Clearpwd = (Button) findViewById(R.id.modifyclearpwd);
		mBtnnext_pwd = (Button) findViewById(R.id.modify_btnnext_pwd);
		mphonepwd = (Button) findViewById(R.id.mphonepwd);
	}

	/**
	 * Rejects passwords that contain spaces or are shorter than 6 characters after trimming; for
	 * example "abc 123" and "abc12" both show modifynew_pwdtoast. Any exception here is only
	 * printed.
	 */
	private void next() {
		try {
			String login_phone = mloginpwd.getText().toString().trim();
			// oldPhone is read again on each tap, just before the task that sends it is started.
			oldPhone = getIntent().getStringExtra("oldPhone");
			boolean nospacepwd = SystemUtil.hasNoSpaces(login_phone);
			//判断密码空格及位数
			if (nospacepwd && login_phone.length() >= 6) {
				mpassword = SystemUtil.md5(login_phone);
				new VerifyPasswordTask().execute();
				showProgressDialog(R.string.loading);
			} else {
				showToast(R.string.modifynew_pwdtoast);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private String oldPhone;

	/**
	 * 验证密码
	 */
	public class VerifyPasswordTask extends AsyncTask<String, Object, String> {
		public String response = null;

		@Override
		public String doInBackground(String... args) {
			try {
				JSONObject obj = new JSONObject();
				obj.put("mobile", oldPhone);

				obj.put("password", mpassword);
				// Sends whatever SystemUtil.emptyString returns as gukey.
				obj.put("gukey", SystemUtil.emptyString());
				String json = obj.toString();
				response = new WebServiceClient().callWebService(json, ApiUrls.sellerLoginHeaderMethod,
						ApiUrls.loginServiceUrl);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return response;
		}

		@Override
		public void onPostExecute(String result) {
			handleVerifyResult(result);
		}

		/**
		 * 处理验证密码结果
		 * 
		 * @param result 服务器返回的json串
		 */
		public final void handleVerifyResult(String result) {
			hideProgressDialog();
			if (TextUtils.isEmpty(result)) {
				showToast(R.string.dataerr);
				return;
			}

			BaseResponse response = JsonUtil.fromJson(result, BaseResponse.class);

			if (response == null || TextUtils.isEmpty(response.Code)) {
				showToast(R.string.dataerr);
				return;
			}
			if (!response.Code.equals("0000")) {
				showToast(response.Message);
				return;

			}
			// This activity is not finished, so pressing back from the next screen returns here.
			Intent intent = new Intent(ModifyPhonePwdActivity.this, ModifyPhoneActivity.class);
			intent.putExtra("oldPhone", oldPhone);
			intent.putExtra("loginPwd", mpassword);
			startActivity(intent);
		}

	}

	/**
	 * Enables next and shows the clear button only while the field has text; with no text, next is
	 * disabled and greyed.
	 */
	@Override
	public void afterTextChanged(Editable s) {
		String content = mloginpwd.getText().toString();

		if (TextUtils.isEmpty(content)) {
			mBtnnext_pwd.setEnabled(false);
			Clearpwd.setVisibility(View.GONE);
			mBtnnext_pwd.setBackgroundResource(R.drawable.btn_round_conner_gray);

		} else {
			mBtnnext_pwd.setEnabled(true);
			Clearpwd.setVisibility(View.VISIBLE);
			mBtnnext_pwd.setBackgroundResource(R.drawable.btn_round_conner_orange);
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

			case R.id.modify_btnnext_pwd:
				next();
				break;
			case R.id.actionbar_back:
				finish();
				break;
			case R.id.modifyclearpwd:

				mloginpwd.setText("");
				break;
			case R.id.mphonepwd:

				// The inner check repeats the else condition. The visible state is driven only by
				// isPwd, which starts masked.
				if (isPwd) {
					isPwd = false;
					mloginpwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
					mphonepwd.setBackgroundResource(R.drawable.pw_show_true);

				} else {
					if (!isPwd) {
						isPwd = true;
						mloginpwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
						mphonepwd.setBackgroundResource(R.drawable.pw_show_false);
					}

				}

				break;
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modify_loginpwd);

		setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
		getSupportActionBar().show();
		ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER);
		getSupportActionBar().setCustomView(getLayoutInflater().inflate(R.layout.actionbar_view, null), layoutParams);
		getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		((TextView) this.findViewById(R.id.actionbar_title)).setText(R.string.modify_phone);
		this.findViewById(R.id.actionbar_back).setOnClickListener(this);

		// Views must be looked up before initEvent attaches listeners to them.
		this.initView();
		this.initEvent();
	}

}
