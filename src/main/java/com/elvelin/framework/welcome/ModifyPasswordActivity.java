/*
 * Resets a password through hand-built JSON requests sent with AsyncHttpUtils. To get a code, a
 * non-blank account goes to reginGetTwoCode, which makes a 60-second timer and, when online, shows
 * progress and calls getCode. A successful reply posts a message that starts the timer and shows
 * the target mobile number in red. To reset, the typed password is MD5-hashed into mpassword
 * before getMpdifyPhone sends account, hash and code, and a "0000" code returns to BootActivity.
 * The register button is enabled only while all three fields have text, and onDestroy clears
 * pending messages and cancels the timer.
 */
package com.elvelin.framework.welcome;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.elvelin.framework.base.SuperActivity;
import com.elvelin.framework.myself.activity.MySelfModifyPasswordActivity;
import com.elvelin.framework.util.AsyncHttpUtils;
import com.elvelin.framework.util.SystemUtil;
import com.shifeng.vip.R;
import com.elvelin.framework.boot.BootActivity;

import app.api.ApiUrls;
import app.util.JsonUtil;
import app.util.StringUtil;

import java.util.TimeZone;

import org.json.JSONObject;

public class ModifyPasswordActivity extends SuperActivity implements View.OnClickListener, TextWatcher,View.OnFocusChangeListener {

	private EditText register_code, register_account, register_password;
	private Button clearpwd, ispwdbut, btn_register, register_get_code,
			clearcode;
	/**
	 * True while the password is masked. The show/hide toggle in onClick flips it together with
	 * the transformation and the icon.
	 */
	private boolean isPwd = true;
	private Button clearaccount;
	private String mpassword;
	/**
	 * Null until the first code request. Each request replaces it with a new timer, and onDestroy
	 * cancels it and sets it back to null.
	 */
	private CodeCountDownTimer time;
	
	/**
	 * Built while the activity is constructed, so it uses that thread's looper, and time.start()
	 * runs there. The null check skips a message that arrives when no timer exists.
	 */
	private  Handler handler=new Handler()
  {
          @Override
          public void handleMessage(Message msg) {
        	// 所有线程都可以通过handler发送消息  
             int what=msg.what;
             if(what==0 && time != null){
             //重新计时获取
            	time.start();
             }
          };
  };
	private void TextChanged() {
		register_password.addTextChangedListener(this);
		register_code.addTextChangedListener(this);
		register_account.addTextChangedListener(this);
	}

	private void initEvent() {
		register_password.setOnFocusChangeListener(this);
		register_code.setOnFocusChangeListener(this);
		register_account.setOnFocusChangeListener(this);
		clearpwd.setOnClickListener(this);
		ispwdbut.setOnClickListener(this);
		btn_register.setOnClickListener(this);
		register_get_code.setOnClickListener(this);
		// 清空
		clearcode.setOnClickListener(this);
		clearaccount.setOnClickListener(this);
	}

	private void initView() {
		register_code = (EditText) findViewById(R.id.register_code);
		register_get_code = (Button) findViewById(R.id.register_get_code);
		register_password = (EditText) findViewById(R.id.register_password);
		clearpwd = (Button) findViewById(R.id.clearpwd);
		ispwdbut = (Button) findViewById(R.id.ispwdbut);
		btn_register = (Button) findViewById(R.id.btn_register);
		clearcode = (Button) findViewById(R.id.clearcode);
		register_account = (EditText) findViewById(R.id.register_account);
		clearaccount = (Button) findViewById(R.id.clearaccount);
		TimeZone.getDefault();
	}

