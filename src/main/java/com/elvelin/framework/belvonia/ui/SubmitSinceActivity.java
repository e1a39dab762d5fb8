/*
 * Shows the list of self-pickup points for the current user's organization. onCreate sets up the
 * toolbar with a custom action bar view, hooks its back button to this activity's onClick, and
 * then calls initView. initView creates the adapter and attaches it to the list, reads the current
 * user, shows a progress dialog and starts PickupListLoadTask with the user's OrganID. The task
 * sends a JSON request from a background thread and hands the reply, on the UI thread, to
 * getMainAddressTaskData, which hides the dialog and refills the adapter. initView must run after
 * setContentView, because it looks up views, and the adapter has to exist before the task can
 * finish.
 */
package com.elvelin.framework.belvonia.ui;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.elvelin.framework.base.SuperActivity;
import com.elvelin.framework.myself.activity.entiy.UserEntity;
import com.elvelin.framework.belvonia.adapter.SubmitSinceAdapter;
import com.elvelin.framework.belvonia.response.SubmitSinceResponse;
import com.shifeng.vip.R;

import app.api.ApiUrls;
import app.util.JsonUtil;
import app.util.PreferenceHelper;
import app.util.UserHelper;
import app.util.WebServiceClient;

import org.json.JSONException;
import org.json.JSONObject;

public class SubmitSinceActivity extends SuperActivity implements View.OnClickListener {
	private ListView mListview;
	private LinearLayout makemonery_popupWindow;
	public UserEntity userEntity = new UserEntity();
	private SubmitSinceAdapter adapter;

	
	/**
	 * Takes the OrganID as params[0]. doInBackground runs off the main thread and onPostExecute
	 * runs back on it, so only the post step may touch views.
	 */
	public class PickupListLoadTask extends AsyncTask<String, Object, String> {
		@Override
		public String doInBackground(String... params) {
			String jsonString = null;
			JSONObject json = null;
			// json is assigned before any put, so if a put throws, toString below still serializes
			// the keys set up to that point.
			try {
				json = new JSONObject();
				json.put("addressAction", "get_takeself");
				// Uses the stored "cloudId" preference, or an empty string when none is saved.
				json.put("clientid",PreferenceHelper.getInstance().getPrefs().getString("cloudId", ""));
				json.put("OrganID", params[0]);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			jsonString = json.toString();
			WebServiceClient client = new WebServiceClient();
			String result = client.callWebService(jsonString,ApiUrls.mainAddressPageMethod, ApiUrls.addressWebServiceUrl);
			return result;
		}

		@Override
		public void onPostExecute(String result) {
			getMainAddressTaskData(result);
		}
	}

	/**
	 * An unparsable reply (mData null) or an empty or null Data list leaves the current rows in
	 * place. Only a non-empty list replaces them, and notifyDataSetChanged runs in every case.
	 */
	private void getMainAddressTaskData(String result) {

		this.hideProgressDialog();
		SubmitSinceResponse mData = JsonUtil.fromJson(result, SubmitSinceResponse.class);
		if (mData != null) {
			if (mData.Data == null || mData.Data.size()==0) {
			} else {
				adapter.getList().clear();
				adapter.getList().addAll(mData.Data);
			}
		}
		adapter.notifyDataSetChanged();
	}

	private void initView() {
		this.makemonery_popupWindow = (LinearLayout) this.findViewById(R.id.popupWindow_pop_layout);
		adapter = new SubmitSinceAdapter(this);
		mListview = (ListView) findViewById(R.id.submit_list);
		mListview.setAdapter(adapter);
		userEntity = UserHelper.getCurrentUser();
		this.showProgressDialog(R.string.loading);
		// The progress dialog opened just above stays up until getMainAddressTaskData hides it.
		new PickupListLoadTask().execute(userEntity.OrganID);
	}
	@Override
	public void onClick(View view) {
		// Only the action bar back button is registered with this listener, so any other id is
		// ignored.
		if(view.getId()==R.id.actionbar_back)
		{
			finish();
		}
		
	}
	@SuppressLint("InflateParams")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.setContentView(R.layout.activity_submit_list);

		Toolbar topToolBar = (Toolbar) findViewById(R.id.toolbar);
		this.setSupportActionBar(topToolBar);
		this.getSupportActionBar().show();
		ActionBar.LayoutParams params = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT,
				ActionBar.LayoutParams.MATCH_PARENT, Gravity.CENTER);
		View customActionBarView = this.getLayoutInflater().inflate(R.layout.actionbar_view, null);

		this.getSupportActionBar().setCustomView(customActionBarView, params);
		this.getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);

		TextView title = (TextView) this.findViewById(R.id.actionbar_title);
		title.setText(R.string.dispatching_myself_takegoods_title);
		this.findViewById(R.id.actionbar_back).setOnClickListener(this);
		initView();
	}
}
