/*
 * First step of changing the account phone number: the activity shows the old number passed in the
 * "oldPhone" extra and lets the user enter a new one. The next button is enabled only while the
 * input is non-empty. Pressing it checks connectivity and the number's format, then runs
 * MobileCheckTask against the server in the background. A reply with Code "0000" opens
 * ModifyPhoneCodeActivity carrying the old number, the new number and the login password from this
 * activity's own intent, and any other code shows a toast. The entered numbers live in activity
 * fields that the inner task reads.
 */
package com.elvelin.framework.myself.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.elvelin.framework.base.SuperActivity;
import com.elvelin.framework.util.SystemUtil;
import com.shifeng.vip.R;

import app.api.ApiUrls;
import app.util.WebServiceClient;

import org.json.JSONException;
import org.json.JSONObject;

public class ModifyPhoneActivity extends SuperActivity implements
		TextWatcher,View.OnClickListener{
	private String oldPhone = null;
	/**
	 * Written by GetNewMobile before the task starts, then read in doInBackground on the worker
	 * thread and in handleResult.
	 */
	private String getNewMob = null;
	private String getOldMob = null;
	/**
	 * Copied from the incoming "loginPwd" extra at submit time and passed on unchanged.
	 */
	private String loginPwd;

	private EditText mNew_phone;
	private TextView mOld_phone;
	private Button mModify_btnnext_mobile,mClearphone;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modify_phone);
		Toolbar tb = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(tb);

		// The custom view replaces the default title; setDisplayOptions with DISPLAY_SHOW_CUSTOM
		// alone also turns off the home and title display options.
		getSupportActionBar().show();
		ActionBar.LayoutParams layout = new ActionBar.LayoutParams(
				ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT,
				Gravity.CENTER);
		View mActionBarView = getLayoutInflater().inflate(R.layout.actionbar_view, null);
		getSupportActionBar().setCustomView(mActionBarView, layout);
		getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		TextView mtv = (TextView) findViewById(R.id.actionbar_title);
		mtv.setText(R.string.modify_phone);
		findViewById(R.id.actionbar_back).setOnClickListener(this);
		// initView must run before initEvent, which attaches listeners to the views that initView
		// looks up.
		initView();
		initEvent();
	}

	private void initView(){
		// May be null if the extra is missing, in which case the TextView shows empty text.
		oldPhone = getIntent().getStringExtra("oldPhone");
		mOld_phone = (TextView)findViewById(R.id.oldphone); //原手机号显示
		mOld_phone.setText(oldPhone);
		mNew_phone = (EditText)findViewById(R.id.mnewphone); //新输入手机号
		mModify_btnnext_mobile = (Button) findViewById(R.id.modify_btnnext_mobile);
		mClearphone = (Button) findViewById(R.id.modify_clearphone);

	}

	private void initEvent(){
		mModify_btnnext_mobile.setOnClickListener(this);
		mNew_phone.addTextChangedListener(this);
		mClearphone.setOnClickListener(this);

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
								  int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
	}

	@Override
	public void afterTextChanged(Editable edt) {

		// Runs after every edit, including the clear button's setText(""), which hides the clear
		// button and disables next again.
		if (TextUtils.isEmpty(mNew_phone.getText().toString())) { // 判断输入框输入为空时操作
			mClearphone.setVisibility(View.INVISIBLE);
			mModify_btnnext_mobile.setEnabled(false);
			mModify_btnnext_mobile.setBackgroundResource(R.drawable.btn_round_conner_gray);
		} else {
			mClearphone.setVisibility(View.VISIBLE);
			mModify_btnnext_mobile.setEnabled(true);
			mModify_btnnext_mobile.setBackgroundResource(R.drawable.btn_round_conner_orange);
		}
	}
	
	/**
	 * 完成下一步
	 */
	private void GetNewMobile(){
		getNewMob = mNew_phone.getText().toString().trim();
		getOldMob = mOld_phone.getText().toString().trim();
		loginPwd = getIntent().getStringExtra("loginPwd");
		// The network check is tested first, so with no connection the user sees networkerr even
		// for a well-formed number.
		boolean isNetWork = SystemUtil.isNetworkConnected();
		boolean isPhone = SystemUtil.isPhoneNumber(getNewMob);
		if (isNetWork) {
			if (isPhone) {
				// The progress dialog shown here is hidden in handleResult, which runs on the UI
				// thread after doInBackground returns.
				new MobileCheckTask().execute();
				showProgressDialog(R.string.loading);
			}else{
				showToast(R.string.phoneerr);
			}
		}else {
			showToast(R.string.networkerr);
		}
	}
	
	public class MobileCheckTask extends AsyncTask<String, Object, String> {
		public String result = null;

		@Override
		public String doInBackground(String... params) {
			String jsonString = "";
			String methodUrl = ApiUrls.isMobileExistMethod; // 接口地址
			try {
				JSONObject jo = new JSONObject();
				jo.put("mobile",getNewMob); // 新手机号
				jo.put("checkexist", "0");
				jsonString = jo.toString();
				WebServiceClient client = new WebServiceClient();
				// callWebService runs here on the worker thread; if a JSONException is thrown,
				// result stays null and handleResult shows dataerr.
				result = client.callWebService(jsonString, methodUrl,ApiUrls.loginServiceUrl);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return result;
		}

		public final void handleResult(String result) {
			// Hidden before any check, so every outcome, including parse errors, dismisses the
			// progress dialog.
			hideProgressDialog();
			try {
				if (result == null) {
					showToast(R.string.dataerr);
					return;
				}

				JSONObject jo = new JSONObject(result);
				// getString throws if Code or Message is missing. That prints the trace and
				// shows dataerr.
				String backCode = jo.getString("Code"); // 返回值code
				jo.getString("Message"); // 返回值message


				// Only the exact code "0000" moves on; any other code shows the yesphonetry toast
				// and stays on this screen.
				if (backCode.equals("0000")) {
					// intent 跳转到短信验证页面，并携带参数手机号跳转
					Intent intent = new Intent(getApplicationContext(), ModifyPhoneCodeActivity.class);
					// The outgoing keys are OldPhone and NewPhone, capitalised unlike the incoming
					// oldPhone extra.
					intent.putExtra("OldPhone",getOldMob);
					intent.putExtra("NewPhone", getNewMob);
					intent.putExtra("loginPwd",loginPwd);
					startActivity(intent);
				} else {
					showToast(R.string.yesphonetry);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				showToast(R.string.dataerr);
			}
		}

		@Override
		public void onPostExecute(String result) {
			// onPostExecute runs on the UI thread, so handleResult can touch views and start
			// activities.
			handleResult(result);

		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.actionbar_back:
				finish();
				break;
			case R.id.modify_clearphone:
				// Clearing the text fires afterTextChanged, which hides this button and disables
				// the next button.
				mNew_phone.setText("");
				break;
			case R.id.modify_btnnext_mobile:
				GetNewMobile();
				break;

		}

	}
}