	private void reginGetTwoCode(String phonenumber) {
		boolean isConnected = SystemUtil.isNetworkConnected();
		// The timer runs 60000 ms with 1000 ms ticks, so onTick fires about once a second, then
		// onFinish restores the button.
		time = new CodeCountDownTimer(60000, 1000);
		if (isConnected) {
			showProgressDialog(R.string.loading);
			getCode(phonenumber);
		} else {
			showToast(R.string.networkerr);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// If any of the three fields is empty, the button turns gray and disabled. The text is not
		// trimmed, so a field holding only spaces still counts as filled.
		if (TextUtils.isEmpty(register_account.getText().toString())
				|| TextUtils
						.isEmpty(register_password.getText().toString())
				|| TextUtils.isEmpty(register_code.getText().toString())
				) {
			btn_register.setBackgroundResource(R.drawable.btn_round_conner_gray);
			btn_register.setEnabled(false);
		} else {
			btn_register.setEnabled(true);
			btn_register.setBackgroundResource(R.drawable.btn_round_conner_orange);
		}
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	/**
	 * 获取验证码
	 */
	public void getCode(String phonenumber) {
		try {
			JSONObject obj = new JSONObject();
			obj.put("Account", phonenumber);
			AsyncHttpUtils.sendRequestSafely(obj.toString(),
					"GetRecordCode", ApiUrls.registerHandlerUrl,
					new AsyncHttpUtils.OnResponseListener() {
						
						public final void loadCodeResponse(String content) {
							// The dialog is hidden first, so it closes even when parsing fails or
							// the reply is an error.
							hideProgressDialog();
							
							MySelfModifyPasswordActivity.GetCodeRes res=JsonUtil.fromJson(content, MySelfModifyPasswordActivity.GetCodeRes.class);
							// A reply that does not parse shows the data-error toast. A failed
							// result shows the server message, and neither case starts the timer.
							if (res == null) {
								showToast(R.string.dataerr);
								return;
							}
							if(res.isSuccess()){
								handler.sendEmptyMessage(0);
							}else
							{
								showToast(res.Message);
								return;
							}
							//发现消息在那个电话里
							if(res.Data == null)
								return;
							TextView txt= (TextView) findViewById(R.id.tv);
                            if(StringUtil.isEmpty(res.Data.mobile)){
                                txt.setText("");
                                return;
                            }

							String text="已将验证码发送至手机号"+res.Data.mobile;
							SpannableString sp = new SpannableString(text);
							ForegroundColorSpan what = new ForegroundColorSpan(ContextCompat.getColor(ModifyPasswordActivity.this,android.R.color.holo_red_light));
							// The prefix is 11 characters long, so the span starts at index 11 and
							// covers exactly the appended mobile number. An 11-digit number, for
							// example, is colored from index 11 to 22.
							sp.setSpan(what, 11, sp.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
							txt.setText(sp);
		
						}
						@Override
						public void onResponse(int statusCode, String content,
								Throwable arg2) {
							try {
								// Any exception while handling the reply is printed and dropped,
								// so the user gets no message for it.
								loadCodeResponse(content);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void getMpdifyPhone() {
		try {
			JSONObject obj = new JSONObject();
			obj.put("Account", register_account.getText().toString().trim());
			// mpassword is the MD5 hash set in onClick just before this call, not the text typed
			// in the field.
			obj.put("NewPwd", mpassword);
			obj.put("CheckCode", register_code.getText().toString().trim());
		
			AsyncHttpUtils.sendRequestSafely(
					obj.toString(), "RecoredPassword",ApiUrls.registerHandlerUrl,
					new AsyncHttpUtils.OnResponseListener() {
						private void handleModifyResponse(String content)
								throws Exception {
							hideProgressDialog();
							// This posts the same what=0 message as a successful code request,
							// which restarts the countdown when a timer exists.
							handler.sendEmptyMessage(0);
							if (content != null) {
								JSONObject jsonobj = null;
								jsonobj = new JSONObject(content);
								// getString throws when a key is missing. onResponse catches that
								// and shows the data-error toast.
								String Code = jsonobj.getString("Code");
								String Data = jsonobj.getString("Data");
								String Message = jsonobj.getString("Message");
								showToast(Message);
								// Only code "0000" goes back to BootActivity and closes this
								// screen. Any other code just shows the server message.
								if (Code.equals("0000")) {
									Intent intent = new Intent(getApplicationContext(), BootActivity.class);
									startActivity(intent);
									finish();
								}
							} else {
								showToast(R.string.dataerr);
							}
						}
						@Override
						public void onResponse(int statusCode, String content,
								Throwable arg2) {
							try {
								handleModifyResponse(content);
							} catch (Exception e) {
								e.printStackTrace();
								showToast(R.string.dataerr);

							}
						}
					});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.actionbar_back:
		    finish();
		    break;
		case R.id.btn_register:
			// 注册按钮
			try {
				showProgressDialog(R.string.loading);
				String pwd = register_password.getText().toString();
				// The hash must be stored before getMpdifyPhone, because that method reads the
				// mpassword field rather than taking a parameter.
				mpassword = SystemUtil.md5(pwd);
				getMpdifyPhone();
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case R.id.register_get_code:
			// 获取短信验证码
			String phonenumber = register_account.getText().toString().trim();
			// A blank account shows the account prompt instead of requesting a code.
			if (!TextUtils.isEmpty(phonenumber)) {
				reginGetTwoCode(phonenumber);
			} else {
				showToast(R.string.login_account);
			}
			break;
		case R.id.ispwdbut:
			// 是否显示密码
			if (isPwd) {
				isPwd = false;
				register_password
						.setTransformationMethod(HideReturnsTransformationMethod
								.getInstance());
				ispwdbut.setBackgroundResource(R.drawable.pw_show_true);
			} else if (!isPwd) {
				isPwd = true;
				register_password
						.setTransformationMethod(PasswordTransformationMethod
								.getInstance());
				ispwdbut.setBackgroundResource(R.drawable.pw_show_false);
			}
			break;
		case R.id.clearpwd:
			// 清空密码
			register_password.setText("");
			clearpwd.setVisibility(View.GONE);
			break;
		case R.id.clearaccount:
			// 清空帐号
			register_account.setText("");
			clearaccount.setVisibility(View.GONE);
			break;
		case R.id.clearcode:
			// 清空输入框
			register_code.setText("");
			clearcode.setVisibility(View.GONE);
			break;	
		}
	}


	/**
	 * 用于控制验证码发送成功后重新获取验证码计时器
	 * 
	 */
	public class CodeCountDownTimer extends CountDownTimer {
		public CodeCountDownTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			register_get_code
					.setTextColor(getResources().getColor(
							R.color.black_custom4));
			register_get_code.setText(R.string.code_restart);
			register_get_code.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Setting clickable off on every tick keeps the button locked for the whole countdown.
			register_get_code.setClickable(false);

			int red = getResources().getColor(R.color.orange_red);
			register_get_code.setTextColor(red);
			// Shows whole seconds only: 45300 ms left displays 45.
			register_get_code.setText(getString(R.string.task_detail_left)
					+ millisUntilFinished / 1000 + "秒");
		}
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forget_password);

		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);

		// 标题栏
		ActionBar actionBar = getSupportActionBar();
        actionBar.show();
        ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER);
        View mCustomView = (View) getLayoutInflater().inflate(
                R.layout.actionbar_view, null);
        getSupportActionBar().setCustomView(mCustomView, layoutParams);
        // 16: show custom view
        getSupportActionBar().setDisplayOptions(16);
        TextView actionbar_title=(TextView) findViewById(R.id.actionbar_title);
        actionbar_title.setText(R.string.forget_pwd);
        // The back button is wired here, and its click is handled by the actionbar_back case in
        // onClick.
        findViewById(R.id.actionbar_back).setOnClickListener(this);

		// initView must run first, because the next two calls attach listeners to the fields it
		// assigns.
		initView();
		initEvent();
		TextChanged();
	}
	@Override
	public void onDestroy() {
		// Pending what=0 messages are removed so no timer starts after destruction. The timer is
		// cancelled so its callbacks stop touching this screen's views.
		handler.removeCallbacksAndMessages(null);
		if (time != null) {
			time.cancel();
			time = null;
		}
		super.onDestroy();
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		switch (v.getId()) {
		case R.id.register_account:
			// A clear button is shown only while its field has focus and holds text, and is hidden
			// again when focus leaves.
			if(hasFocus&&!TextUtils.isEmpty(register_account.getText().toString())){
				clearaccount.setVisibility(View.VISIBLE);
			}else{
				clearaccount.setVisibility(View.GONE);
			}
			break;
		case R.id.register_password:
			if(hasFocus&&!TextUtils.isEmpty(register_password.getText().toString())){
				clearpwd.setVisibility(View.VISIBLE);
			}else{
				clearpwd.setVisibility(View.GONE);
			}
			break;
		case R.id.register_code:
			if(hasFocus&&!TextUtils.isEmpty(register_code.getText().toString())){
				clearcode.setVisibility(View.VISIBLE);
			}else{
				clearcode.setVisibility(View.GONE);
			}
			break;
		default:
			break;
		}
	}
}
