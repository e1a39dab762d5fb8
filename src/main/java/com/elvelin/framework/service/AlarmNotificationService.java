/*
 * Posts an alarm notification each time the service is started with "title" and "text" extras, and
 * removes it when the service is destroyed. onCreate fetches the NotificationManager that both
 * showNotification and cancelNotification use, and the Service lifecycle runs it before any start
 * command. Every notification reuses the id R.string.msg_type_alarm, so a new alarm replaces the
 * one on screen; tapping it opens MainActivity with the requested tab number.
 */
package com.elvelin.framework.service;

import android.annotation.TargetApi;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import com.elvelin.framework.main.MainActivity;
import com.shifeng.vip.R;

public class AlarmNotificationService extends Service {
	private NotificationManager mNotificationManager;
	/**
	 * Counts notifications posted by this service instance and is shown as the notification's info
	 * text, so the third alarm shows 3; it starts from zero again when the service is recreated.
	 */
	private int count;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		mNotificationManager = (NotificationManager) this
				.getSystemService(NOTIFICATION_SERVICE);
	}

	@Override
	public void onDestroy() {
		cancelNotification();
		super.onDestroy();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (  intent != null && intent.hasExtra("title") && intent.hasExtra("text") ) {
			// tabNum falls back to 2 when the extra is absent; an intent missing either title or
			// text posts nothing.
			showNotification(intent.getStringExtra("title"), intent.getStringExtra("text") , intent.getIntExtra("tabNum", 2));
		}
		return super.onStartCommand(intent, flags, startId);
	}
	
	private void cancelNotification() {
		mNotificationManager.cancel(R.string.msg_type_alarm);
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	private void showNotification( String title, String message , int tabNum ) {
		count++;
		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder( this );
		mBuilder.setSmallIcon(R.drawable.stat_notify_chat);
		int sdk = Build.VERSION.SDK_INT;
		// Below Lollipop the large logo and the ticker text are also set.
		if (sdk < Build.VERSION_CODES.LOLLIPOP) {
			mBuilder.setLargeIcon(BitmapFactory.decodeResource(this.getResources(), R.drawable.logo));
			mBuilder.setTicker(title );
		}
		mBuilder.setContentInfo( String.valueOf( count ) );
		mBuilder.setContentTitle( title );
		mBuilder.setContentText(message);
		if (sdk >= Build.VERSION_CODES.JELLY_BEAN) {
			mBuilder.setPriority(NotificationCompat.PRIORITY_HIGH);
		}
		mBuilder.setDefaults(android.graphics.Color.WHITE);
		// Auto-cancel removes the notification once the user taps it.
		mBuilder.setAutoCancel(true);
		Intent resultIntent = new Intent();
		resultIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		resultIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		resultIntent.putExtra("tabNum", tabNum );
		resultIntent.setClass( this , MainActivity.class );
		// The notification id as request code keeps this pending intent apart from other
		// services'; FLAG_UPDATE_CURRENT makes each alarm overwrite the tabNum of the earlier one.
		PendingIntent resultPending = PendingIntent.getActivity(this, R.string.msg_type_alarm, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		mBuilder.setContentIntent(resultPending);
		mNotificationManager.notify( R.string.msg_type_alarm , mBuilder.build() );
	}
}
