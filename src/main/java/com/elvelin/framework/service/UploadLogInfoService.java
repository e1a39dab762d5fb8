/*
 * Reads stored log entries in the background and, if there are any and the network is connected,
 * runs an upload step that deletes every stored entry once the reply Code is "0000".
 * onStartCommand starts LoadLogInfoTask, whose onPostExecute either stops the service or chains
 * UploadLogInfoTask, and each branch of that chain ends in stopSelf.
 */
package com.elvelin.framework.service;

import android.app.Service;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.IBinder;
import android.text.TextUtils;

import com.elvelin.framework.entry.LogInfoEntity;
import com.elvelin.framework.http.BaseResponse;
import com.elvelin.framework.util.SystemUtil;

import app.db.LogInfoStore;
import app.util.JsonUtil;
import app.util.LogUtil;

import java.io.Serializable;
import java.util.List;

public class UploadLogInfoService extends Service {
	private String tag = getClass().getSimpleName();

	@Override
	public void onCreate() {
		super.onCreate();
		LogUtil.logDebug(tag, "onCreate");
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		LogUtil.logDebug(tag, "onStartCommand");
		// Each start launches its own load; whichever chain calls stopSelf() first stops the
		// service even while another start is still running.
		new LoadLogInfoTask().execute();
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onDestroy() {
		LogUtil.logDebug(tag, "onDestroy");
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	public class UploadLogInfoTask extends AsyncTask<List<LogInfoEntity>, Integer, String> {
		@Override
		public String doInBackground(List<LogInfoEntity>... params) {
			UploadRequest request = new UploadRequest();
			request.data = params[0];
			// The request is serialized but not sent, so no response is returned.
			JsonUtil.toJson(request);
			return null;
		}

		@Override
		public void onPostExecute(String result) {
			BaseResponse response = JsonUtil.fromJson(result, BaseResponse.class);
			if (response != null && !TextUtils.isEmpty(response.Code) && response.Code.equals("0000")) {
				// Deletion clears all stored entries, not only the ones placed in the request.
				LogInfoStore.getInstance().deleteAllLogInfo();
			}
			stopSelf();
		}
	}

	public class LoadLogInfoTask extends AsyncTask<String, Integer, List<LogInfoEntity>> {
		@Override
		public List<LogInfoEntity> doInBackground(String... params) {
			return LogInfoStore.getInstance().findLogInfos();
		}

		@Override
		public void onPostExecute(List<LogInfoEntity> result) {
			// An empty list or a missing connection ends the service without uploading, leaving
			// the entries stored for a later start.
			if (result == null || result.size() == 0) {
				stopSelf();
			} else {
				if (SystemUtil.isNetworkConnected()) {
					new UploadLogInfoTask().execute(result);
				} else {
					stopSelf();
				}
			}
		}
	}

	/**
	 * Carries the entries in its data field as the body handed to JsonUtil.toJson.
	 */
	public class UploadRequest implements Serializable {
		private static final long serialVersionUID = 1L;

		public List<LogInfoEntity> data;
	}
}
