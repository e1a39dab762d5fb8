/*
 * A settings screen for push notifications: five category switches, a master switch, sound and
 * vibration switches, and an optional time window. Each switch change is written straight to
 * PreferenceHelper under its own key, and onCreate restores every switch from those keys. The
 * master switch and the five category switches keep each other in step: toggling the master sets
 * all five and enables or disables the dependent controls, while setChecked turns the master on or
 * off when all five agree. The time window is edited with a start picker that chains into an end
 * picker. The two Calendar fields hold the pending values and are reloaded from preferences
 * whenever a choice is cancelled or rejected.
 */
package com.elvelin.framework.myself.activity;

import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.CompoundButton;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.elvelin.framework.base.SuperActivity;
import com.elvelin.framework.widget.MySelfSwitchButton;
import com.shifeng.vip.R;

import app.util.DateUtil;
import app.util.PreferenceHelper;

import java.util.Calendar;

public class MySetPushActivity extends SuperActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
	/**
	 * Handler bound to the looper of the thread that constructs the activity; only fullScroll uses
	 * it, to defer the scroll.
	 */
	private Handler mHandler = new Handler();
	/**
	 * Working copies of the window's start and end; the pickers edit only hour and minute, and the
	 * date part comes from initCalendar.
	 */
	private Calendar calendar_start = Calendar.getInstance();
	private Calendar calendar_end = Calendar.getInstance();

	/**
	 * Scrolls to the bottom so rows just shown by the time switch come into view; it is posted
	 * rather than run directly so it happens after the current callback returns, once the
	 * visibility change can be laid out.
	 */
	private void fullScroll() {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				((ScrollView) findViewById(R.id.scrollview)).fullScroll(ScrollView.FOCUS_DOWN);
			}
		});
	}

	private void initCalendar() {
		// Both times are stored as millisecond offsets from DateUtil.startOfDay and default to 0
		// when never set; adding today's startOfDay rebuilds them as times on the current day,
		// e.g. a stored offset of 28,800,000 ms puts the calendar eight hours after today's start
		// of day.
		long start = PreferenceHelper.getInstance().getPrefs().getLong("push_start_time", 0);
		long end = PreferenceHelper.getInstance().getPrefs().getLong("push_end_time", 0);

		long time = DateUtil.startOfDay(System.currentTimeMillis());
		calendar_start.setTimeInMillis(start + time);
		calendar_end.setTimeInMillis(end + time);
	}

	/** Syncs the master switch with the state of the individual push switches. */
	private void setChecked() {

		// Only the two extremes change the master: all five on sets it and its preference to true,
		// and all five off sets both to false; a mix leaves the master as it was.
		if (((MySelfSwitchButton) findViewById(R.id.switch_school)).isChecked() && ((MySelfSwitchButton) findViewById(R.id.switch_system)).isChecked()
				&& ((MySelfSwitchButton) findViewById(R.id.switch_newproduct)).isChecked() && ((MySelfSwitchButton) findViewById(R.id.switch_order)).isChecked()
				&& ((MySelfSwitchButton) findViewById(R.id.switch_account)).isChecked()) {
			((MySelfSwitchButton) findViewById(R.id.switch_btn)).setChecked(true);
			PreferenceHelper.getInstance().putBoolean3("push_switch", true);
		} else if (!((MySelfSwitchButton) findViewById(R.id.switch_school)).isChecked() && !((MySelfSwitchButton) findViewById(R.id.switch_system)).isChecked()
				&& !((MySelfSwitchButton) findViewById(R.id.switch_newproduct)).isChecked() && !((MySelfSwitchButton) findViewById(R.id.switch_order)).isChecked()
				&& !((MySelfSwitchButton) findViewById(R.id.switch_account)).isChecked()) {
			((MySelfSwitchButton) findViewById(R.id.switch_btn)).setChecked(false);
			PreferenceHelper.getInstance().putBoolean3("push_switch", false);
		}
	}

	/**
	 * Greys out or re-enables every control that depends on the master, including sound, vibration
	 * and the time window; the master switch itself is not touched, so it can always be turned
	 * back on.
	 */
	private void setEnabled(boolean enabled) {

		findViewById(R.id.switch_school).setEnabled(enabled);
		findViewById(R.id.switch_system).setEnabled(enabled);
		findViewById(R.id.switch_newproduct).setEnabled(enabled);
		findViewById(R.id.switch_order).setEnabled(enabled);
		findViewById(R.id.switch_account).setEnabled(enabled);

		findViewById(R.id.switch_sound).setEnabled(enabled);
		findViewById(R.id.switch_vibrate).setEnabled(enabled);
		findViewById(R.id.switch_time).setEnabled(enabled);
		findViewById(R.id.switch_time_text).setEnabled(enabled);
	}

	/** 设置结束时间 */
	private void showEndTimePickerDialog() {
		TimePickerDialog timePickerDialog = new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
			@Override
			public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
				calendar_end.set(Calendar.HOUR_OF_DAY, hourOfDay);
				calendar_end.set(Calendar.MINUTE, minute);

				// Rejects any end at or before the start, e.g. start 22:00 and end 06:00; since
				// both calendars sit on the same day, a window cannot wrap past midnight. On
				// rejection initCalendar discards both the new end and the start picked in the
				// previous dialog, restoring the saved pair.
				if (calendar_end.getTimeInMillis() <= calendar_start.getTimeInMillis()) {
					showToast("结束时间必须大于开始时间");
					initCalendar();
				} else {
					// Both values are saved only here, once the pair is valid, as offsets from
					// today's startOfDay, which matches how initCalendar reads them back.
					PreferenceHelper.getInstance().putLong2("push_start_time",
							calendar_start.getTimeInMillis() - DateUtil.startOfDay(System.currentTimeMillis()));
					PreferenceHelper.getInstance().putLong2("push_end_time",
							calendar_end.getTimeInMillis() - DateUtil.startOfDay(System.currentTimeMillis()));
				}

				// Runs on both branches so the label shows either the new window or the restored
				// one.
				showTimeText();
			}
		}, calendar_end.get(Calendar.HOUR_OF_DAY), calendar_end.get(Calendar.MINUTE), true);

		timePickerDialog.setTitle("设置结束时间");
		// Cancelling this dialog and pressing its negative button both roll back, because the
		// start set in the previous dialog is still unsaved at this point.
		timePickerDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {

				initCalendar();
				showTimeText();
			}
		});
		timePickerDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.cancel), new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

				initCalendar();
				showTimeText();
			}
		});
		timePickerDialog.show();
	}

	/** 设置开始时间 */
	private void showStartTimePickerDialog() {
		TimePickerDialog timePickerDialog = new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
			@Override
			public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
				// Only the in-memory start changes here; it is persisted together with the end in
				// the end dialog, so the user is sent straight on to that dialog.
				calendar_start.set(Calendar.HOUR_OF_DAY, hourOfDay);
				calendar_start.set(Calendar.MINUTE, minute);

				showTimeText();

				showEndTimePickerDialog();
			}
		}, calendar_start.get(Calendar.HOUR_OF_DAY), calendar_start.get(Calendar.MINUTE), true);

		timePickerDialog.setTitle("设置开始时间");
		// Cancelling the start dialog reloads both times from preferences and drops any unsaved
		// edit.
		timePickerDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.cancel), new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

				initCalendar();
				showTimeText();
			}
		});
		timePickerDialog.show();
	}

	private void showTimeText() {
		((TextView) findViewById(R.id.switch_time_text))
				.setText(DateUtil.formatHourMinute(calendar_start.getTimeInMillis()) + "~" + DateUtil.formatHourMinute(calendar_end.getTimeInMillis()));
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// For the five category switches, setChecked runs first and reads view states that already
		// reflect this change, and then the category's own preference is written.
		switch (buttonView.getId()) {
		case R.id.switch_school:
			setChecked();
			PreferenceHelper.getInstance().putBoolean3("push_school", isChecked);
			break;
		case R.id.switch_system:
			setChecked();
			PreferenceHelper.getInstance().putBoolean3("push_system", isChecked);
			break;
		case R.id.switch_newproduct:
			setChecked();
			PreferenceHelper.getInstance().putBoolean3("push_newproduct", isChecked);
			break;
		case R.id.switch_order:
			setChecked();
			PreferenceHelper.getInstance().putBoolean3("push_order", isChecked);
			break;
		case R.id.switch_account:
			setChecked();
			PreferenceHelper.getInstance().putBoolean3("push_account", isChecked);
			break;
		case R.id.switch_sound:
			PreferenceHelper.getInstance().putBoolean3("notification_sound", isChecked);
			break;
		case R.id.switch_vibrate:
			PreferenceHelper.getInstance().putBoolean3("notification_vibrate", isChecked);
			break;
		case R.id.switch_time:
			PreferenceHelper.getInstance().putBoolean3("push_time", isChecked);

			// The time window rows are shown only while the time switch is on.
			findViewById(R.id.switch_time_line).setVisibility(isChecked ? View.VISIBLE : View.GONE);
			findViewById(R.id.switch_time_layout).setVisibility(isChecked ? View.VISIBLE : View.GONE);

			fullScroll();

			break;
		// If these switches notify listeners as CompoundButton does, each one that actually
		// changes re-enters this method, writing its preference and calling setChecked, which then
		// agrees with the master because all five now match.
		case R.id.switch_btn:
			((MySelfSwitchButton) findViewById(R.id.switch_school)).setChecked(isChecked);
			((MySelfSwitchButton) findViewById(R.id.switch_system)).setChecked(isChecked);
			((MySelfSwitchButton) findViewById(R.id.switch_newproduct)).setChecked(isChecked);
			((MySelfSwitchButton) findViewById(R.id.switch_order)).setChecked(isChecked);
			((MySelfSwitchButton) findViewById(R.id.switch_account)).setChecked(isChecked);

			setEnabled(isChecked);

			PreferenceHelper.getInstance().putBoolean3("push_switch", isChecked);
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.actionbar_back:
			finish();
			break;
		case R.id.switch_time_text:
			showStartTimePickerDialog();
			break;
		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting_push);
		setSupportActionBar((Toolbar) this.findViewById(R.id.toolbar));

		getSupportActionBar().show();
		ActionBar.LayoutParams params = new ActionBar.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER);
		View _view = getLayoutInflater().inflate(R.layout.actionbar_view, null);
		getSupportActionBar().setCustomView(_view, params);
		getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);

		((TextView) findViewById(R.id.actionbar_title)).setText(R.string.myset_pushset);

		this.findViewById(R.id.actionbar_back).setOnClickListener(this);
		this.findViewById(R.id.switch_time_text).setOnClickListener(this);

		((MySelfSwitchButton) findViewById(R.id.switch_btn)).setChecked(PreferenceHelper.getInstance().getPrefs().getBoolean("push_switch", false));
		((MySelfSwitchButton) findViewById(R.id.switch_school)).setChecked(PreferenceHelper.getInstance().getPrefs().getBoolean("push_school", false));
		((MySelfSwitchButton) findViewById(R.id.switch_system)).setChecked(PreferenceHelper.getInstance().getPrefs().getBoolean("push_system", false));
		((MySelfSwitchButton) findViewById(R.id.switch_newproduct))
				.setChecked(PreferenceHelper.getInstance().getPrefs().getBoolean("push_newproduct", false));
		((MySelfSwitchButton) findViewById(R.id.switch_order)).setChecked(PreferenceHelper.getInstance().getPrefs().getBoolean("push_order", false));
		((MySelfSwitchButton) findViewById(R.id.switch_account)).setChecked(PreferenceHelper.getInstance().getPrefs().getBoolean("push_account", false));

		((MySelfSwitchButton) findViewById(R.id.switch_sound))
				.setChecked(PreferenceHelper.getInstance().getPrefs().getBoolean("notification_sound", false));
		((MySelfSwitchButton) findViewById(R.id.switch_vibrate))
				.setChecked(PreferenceHelper.getInstance().getPrefs().getBoolean("notification_vibrate", false));
		((MySelfSwitchButton) findViewById(R.id.switch_time)).setChecked(PreferenceHelper.getInstance().getPrefs().getBoolean("push_time", false));
		// Row visibility is restored from the same preference the time switch reads. Every state
		// here is restored before any listener is attached, so restoring writes nothing back to
		// preferences.
		findViewById(R.id.switch_time_line).setVisibility(PreferenceHelper.getInstance().getPrefs().getBoolean("push_time", false) ? View.VISIBLE : View.GONE);
		findViewById(R.id.switch_time_layout).setVisibility(PreferenceHelper.getInstance().getPrefs().getBoolean("push_time", false) ? View.VISIBLE : View.GONE);

		((MySelfSwitchButton) findViewById(R.id.switch_btn)).setOnCheckedChangeListener(this);
		((MySelfSwitchButton) findViewById(R.id.switch_school)).setOnCheckedChangeListener(this);
		((MySelfSwitchButton) findViewById(R.id.switch_system)).setOnCheckedChangeListener(this);
		((MySelfSwitchButton) findViewById(R.id.switch_newproduct)).setOnCheckedChangeListener(this);
		((MySelfSwitchButton) findViewById(R.id.switch_order)).setOnCheckedChangeListener(this);
		((MySelfSwitchButton) findViewById(R.id.switch_account)).setOnCheckedChangeListener(this);

		((MySelfSwitchButton) findViewById(R.id.switch_sound)).setOnCheckedChangeListener(this);
		((MySelfSwitchButton) findViewById(R.id.switch_vibrate)).setOnCheckedChangeListener(this);
		((MySelfSwitchButton) findViewById(R.id.switch_time)).setOnCheckedChangeListener(this);

		// Dependent controls start enabled or disabled to match the saved master switch, as
		// onCheckedChanged would leave them.
		setEnabled(PreferenceHelper.getInstance().getPrefs().getBoolean("push_switch", false));

		// initCalendar must run before showTimeText, or the label would show the current time that
		// both calendars were created with.
		initCalendar();

		showTimeText();
	}
}
