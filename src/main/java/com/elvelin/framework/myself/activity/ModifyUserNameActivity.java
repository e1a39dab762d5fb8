/*
 * Lets the user set a new display name and returns it to the caller as the activity result. The
 * previous name arrives in the "username" extra and is only displayed. modifyUserName checks the
 * input, then SetNicknameTask posts it to the seller service. On a "0000" reply the screen
 * finishes with result -1 and the new name in "SellerName"; the back button finishes with result 2
 * instead.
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
import android.view.ViewGroup;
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

/**
 * 设置姓名界面
 *
 */
public class ModifyUserNameActivity extends SuperActivity implements View.OnClickListener, TextWatcher {

	private EditText mNew_UserName;
	private TextView oldname;
	private Button mModify_btn_username, mModify_clearname;
	/**
	 * Set from the trimmed input only once all local checks pass, and read by SetNicknameTask in
	 * the background.
	 */
	private String modfyName = null;

	private void initEvent() {
		mModify_btn_username.setOnClickListener(this);
		mModify_clearname.setOnClickListener(this);
		mNew_UserName.addTextChangedListener(this);
	}

	private void initView() {

		mModify_btn_username = (Button) findViewById(R.id.modify_btn_username);
		mNew_UserName = (EditText) findViewById(R.id.mnewusername);
		mModify_clearname = (Button) findViewById(R.id.modify_clearname);
		oldname = (TextView) findViewById(R.id.oldname);
		String username = getIntent().getStringExtra("username");
		oldname.setText(username);
	}

	/**
	 * Checks run in this order: symbols, network, empty, length. Input that
	 * SystemUtil.containsSymbols flags is therefore rejected even when offline, and only trimmed
	 * names of 1 to 10 chars reach the server; for example, an 11-char name shows create_username.
	 */
	private void modifyUserName() {
		boolean network = SystemUtil.isNetworkConnected();
		String orginal = mNew_UserName.getText().toString().trim();
		boolean symbol = SystemUtil.containsSymbols(orginal);
		if (symbol) {
			showToast(R.string.usernametoast);
			return;
		}
		if (!network) {
			showToast(R.string.networkerr);
		}
		else{
			modfyName = orginal ;
			if(TextUtils.isEmpty(modfyName))
				showToast(R.string.inputname);
			else if(modfyName.length()>10)
				showToast(R.string.create_username);
			else{
				new SetNicknameTask().execute();
				// The dialog shown here is hidden when handleNicknameResult runs on the main
				// thread.
				showProgressDialog(R.string.loading);
			}
		}
	}

	/**
	 * 执行设置姓名请求
	 */
	public class SetNicknameTask extends AsyncTask<String, Object, String> {
		/**
		 * Null when building the JSON fails or the service call returns nothing, which the handler
		 * reports as dataerr.
		 */
		public String response = null;

		@Override
		public String doInBackground(String... args) {
			try {
				JSONObject obj = new JSONObject();
				obj.put("sellerAction", "seller_set_nickname");
				obj.put("nick_name", modfyName);
				String json = obj.toString();
				response = new WebServiceClient().callWebService(json, ApiUrls.sellerMainMethod, ApiUrls.loginServiceUrl);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return response;
		}

		@Override
		public void onPostExecute(String result) {
			handleNicknameResult(result);
		}

		/**
		 * 处理设置姓名结果
		 *
		 * @param result 服务器返回的json串
		 */
		public final void handleNicknameResult(String result) {
			hideProgressDialog();
			try {
				if (result != null) {
					JSONObject jsonObject = new JSONObject(result);
					String code = jsonObject.getString("Code");
					String message = jsonObject.getString("Message");
					if (code.equals("0000")) {
						Intent intent = new Intent(ModifyUserNameActivity.this, MyUserActivity.class);
						intent.putExtra("SellerName", modfyName);
						// -1 is Activity.RESULT_OK; the caller gets the new name under
						// "SellerName".
						setResult(-1, intent);
						finish();
					} else {
						showToast(message);
					}
				} else {
					showToast(R.string.dataerr);
				}
			} catch (JSONException e) {
				// A malformed reply is only printed, with no toast; the dialog has already been
				// hidden.
				e.printStackTrace();
			}
		}

	}

	/**
	 * The submit button's enabled state follows the field's text: empty disables it and greys it,
	 * and any text enables it in orange.
	 */
	@Override
	public void afterTextChanged(Editable s) {
		String content = mNew_UserName.getText().toString();
		if (TextUtils.isEmpty(content)) {
			mModify_clearname.setVisibility(View.INVISIBLE);

			mModify_btn_username.setBackgroundResource(R.drawable.btn_round_conner_gray);
			mModify_btn_username.setEnabled(false);
		} else {
			mModify_clearname.setVisibility(View.VISIBLE);
			mModify_btn_username.setBackgroundResource(R.drawable.btn_round_conner_orange);
			mModify_btn_username.setEnabled(true);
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
			case R.id.actionbar_back:
				// Result code 2 lets the caller tell a back press apart from a successful save.
				setResult(2);
				finish();
				break;
			case R.id.modify_btn_username:

				modifyUserName();
				break;

			case R.id.modify_clearname:
				// setText("") also triggers afterTextChanged, which disables the submit button.
				mNew_UserName.setText("");
				mModify_clearname.setVisibility(View.INVISIBLE);
				break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modify_name);
		setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
		getSupportActionBar().show();
		ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER);
		getSupportActionBar().setCustomView(getLayoutInflater().inflate(R.layout.actionbar_view, null), layoutParams);
		getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		((TextView) this.findViewById(R.id.actionbar_title)).setText(R.string.modifyname);
		this.findViewById(R.id.actionbar_back).setOnClickListener(this);
		// initView finds the views and shows the old name; initEvent must follow it because it
		// uses those views.
		this.initView();
		this.initEvent();
	}

}
