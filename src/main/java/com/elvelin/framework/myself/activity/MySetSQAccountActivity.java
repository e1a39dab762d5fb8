/*
 * Shows which of three linked accounts, keyed wx, qq and sina in the server reply, are authorized
 * for the signed-in user. onCreate sets up the custom action bar and calls initView, which reads
 * the user id and login name from preferences, entity objects from the launching intent and an
 * organ id from an XML resource. SQAccount then starts AuthStatusTask when a network is available.
 * The task sends a seller_get_auth request with the stored user id, and its result fills in each
 * account row on the main thread: authorized accounts show their nickname, hide their image and
 * are disabled, while the others are hidden.
 */
package com.elvelin.framework.myself.activity;

import android.content.Intent;
import android.content.res.XmlResourceParser;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.elvelin.framework.base.SuperActivity;
import com.elvelin.framework.entry.QQUserEntity;
import com.elvelin.framework.entry.SinaUserEntity;
import com.elvelin.framework.entry.WeiXinUserEntity;
import com.elvelin.framework.myself.activity.entiy.UserEntity;
import com.elvelin.framework.util.SystemUtil;
import com.shifeng.vip.R;

import app.api.ApiUrls;
import app.util.PackageUtil;
import app.util.PreferenceHelper;
import app.util.WebServiceClient;

import org.json.JSONException;
import org.json.JSONObject;

public class MySetSQAccountActivity extends SuperActivity implements View.OnClickListener {

	private LinearLayout lineraqq;
	private LinearLayout linerawx;
	private LinearLayout lineraxl;
	private LinearLayout mllyt_qqacount;
	private LinearLayout mllyt_sinaacount;
	private LinearLayout mllyt_wxaccount;
	/**
	 * userEntity, qqUserEntity and sinaUserEntity are replaced in initView by the launching
	 * intent's extras of the same names, so these default instances do not outlast onCreate.
	 */
	public UserEntity userEntity = new com.elvelin.framework.myself.activity.entiy.UserEntity();
	public QQUserEntity qqUserEntity = new QQUserEntity();
	private TextView mQQSQ;
	private TextView mWXSQ;
	private TextView mSINASQ;
	private TextView mWxname;
	private TextView mQQname;
	private TextView mXlname;
	private ImageView wximage;
	private ImageView qqimage;
	private ImageView sinaimage;
	private String strPhone;
	private String QQOpenId;
	private String userId;
	public WeiXinUserEntity wXinUserEntity;
	public SinaUserEntity sinaUserEntity = new SinaUserEntity();
	private static boolean isServerSideLogin;
	private String up_OrganID;

	/**
	 * Sends the auth request off the main thread and applies the reply on it; result stays null
	 * when the request JSON cannot be built.
	 */
	public class AuthStatusTask extends AsyncTask<String, Object, String> {
		public String result = null;

		@Override
		public String doInBackground(String... arg0) {
			try {
				JSONObject object = new JSONObject();
				object.put("sellerAction", "seller_get_auth");
				object.put("OrganID", userId);
				String _requestJson = object.toString();
				result = new WebServiceClient().callWebService(_requestJson, ApiUrls.sellerMainMethod, ApiUrls.loginServiceUrl);

			} catch (JSONException e) {
				e.printStackTrace();
			}
			return result;
		}

		@Override
		public void onPostExecute(String result) {
			parseAuthResult(result);

		}

		public final void parseAuthResult(String result) {
			// The progress dialog shown by SQAccount is dismissed first, so it closes on every
			// outcome, including parse errors.
			hideProgressDialog();
			try {
				// A null result shows the data-error toast; a reply whose Code is not "0000" is
				// ignored without any message.
				if (result != null) {
					JSONObject resultobj = new JSONObject(result);
					String Code = resultobj.getString("Code");
					resultobj.getString("Message");

					if (Code.equals("0000")) {
						// Data and each account entry are read with getString and parsed again; a
						// missing key or malformed value throws JSONException, which skips the
						// remaining rows and shows the data-error toast.
						JSONObject _json = new JSONObject(resultobj.getString("Data"));
						JSONObject _json1 = new JSONObject(_json.getString("wx"));

						String auth = _json1.getString("auth");
						// An auth value of "1" marks an authorized account: the nickname and the
						// authorized label are shown and the row is disabled, while any other
						// value hides the row.
						if (auth.equals("1")) {
							String name = _json1.getString("nick_name");
							mWxname.setText(name);
							mWXSQ.setText(R.string.yesshouquan);
							wximage.setVisibility(View.GONE);
							mllyt_wxaccount.setEnabled(false);
							linerawx.setVisibility(View.VISIBLE);
						} else {
							linerawx.setVisibility(View.GONE);
						}

						JSONObject _json2 = new JSONObject(_json.getString("qq"));

						String auth2 = _json2.getString("auth");
						if (auth2.equals("1")) {
							String name = _json2.getString("nick_name");
							mQQname.setText(name);
							mQQSQ.setText(R.string.yesshouquan);
							qqimage.setVisibility(View.GONE);
							mllyt_qqacount.setEnabled(false);
							lineraqq.setVisibility(View.VISIBLE);
						} else {
							lineraqq.setVisibility(View.GONE);
						}

						JSONObject _json3 = new JSONObject(_json.getString("sina"));

						String auth3 = _json3.getString("auth");
						if (auth3.equals("1")) {
							String name = _json3.getString("nick_name");
							mXlname.setText(name);
							mSINASQ.setText(R.string.yesshouquan);
							sinaimage.setVisibility(View.GONE);
							mllyt_sinaacount.setEnabled(false);
							lineraxl.setVisibility(View.VISIBLE);
						} else {
							lineraxl.setVisibility(View.GONE);
						}

					}
				} else {
					showToast(R.string.dataerr);

				}
			} catch (JSONException e) {
				e.printStackTrace();
				showToast(R.string.dataerr);

			}

		}
	}

