/*
 * Base activity that gives subclasses a modal progress dialog, a connectivity alert dialog,
 * fragment add and replace helpers, toast shortcuts and status bar styling. Only one progress
 * dialog is tracked at a time, in mProgressDialog: each show first hides the current one, then
 * builds a fresh one, and isLoading and setLoading expose it through LoadingOwner. The alert
 * dialog is built once in onCreate. A receiver that is registered in onResume and unregistered in
 * onPause shows that dialog when the connectivity broadcast arrives, so it reacts only while the
 * activity is resumed. The fragment helpers look up the creator's tag first and build a fragment
 * only when none is found.
 */
package com.elvelin.framework.base;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import androidx.fragment.app.FragmentTransaction;

import com.elvelin.framework.common.FragmentCreator;
import com.elvelin.framework.common.LoadingOwner;
import com.elvelin.framework.service.CheckConnectivityService;
import com.elvelin.framework.util.SystemUtil;
import com.elvelin.framework.boot.App;
import com.google.android.material.navigation.NavigationView;
import com.shifeng.vip.R;

import app.util.ToastUtil;

import java.util.List;

public class SuperActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener,
        LoadingOwner {
	/**
	 * Connectivity alert built in initAlertDialog; it is null until onCreate runs, which is why
	 * show and dismiss check it.
	 */
	private AlertDialog dialog;
	/**
	 * Replaced on every show call, so only the most recent progress dialog can be hidden or
	 * queried.
	 */
	private ProgressDialog mProgressDialog;
	private String tag = this.getClass().getName();
	/**
	 * Lets code post progress requests as messages: what 0 shows the dialog and what 1 hides it.
	 * For what 0 the obj may be null, an Integer string resource id or a String; any other obj
	 * type is ignored.
	 */
	public Handler superHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 0:
					if (msg.obj == null) {
						// A null literal resolves to the String overload, and the empty text then
						// falls back to R.string.loading.
						showProgressDialog(null);
					} else if (msg.obj instanceof Integer) {
						showProgressDialog((Integer) msg.obj);
					} else if (msg.obj instanceof String) {
						showProgressDialog((String) msg.obj);
					}
					break;
				case 1:
					hideProgressDialog();
					break;
			}
		}
	};
	/**
	 * Both actions added in onResume reach this receiver, but only the connectivity alert action
	 * opens the dialog.
	 */
	private BroadcastReceiver superReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent == null) {
				return;
			}
			if (intent.getAction().equals("com.shifeng.vip.ACTION_CONNECTVITY_ALERT")) {
				SuperActivity.this.show();
			}
		}
	};

	private void dismiss() {
		if (dialog != null && dialog.isShowing())
			dialog.dismiss();
	}

	/**
	 * Builds the alert dialog with back-dismissal disabled. Retry swaps the buttons for a progress
	 * bar for 500 ms, then restores them and checks the network. If it is up, it starts
	 * CheckConnectivityService and dismisses; otherwise the dialog stays open. Exit and the back
	 * key both only dismiss it.
	 */
	private void initAlertDialog() {
		dialog = new AlertDialog.Builder(this, R.style.Theme_AppCompat_Light_Dialog_Alert).create();
		dialog.setCancelable(false);
		final View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_connectivity, null);
		contentView.findViewById(R.id.retry_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				contentView.findViewById(R.id.retry_layout).setVisibility(View.INVISIBLE);
				contentView.findViewById(R.id.retry_progressbar).setVisibility(View.VISIBLE);
				// A no-argument Handler binds to the current thread's looper; here that is the
				// click's thread, so the delayed check runs back on the UI thread.
				new Handler() {
					@Override
					public void handleMessage(Message msg) {
						contentView.findViewById(R.id.retry_layout).setVisibility(View.VISIBLE);
						contentView.findViewById(R.id.retry_progressbar).setVisibility(View.INVISIBLE);
						if (SystemUtil.isNetworkAvailable()) {
							startService(new Intent(App.getInstance(), CheckConnectivityService.class));
							dismiss();
						}
					}
				}.sendEmptyMessageDelayed(0, 500);
			}
		});
		contentView.findViewById(R.id.retry_exit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				stop();
			}
		});
		dialog.setView(contentView);
		dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				// Reacting only to ACTION_UP makes one back press dismiss once rather than on both
				// key down and key up.
				if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
					stop();
				}
				return false;
			}
		});
	}

	private void show() {
		if (dialog != null && !dialog.isShowing()) {
			dialog.show();
		}
	}

	private void stop() {
		dismiss();
	}


	/**
	 * A viewId of -1 makes addFragmentIfNotExist add the fragment without a container, tagged with
	 * its class name.
	 */
	public void addBackgroundFragmentIfNotExist(FragmentCreator fragmentCreator) {
		this.addFragmentIfNotExist(fragmentCreator, -1, hasFragment());
	}


	/**
	 * The fragment gets a back stack entry only when the manager already holds a fragment, so the
	 * first one added is not pushed.
	 */
	public void addFragmentIfNotExist(FragmentCreator creator, int viewId) {
		this.addFragmentIfNotExist(creator, viewId, hasFragment());
	}

	/**
	 * The manager's list may contain null slots, so one non-null entry is needed for true; an
	 * empty or all-null list gives false.
	 */
	public boolean hasFragment() {
		List<Fragment> frgs = getSupportFragmentManager().getFragments();
		if (frgs != null && frgs.size() != 0) {
			for (Fragment fragment : frgs) {
				if (fragment != null) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Errors from dismissing are printed and swallowed, so this can be called at any lifecycle
	 * point.
	 */
	public void hideProgressDialog() {
		try {
			if (mProgressDialog != null && mProgressDialog.isShowing()) {
				mProgressDialog.dismiss();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean isLoading() {
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			return true;
		}
		return false;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.initAlertDialog();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		this.hideProgressDialog();
	}

	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

	}

	@Override
	public boolean onNavigationItemSelected(MenuItem item) {
		return false;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Dismisses the alert and unregisters the receiver, mirroring onResume. If the receiver is not
	 * registered, the resulting exception is printed rather than thrown.
	 */
	@Override
	public void onPause() {
		super.onPause();
		dismiss();
		try {
			unregisterReceiver(superReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public void onRestart() {
		super.onRestart();
	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	public void onResume() {
		super.onResume();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.shifeng.vip.ACTION_CONNECTVITY_ALERT");
		filter.addAction("com.shifeng.vip.ACTION_FLICK_ALERT");
		registerReceiver(superReceiver, filter);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	}

	/**
	 * Always replaces without a back stack entry, unlike the two-argument overload below, which
	 * adds one when fragments already exist.
	 */
	public void replaceFragment(FragmentCreator fragmentCreator, int viewId) {
		this.replaceFragmentIfNotExist(fragmentCreator, viewId, false);
	}

	public void replaceFragmentIfNotExist(FragmentCreator fragmentCreator, int viewId) {
		this.replaceFragmentIfNotExist(fragmentCreator, viewId, this.hasFragment());
	}

	/**
	 * True shows the dialog with the default loading text; false hides whatever dialog is current.
	 */
	@Override
	public void setLoading(boolean isLoading) {
		if (isLoading) {
			this.showProgressDialog(R.string.loading);
		} else {
			this.hideProgressDialog();
		}
	}

	/**
	 * On API 21 and up, content is laid out under a transparent status bar. From API 23, isDark
	 * adds the light-status-bar flag so the bar icons turn dark. On API 19 and 20 only the
	 * translucent status flag is set, and below 19 nothing changes.
	 */
	public void setStatusBarTrans(boolean isDark) {
		if (Build.VERSION.SDK_INT >= 21) {
			int options = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
			Window window = this.getWindow();
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager
					.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
			if (Build.VERSION.SDK_INT >= 23 && isDark) {   //Start if the status bar icon is dark
				options = options | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
			}
			window.getDecorView().setSystemUiVisibility(options);
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(Color.TRANSPARENT);
		} else if (Build.VERSION.SDK_INT >= 19 && Build.VERSION.SDK_INT < 21) {
			this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
	}

	public void showProgressDialog(int msgid) {
		this.showProgressDialog(msgid, false);
	}

	public void showToast(String msg) {
		ToastUtil.showMessage(msg);
	}

	public void showToastCustom(Object msg) {
		ToastUtil.showUserToast(msg);
	}

	/**
	 * The existence check uses the creator's tag. With viewId > 0 the fragment goes into that
	 * container under the same tag. Otherwise, for example with -1, it is added headless and
	 * tagged with its class name instead.
	 */
	public void addFragmentIfNotExist(FragmentCreator creator, int viewId, boolean addToBackStack) {
		if (this.getSupportFragmentManager().findFragmentByTag(creator.getFragmentTag()) == null){
			Fragment fragment = creator.onCreateFragment();
			FragmentTransaction transaction = this.getSupportFragmentManager()
					.beginTransaction();
			if (viewId > 0) {
				transaction.add(viewId, fragment, creator.getFragmentTag());
			} else {
				transaction.add(fragment, fragment.getClass()
						.getName());
			}
			if (addToBackStack) {
				transaction.addToBackStack(null);
			}
			transaction.commit();
		}
	}

	/**
	 * Replaces whatever is in viewId, but only if no fragment with the creator's tag already
	 * exists; otherwise nothing happens.
	 */
	public void replaceFragmentIfNotExist(FragmentCreator creator, int viewId, boolean addToBackStack) {
		if (getSupportFragmentManager().findFragmentByTag(creator.getFragmentTag()) == null){
			Fragment fragment = creator.onCreateFragment();
			FragmentTransaction transaction = this.getSupportFragmentManager()
					.beginTransaction();
			transaction.replace(viewId, fragment, creator.getFragmentTag());
			if (addToBackStack) {
				transaction.addToBackStack(null);
			}
			transaction.commit();
		}
	}

	public void showProgressDialog(String msg) {
		this.showProgressDialog(msg, false);
	}

	public void showToast(int msgid) {
		ToastUtil.showToast(msgid);
	}

	/**
	 * If the resource lookup fails, msg stays null, and the String overload then shows the default
	 * loading text.
	 */
	public void showProgressDialog(int msgid, boolean cancelable) {
		String msg = null;
		try {
			msg = this.getString(msgid);
		} catch (Exception e) {
			e.printStackTrace();
		}
		this.showProgressDialog(msg, cancelable);
	}

	/**
	 * Hides the previous dialog before creating a new one, so repeated calls never stack dialogs.
	 * An empty or null msg shows R.string.loading. Any exception is printed and swallowed, so the
	 * caller is not told whether the dialog appeared.
	 */
	public void showProgressDialog(String msg, boolean cancelable) {
		try {
			this.hideProgressDialog();
			mProgressDialog = new ProgressDialog(SuperActivity.this);
			mProgressDialog.setMessage((TextUtils.isEmpty(msg) ? getString(R.string.loading) : msg));
			mProgressDialog.setCancelable(cancelable);
			mProgressDialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
