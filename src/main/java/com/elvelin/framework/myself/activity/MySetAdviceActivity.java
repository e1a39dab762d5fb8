/*
 * Feedback screen where the user types content, shown with a count of characters left out of 200,
 * and contact details; submit sends both to the seller web service. afterTextChanged and
 * onFocusChange together decide when each field's clear button and the counter are visible, and
 * submit is enabled once both fields hold text. advice copies the trimmed texts into contentAdvice
 * and contactAdvice, which SubmitAdviceTask reads on its background thread, and the loading dialog
 * opened there is hidden in handleResult.
 */
package com.elvelin.framework.myself.activity;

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

/**
 * 问题反馈
 *
 */
public class MySetAdviceActivity extends SuperActivity implements View.OnClickListener,TextWatcher, View.OnFocusChangeListener{
	private Button mAdvice_submit,mClearcontact,mClearcontent;
	private EditText mContenttxt,mContacttxt;
	private TextView mTxtnumshow;
	private String contentAdvice,contactAdvice;

	/**
	 * Submits only when the network is up and the trimmed content is at most 200 characters; with
	 * no network a toast is shown instead.
	 */
	private void advice() {
		boolean w = SystemUtil.isNetworkConnected();
		// The fields are filled before the task starts, because doInBackground reads them rather
		// than the views.
		contentAdvice = mContenttxt.getText().toString().trim();
		contactAdvice = mContacttxt.getText().toString().trim();
		if (w) {
			if (contentAdvice.length()>200) {

			}else {
				new SubmitAdviceTask().execute();
				showProgressDialog(R.string.loading);
			}
		} else {
			showToast(R.string.networkerr);
		}

	}

	private void initEvent() {
		mAdvice_submit.setOnClickListener(this);
		mContenttxt.addTextChangedListener(this);
		mContacttxt.addTextChangedListener(this);
		mClearcontact.setOnClickListener(this);
		mClearcontent.setOnClickListener(this);
		mContenttxt.setOnFocusChangeListener(this);
		mContacttxt.setOnFocusChangeListener(this);
		mTxtnumshow.setOnFocusChangeListener(this);
	}