	private void SQAccount() {
		if (SystemUtil.isNetworkAvailable()) {
			AuthStatusTask task = new AuthStatusTask();
			// execute returns at once and onPostExecute runs later on the main thread, so the
			// dialog is already showing when parseAuthResult hides it.
			task.execute();
			showProgressDialog(R.string.loading);
		} else {
			showToast(R.string.networkerr);
		}

	}

	private void initEvent() {
		mllyt_wxaccount.setOnClickListener(this);
		mllyt_qqacount.setOnClickListener(this);
		mllyt_sinaacount.setOnClickListener(this);
	}

	private void initView() {
		// Both values are null when never stored; userId is sent as OrganID in the auth request.
		userId = PreferenceHelper.getInstance().getPrefs().getString("userid", null);
		strPhone = PreferenceHelper.getInstance().getPrefs().getString("euserName", null);
		userEntity = (UserEntity) getIntent().getSerializableExtra("UserEntity");
		qqUserEntity = (QQUserEntity) getIntent().getSerializableExtra("QQUserEntity");
		sinaUserEntity = (SinaUserEntity) getIntent().getSerializableExtra("SinaUserEntity");

		mWxname = (TextView) findViewById(R.id.wxname);
		mQQname = (TextView) findViewById(R.id.qqname);
		mXlname = (TextView) findViewById(R.id.xlname);
		mQQSQ = (TextView) findViewById(R.id.qqsq);
		mWXSQ = (TextView) findViewById(R.id.wxsq);
		mSINASQ = (TextView) findViewById(R.id.sinasq);
		lineraqq = (LinearLayout) findViewById(R.id.lineraqq);
		linerawx = (LinearLayout) findViewById(R.id.linerawx);
		lineraxl = (LinearLayout) findViewById(R.id.lineraxl);
		wximage = (ImageView) findViewById(R.id.wximage);
		qqimage = (ImageView) findViewById(R.id.qqimage);
		sinaimage = (ImageView) findViewById(R.id.sinaimage);
		mllyt_qqacount = (LinearLayout) findViewById(R.id.llyt_qqacount);
		mllyt_sinaacount = (LinearLayout) findViewById(R.id.llyt_sinaacount);
		mllyt_wxaccount = (LinearLayout) findViewById(R.id.llyt_wxaccount);
		parseXml();
		BindWXMoney(getIntent());

	}

	/** Reads the organ id from the "id" tag of the config XML. */
	private void parseXml() {
		XmlResourceParser paser = null;
		try {
			paser = this.getResources().getXml(R.xml.config);
			// Walks every event of the resource; for a start tag named id, nextText moves to its
			// end tag and returns its text, so the last id tag in the document wins.
			while (paser.getEventType() != XmlResourceParser.END_DOCUMENT) {
				String tagName = paser.getName();

				if (paser.getEventType() == XmlResourceParser.START_TAG) {
					if (tagName.equals("id")) {
						up_OrganID = paser.nextText();
					}

				}
				paser.next();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// The parser is closed even when parsing throws.
			if (paser != null) {
				paser.close();
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.actionbar_back:
			finish();
			break;
		case R.id.llyt_qqacount:
			QQLogin();
			break;
		case R.id.llyt_wxaccount:
			PackageUtil.isPackageInstalled("com.tencent.mm");
			break;
		default:
			break;
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sqaccound);

		setSupportActionBar((Toolbar) this.findViewById(R.id.toolbar));

		getSupportActionBar().show();
		ActionBar.LayoutParams params = new ActionBar.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER);
		View _view = getLayoutInflater().inflate(R.layout.actionbar_view, null);
		getSupportActionBar().setCustomView(_view, params);
		getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);

		((TextView) findViewById(R.id.actionbar_title)).setText(R.string.sq);

		this.findViewById(R.id.actionbar_back).setOnClickListener(this);
		initView();
		initEvent();

		// The auth lookup runs after initView because it needs userId and the row views assigned
		// there.
		SQAccount();
	}

	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// A new intent delivered to the running activity goes through the same BindWXMoney step
		// that initView applies to the launching intent.
		BindWXMoney(intent);
	}

	private void BindWXMoney(Intent intent) {
	}

	private void QQLogin() {
	}

}
