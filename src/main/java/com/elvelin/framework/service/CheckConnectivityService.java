/*
 * On each handled intent, pings a host once in the background and broadcasts
 * ACTION_CONNECTVITY_ALERT when the ping does not exit with status 0.
 */
package com.elvelin.framework.service;

import android.app.IntentService;
import android.content.Intent;
import android.os.AsyncTask;

public class CheckConnectivityService extends IntentService {
	private static String tag = CheckConnectivityService.class.getSimpleName();

	public CheckConnectivityService() {
		super(tag);
	}

	@Override
	public void onHandleIntent(Intent intent) {
		new PingTask().execute();
	}

	public class PingTask extends AsyncTask<String, Object, Integer> {
		public String className = PingTask.class.getSimpleName();

		@Override
		public Integer doInBackground(String... params) {
			Process process = null;
			// Stays -1 when the process cannot be started or the wait is interrupted, which the
			// check below treats as a failure.
			int status = -1;
			try {
				process = Runtime.getRuntime().exec("ping -c 1 api.example");
				status = process.waitFor();
				
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (process != null) {
					process.destroy();
				}
			}
			return status;
		}

		@Override
		public void onPostExecute(Integer result) {
			// Runs on the main thread after the ping; any non-zero result, including -1, sends the
			// alert.
			if (result != 0) {
				startConnectivityAlertService();
			} 
		}
	}
	
	private void startConnectivityAlertService() {
		Intent intent = new Intent("com.shifeng.vip.ACTION_CONNECTVITY_ALERT");
		sendBroadcast(intent);
	}
}