	private void initView() {
		mContenttxt = (EditText) findViewById(R.id.contenttxt);
		mContacttxt = (EditText) findViewById(R.id.contacttxt);
		mAdvice_submit = (Button) findViewById(R.id.advice_submit);
		mClearcontact = (Button) findViewById(R.id.clearcontact);
		mClearcontent = (Button) findViewById(R.id.clearcontent);
		mTxtnumshow =(TextView) findViewById(R.id.txtnumshow);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.advice_submit:
			advice();
			break;
		case R.id.clearcontent:
			// Clearing the content also hides the counter and the content clear button.
			mTxtnumshow.setVisibility(View.GONE);
			mContenttxt.setText("");
			mClearcontent.setVisibility(View.GONE);
			break;
		case R.id.clearcontact:
			mContacttxt.setText("");
			mClearcontact.setVisibility(View.GONE);
			break;
		case R.id.actionbar_back:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_advice);
		// The toolbar shows the inflated actionbar_view as its custom view, and that view's back
		// control is routed to onClick.
		Toolbar toolbar = findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().show();
		ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT,ActionBar.LayoutParams.MATCH_PARENT, Gravity.CENTER);
		View mActionBarView = getLayoutInflater().inflate(R.layout.actionbar_view, null);
		getSupportActionBar().setCustomView(mActionBarView, layoutParams);
		getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		((TextView) findViewById(R.id.actionbar_title)).setText(R.string.myset_sug);
		findViewById(R.id.actionbar_back).setOnClickListener(this);

		initView();
		initEvent();
	}

	/**
	 * Sends content and contact with sellerAction seller_set_suggestion; a JSONException leaves
	 * result null, which handleResult reports as a data error.
	 */
	public class SubmitAdviceTask extends AsyncTask<String, Object, String> {
		public String result = null;

		@Override
		public String doInBackground(String... argument) {
			try {
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("sellerAction", "seller_set_suggestion");
				jsonObject.put("content", contentAdvice);
				jsonObject.put("contact", contactAdvice);
				String json = jsonObject.toString();
				WebServiceClient client = new WebServiceClient();
				result = client.callWebService(json, ApiUrls.sellerMainMethod, ApiUrls.loginServiceUrl);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return result;
		}

		@Override
		public void onPostExecute(String result) {
			handleResult(result);
		}

		/**
		 * 处理返回值
		 *
		 * @param result
		 */
		public final void handleResult(String result) {
			hideProgressDialog();
			try {
				if (result != null) {
					JSONObject response = null;
					response = new JSONObject(result);
					// Both keys are required; a missing one throws JSONException and falls to the
					// data-error toast. The server's Message is shown whatever the Code.
					String Code = response.getString("Code");
					String Message = response.getString("Message");

					showToast(Message);

				} else {
					showToast(R.string.dataerr);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				showToast(R.string.dataerr);
			}
		}

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	/**
	 * Shared by both fields, so each branch checks which field has focus. The count is 200 minus
	 * the untrimmed content length, e.g. 35 characters shows 还可以输入165个字. An emptied focused field
	 * hides its clear button and disables submit; the last check re-enables submit once both
	 * fields hold text.
	 */
	@Override
	public void afterTextChanged(Editable s) {
		int i=200-mContenttxt.getText().toString().length();
		if (mContenttxt.hasFocus()) {
			if(!TextUtils.isEmpty(mContenttxt.getText().toString()))
			{
				mTxtnumshow.setVisibility(View.VISIBLE);
				mTxtnumshow.setText("还可以输入"+String.valueOf(i)+"个字");
				mClearcontent.setVisibility(View.VISIBLE);

			}else {
				mTxtnumshow.setVisibility(View.GONE);
				mClearcontent.setVisibility(View.GONE);
				mAdvice_submit.setBackgroundResource(R.drawable.btn_round_conner_gray);
				mAdvice_submit.setEnabled(false);
			}
		}
		if (mContacttxt.hasFocus()) {
			if(!TextUtils.isEmpty(mContacttxt.getText().toString()))
			{
				mClearcontact.setVisibility(View.VISIBLE);

			}else {
				mClearcontact.setVisibility(View.GONE);
				mAdvice_submit.setBackgroundResource(R.drawable.btn_round_conner_gray);
				mAdvice_submit.setEnabled(false);
			}
		}
		if (!TextUtils.isEmpty(mContenttxt.getText().toString()) && !TextUtils.isEmpty(mContacttxt.getText().toString())) {
			mAdvice_submit.setEnabled(true);
			mAdvice_submit.setBackgroundResource(R.drawable.btn_round_conner_orange);
		}
	}

	/**
	 * Gaining focus with text shows that field's clear button and hides the other field's; losing
	 * focus hides the field's own button, and for content the counter as well.
	 */
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		switch (v.getId()) {
			case R.id.contenttxt:
				if(hasFocus)
				{
					if (!TextUtils.isEmpty(mContenttxt.getText().toString())) {
						mClearcontent.setVisibility(View.VISIBLE);
						mClearcontact.setVisibility(View.GONE);
					}else {
						mClearcontent.setVisibility(View.GONE);
						mTxtnumshow.setVisibility(View.GONE);
					}
				}else {
					mClearcontent.setVisibility(View.GONE);
					mTxtnumshow.setVisibility(View.GONE);
				}
				break;

			case R.id.contacttxt:
				if(hasFocus)
				{
					if (!TextUtils.isEmpty(mContacttxt.getText().toString())) {
						mClearcontact.setVisibility(View.VISIBLE);
						mClearcontent.setVisibility(View.GONE);
					}else {
						mClearcontact.setVisibility(View.GONE);
					}
				}else {
					mClearcontact.setVisibility(View.GONE);
				}
				break;

			default:
				break;
		}
	}
}
