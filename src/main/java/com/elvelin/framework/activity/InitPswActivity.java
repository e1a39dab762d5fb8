/*
 * Lets a user change the password of the account passed in the "account" extra, using two fields
 * for the old and new password, each with a clear button and a show/hide toggle. Typing in either
 * field reruns afterTextChanged, which shows the clear buttons and enables confirm only when the
 * phone label and both fields have text. Confirm validates the input, hashes both passwords and
 * calls the static updatePsw, which posts them to the server and reports back through an
 * ActivityTask. On success the new hash is saved to preferences and the screen finishes with
 * RESULT_OK.
 */
package com.elvelin.framework.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.elvelin.framework.base.SuperActivity;
import com.elvelin.framework.http.response.CommonRes;
import com.elvelin.framework.util.AsyncHttpUtils;
import com.elvelin.framework.util.SystemUtil;
import com.shifeng.vip.R;

import app.api.ApiUrls;
import app.async.ActivityTask;
import app.util.JsonUtil;
import app.util.PreferenceHelper;

import org.json.JSONObject;

public class InitPswActivity extends SuperActivity implements TextWatcher, View.OnClickListener {

	public EditText mLogin_password;// 原始密码
	public EditText mLogin_password2;// 新密码
	private TextView mLogin_phone;
	private Button mClearpwd, mClearpwd2;
	private Button mIsPwdBut, mIsPwdBut2;
	private Button confirm;
	/**
	 * Shown in the phone label and sent as the Account field; it is null if the caller omits the
	 * extra.
	 */
	public String account;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		account = getIntent().getStringExtra("account");
		setContentView(R.layout.init_psw);
		initView();
	}

	private void initView() {
		findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mLogin_phone = (TextView) findViewById(R.id.login_phone);
		mLogin_password = (EditText) findViewById(R.id.psw);
		mLogin_password2 = (EditText) findViewById(R.id.psw2);
		mClearpwd = (Button) findViewById(R.id.clearpwd);
		mIsPwdBut = (Button) findViewById(R.id.ispwdbut);
		mClearpwd2 = (Button) findViewById(R.id.clearpwd2);
		mIsPwdBut2 = (Button) findViewById(R.id.ispwdbut2);
		confirm = (Button) findViewById(R.id.confirm);

		mLogin_phone.setText(account);

		// One watcher serves both fields, so afterTextChanged rechecks everything no matter which
		// field changed.
		mLogin_password.addTextChangedListener(this);
		mLogin_password2.addTextChangedListener(this);

		confirm.setOnClickListener(this);
		mClearpwd.setOnClickListener(this);
		mIsPwdBut.setOnClickListener(this);
		mClearpwd2.setOnClickListener(this);
		mIsPwdBut2.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v == mClearpwd) {
			mLogin_password.setText("");
			mClearpwd.setVisibility(View.GONE);
		} else if (v == mIsPwdBut) {
			onPswVisibleChanged(mLogin_password, mIsPwdBut);
		} else if (v == mClearpwd2) {
			mLogin_password2.setText("");
			mClearpwd2.setVisibility(View.GONE);
		} else if (v == mIsPwdBut2) {
			onPswVisibleChanged(mLogin_password2, mIsPwdBut2);
		} else if (v == confirm) {
			onConfirm();
		}
	}

	/**
	 * Checks run in order after trimming and stop at the first failure: old "abc" with new "
	 * 12345 " trims to five characters and is rejected for length.
	 */
	private void onConfirm() {
		String oldPsw = mLogin_password.getText().toString().trim();
		String newPsw = mLogin_password2.getText().toString().trim();
		if (TextUtils.isEmpty(oldPsw)) {
			showToast("请填写原始密码");
		} else if (TextUtils.isEmpty(newPsw)) {
			showToast("请填写新密码");
		} else if (newPsw.length() < 6) {
			showToast("新密码至少6位");
		} else {

			try {
				// Both passwords are MD5-hashed and uppercased before sending; the new hash is
				// final so the callback can store the same value.
				final String newPasswordHash = SystemUtil.md5(newPsw).toUpperCase();
				updatePsw(account, SystemUtil.md5(oldPsw).toUpperCase(), newPasswordHash, new ActivityTask<Boolean>(this, getString(R.string.loading)) {
					@Override
					public void onData(Boolean data) {
						// Only a true result saves the hash and closes the screen; false leaves
						// the user on the form.
						if (data) {
							onInited(newPasswordHash);
						}
					}
				});
			} catch (Exception e) {
				// Errors from hashing or starting the request are only logged, with no message to
				// the user.
				e.printStackTrace();
			}

		}
	}


	private void onPswVisibleChanged(EditText editText, Button button) {
		// The field's tag records whether the text is shown; an untagged field counts as hidden,
		// so the first tap reveals it.
		Boolean visible = (Boolean) editText.getTag();
		if (visible != null && visible) {
			editText.setTag(false);
			editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
			button.setBackgroundResource(R.drawable.pw_show_false);
		} else {
			editText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
			button.setBackgroundResource(R.drawable.pw_show_true);
			editText.setTag(true);
		}
	}

	public void onInited(String password) {
		// The hash, not the plain text, is stored under "epwd".
		PreferenceHelper.getInstance().putString2("epwd", password);
		setResult(RESULT_OK);
		finish();
	}

	/**
	 * Static so it can be called with any task; loading is shown before sending and hidden as soon
	 * as any response arrives.
	 */
	public static void updatePsw(String account, String oldPsw, String newPsw, final ActivityTask<Boolean> task) {
		try {
			task.showLoading();
			JSONObject jo = new JSONObject();
			jo.put("Account", account);
			jo.put("OldPassword", oldPsw);
			jo.put("NewPassword", newPsw);
			AsyncHttpUtils.sendRequestSafely(jo.toString(), "UpdatePwd", ApiUrls.loginHandlerUrl, new AsyncHttpUtils.OnResponseListener() {
				@Override
				public void onResponse(int i, String s, Throwable throwable) {
					try {
						task.hideLoading();

						if (!TextUtils.isEmpty(s)) {
							CommonRes mRes = JsonUtil.fromJson(s, CommonRes.class);
							if (mRes != null) {

								// On a failed result the task gets the server message and then
								// onSuccess(false); an empty body shows the data error toast, and
								// a null parse result does nothing further.
								if (!mRes.isSuccess()) {
									task.onFail(mRes.Message);
								}
								task.onSuccess(mRes.isSuccess());
							}
						} else {
							task.showToastRes(R.string.dataerr);
						}

					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
			});
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void afterTextChanged(Editable s) {
		// Fields are tested untrimmed here but trimmed in onConfirm, so spaces alone enable
		// confirm yet still fail validation.
		if (!TextUtils.isEmpty(mLogin_password.getText().toString())) {
			mClearpwd.setVisibility(View.VISIBLE);
		} else {
			mClearpwd.setVisibility(View.GONE);
		}

		if (!TextUtils.isEmpty(mLogin_password2.getText().toString())) {
			mClearpwd2.setVisibility(View.VISIBLE);
		} else {
			mClearpwd2.setVisibility(View.GONE);
		}

		if (!TextUtils.isEmpty(mLogin_phone.getText().toString())
				&& !TextUtils.isEmpty(mLogin_password.getText().toString()) && !TextUtils.isEmpty(mLogin_password2.getText().toString())) {
			confirm.setEnabled(true);
			confirm.setBackgroundResource(R.drawable.index_color);
		} else {
			confirm.setBackgroundResource(R.drawable.btn_round_conner_gray);
			confirm.setEnabled(false);
		}

	}
}
