/*
 * Fetches vendor text from the goods web service and stores it in preferences under "vendor_text".
 * onHandleIntent starts VendorTask, whose doInBackground builds and sends the request, and whose
 * onPostExecute parses the reply on the main thread and saves the text.
 */
package com.elvelin.framework.service;

import android.app.IntentService;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.IBinder;

import com.elvelin.framework.http.response.VendorResponse;
import com.elvelin.framework.util.SystemUtil;

import app.api.ApiUrls;
import app.util.JsonUtil;
import app.util.PreferenceHelper;
import app.util.WebServiceClient;

import org.json.JSONException;
import org.json.JSONObject;

public class GetVendorService extends IntentService {
	private static String tag = GetVendorService.class.getSimpleName();
	
	public GetVendorService() {
		super(tag);
	}
	
	@Override
	public void onHandleIntent(Intent intent) {
		new VendorTask().execute();
	}

	public class VendorTask extends AsyncTask<String, Object, String> {
		@SuppressWarnings("unused")
		public String className = VendorTask.class.getSimpleName();
		
		@Override
		public String doInBackground(String... params) {
			// Stays null when the device is offline or the JSON cannot be built.
			String result = null;
			try {
				if (SystemUtil.isNetworkConnected()) {
					JSONObject json = new JSONObject();
					json.put("goodAction", "get_vendor");
					SharedPreferences prefs = PreferenceHelper.getInstance().getPrefs();
					// Falls back to 0 when no OrganID is stored; with an id of 12 the request body
					// is {"goodAction":"get_vendor","OrganID":12}.
					int organId = prefs.getInt("OrganID", 0);
					json.put("OrganID", organId);
					WebServiceClient ws = new WebServiceClient();
					result = ws.callWebService(json.toString(), ApiUrls.mainShowGoodsMethod,
							ApiUrls.goodsListServiceUrl);
					
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			return result;
		}

		@Override
		public void onPostExecute(String result) {
			VendorResponse response = JsonUtil.fromJson(result, VendorResponse.class);
			// Preferences change only when the reply parses and carries Data; otherwise any
			// earlier vendor_text is kept.
			if (response != null && response.Data != null) {
				PreferenceHelper.getInstance().putString2("vendor_text", response.Data.text);
			}
		}
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
