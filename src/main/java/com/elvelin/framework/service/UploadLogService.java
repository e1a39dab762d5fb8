/*
 * Reads stored log entries from LogDatabase in the background each time the service is started,
 * then stops itself. onStartCommand runs LoadLogTask, and every branch of its onPostExecute calls
 * stopSelf, so the entries are left in the database.
 */
package com.elvelin.framework.service;

import android.app.Service;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.IBinder;

import com.elvelin.framework.entry.LogEntity;
import com.elvelin.framework.util.SystemUtil;

import app.db.LogDatabase;
import app.util.LogUtil;

import java.io.Serializable;
import java.util.List;

public class UploadLogService extends Service {
	private String tag = getClass().getSimpleName();

	@Override
	public void onCreate() {
		super.onCreate();
		LogUtil.logDebug(tag, "onCreate");
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		LogUtil.logDebug(tag, "onStartCommand");
		new LoadLogTask().execute();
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

	public class LoadLogTask extends AsyncTask<String, Integer, List<LogEntity>> {
		@Override
		public List<LogEntity> doInBackground(String... params) {
			return LogDatabase.getInstance().findLogs();
		}

		@Override
		public void onPostExecute(List<LogEntity> result) {
			// A null or empty result stops the service at once.
			if (result == null || result.size() == 0) {
				stopSelf();
			} else {
				// With logs and a connection, nothing is uploaded here; the logs stay stored and the service stops.
				if (!SystemUtil.isNetworkConnected()) {
					stopSelf();
				} else {
					stopSelf();
				}
			}
		}
	}

	/**
	 * Holds a list of log entries in its data field as a serializable request body.
	 */
	public class UploadRequest implements Serializable {
		private static final long serialVersionUID = 1L;

		public List<LogEntity> data;
	}
}
