/*
 * Posts a notification each time the service is started with "title" and "text" extras, and
 * cancels it when the service is destroyed. onCreate obtains the NotificationManager that
 * showNotification and cancelNotification both depend on. Every notification uses the id
 * R.string.msg_type_flick, so a new one replaces the one shown, and tapping it opens MainActivity
 * with a "flick" flag set to true and the platform string.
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

public class FlickNotificationService extends Service {
	private NotificationManager mNotificationManager;
	/**
	 * Number of notifications posted since this instance was created, shown as the info text; a
	 * fresh service starts counting from zero again.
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
		if ( intent != null && intent.hasExtra("title") && intent.hasExtra("text") ) {
			// "platform" is optional: when absent, getStringExtra returns null and that null is
			// handed on to MainActivity.
			showNotification( intent.getStringExtra("title"), intent.getStringExtra("text") ,  intent.getStringExtra("platform") );
		}
		return super.onStartCommand(intent, flags, startId);
	}
	
	private void cancelNotification() {
		mNotificationManager.cancel(R.string.msg_type_flick);
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	private void showNotification( String title, String message ,  String platform) {
		count++;
		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder( this );
		mBuilder.setSmallIcon(R.drawable.stat_notify_chat);
		int sdk = Build.VERSION.SDK_INT;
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
		mBuilder.setAutoCancel(true);
		Intent resultIntent = new Intent();
		resultIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		resultIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		resultIntent.putExtra("flick", true);
		resultIntent.putExtra("platform", platform);
		resultIntent.setClass( this , MainActivity.class );
		// Request code 0 with FLAG_UPDATE_CURRENT reuses one pending intent, so each new
		// notification overwrites the flick and platform extras of the previous one.
		PendingIntent resultPending = PendingIntent.getActivity(this, 0, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        mBuilder.setContentIntent(resultPending);
		mNotificationManager.notify( R.string.msg_type_flick ,  mBuilder.build() );
	}
}
