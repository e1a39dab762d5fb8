/*
 * Presents a three-tile grid of image buttons for managing the legal-person signing setup and
 * routes each tap to a screen or an action. onCreate lays the window out edge to edge, then sizes
 * the status-bar overlays and bottom padding from the window insets. The adapter is attached only
 * after the grid has been laid out, so each tile can be a third of the grid's width. Tile
 * positions map in order to the drawables in the item list: changing the authorized person,
 * changing that person's phone number, and resetting signing after a confirmation dialog. A
 * successful reset is announced through an app-wide dialog event and a local broadcast with the
 * RESET action.
 */
package com.elvelin.framework.cloud_sign;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.shared.AppEvents;
import app.async.ActivityTask;
import app.jalnevel.JalneVelApi;

import com.elvelin.framework.base.SuperActivity;
import com.shifeng.vip.R;

import java.util.ArrayList;
import java.util.List;

public class JalneVelLegalPersonManagementAct extends SuperActivity {
	/**
	 * Action string of the local broadcast sent after a successful reset; receivers must register
	 * for this exact value.
	 */
	public static final String RESET = "RESET";

	private void change_authorized_person() {
		Intent intent = new Intent(getApplicationContext(), ActiveJalneVelInfoActivity.class);
		intent.putExtra("inEnhancedChangeMode", true);
		startActivity(intent);
	}

	private void change_authorized_person_phone_num() {
		Intent intent = new Intent(getApplicationContext(), JalneVelChangePhoneActivity.class);
		startActivity(intent);
	}

	private void reset_cloud_sign() {
		// Nothing is sent until the user confirms; the negative button has a null listener, so
		// cancel only dismisses the dialog.
		new AlertDialog.Builder(this).setTitle("警告").setMessage(R.string.reset_cloud_sign_msg).setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The request runs through an ActivityTask bound to this activity with a loading
				// message, and onData receives the server's Boolean result.
				JalneVelApi.resetSigning(new ActivityTask<Boolean>(JalneVelLegalPersonManagementAct.this, getString(R.string.loading)) {
					@Override
					public void onData(Boolean res) {
						// A null or false result does nothing, so neither the event nor the
						// broadcast fires unless the reset succeeded.
						if (res != null && res) {
							AppEvents.dialogEvent.postToAll(true);
							// LocalBroadcastManager delivers only to receivers registered inside
							// this app process.
							LocalBroadcastManager.getInstance(JalneVelLegalPersonManagementAct.this).sendBroadcast(new Intent(RESET));
						}
					}
				});
			}
		}).setNegativeButton(R.string.cancel, null).show();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Lets the content draw behind the system bars, so the inset listener below must reserve
		// room for them itself.
		WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
		setContentView(R.layout.activity_legal_person_management);

		// Size the top overlays to the status bar and pad the bottom for the navigation bar
		getWindow().getDecorView().setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
			@Override
			public WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
				WindowInsetsCompat windowInsets = WindowInsetsCompat.toWindowInsetsCompat(insets);
				int statusBar = windowInsets.getInsets(WindowInsetsCompat.Type.statusBars()).top;

				View view = findViewById(R.id.overlap);
				ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
				// Example: a 24 px status-bar top inset makes the overlap view exactly 24 px tall,
				// and the crop overlay below gets the same height.
				layoutParams.height = statusBar;
				view.setLayoutParams(layoutParams);

				view = findViewById(R.id.overlay_crop);
				layoutParams = view.getLayoutParams();
				layoutParams.height = statusBar;
				view.setLayoutParams(layoutParams);

				// Only the bottom is padded because the top is covered by the overlays; this keeps
				// the grid clear of the navigation bar.
				getWindow().getDecorView().setPaddingRelative(0, 0, 0, windowInsets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom);
				// Returns the insets unconsumed so child views still receive them.
				return insets;
			}
		});

		final GridView gridView = (GridView) findViewById(R.id.gridView);
		// The order of these drawables fixes what each grid position does in the click listener
		// below.
		final List<Integer> items = new ArrayList<>();
		items.add(R.drawable.yunqianzhang_genghuanshouquanren);
		items.add(R.drawable.yunqianzhang_xiugaishouquanrenshoujihao);
		items.add(R.drawable.yunqianzhang_chongzhiyunqianzhang);

		// Three columns: the item size is known only after layout
		gridView.post(new Runnable() {
			@Override
			public void run() {
				// Example: a 1080 px wide grid gives 360 px square tiles; integer division drops
				// any remainder, so 1000 px gives 333.
				gridView.setAdapter(new JalneVelLegalPersonManagementAdapter(gridView.getWidth() / 3, items));
			}
		});

		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Positions outside 0 to 2 are ignored, so adding a tile needs a matching branch
				// here.
				if (position == 0) {
					change_authorized_person();
				} else if (position == 1) {
					change_authorized_person_phone_num();
				} else if (position == 2) {
					reset_cloud_sign();
				}
			}
		});
	}
}
