/*
 * An AlertDialog that wraps one DatePicker inflated from a layout, with OK and Cancel buttons that
 * both route to this dialog's onClick. Only the positive button reports the picker's current year,
 * month and day to the supplied listener, so cancel and dismissal report nothing. When the dialog
 * is built with haveDay false, reflection hides the day column, leaving year and month. The
 * picker's date is written into the saved instance state and read back on restore, so a recreated
 * dialog shows the same date.
 */
package com.elvelin.framework.myself.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;

import com.shifeng.vip.R;

import java.lang.reflect.Field;

public class DoubleDatePickerDialog extends AlertDialog implements DialogInterface.OnClickListener, DatePicker.OnDateChangedListener {
    private static final String END_DAY = "end_day";
    private static final String END_MONTH = "end_month";
    private static final String END_YEAR = "end_year";
    private static final String START_DAY = "start_day";
    private static final String START_MONTH = "start_month";
    private static final String START_YEAR = "start_year";
    /**
     * Looked up by R.id.datePickerStart in the inflated layout; every date read and write in this
     * class goes through it.
     */
    private final DatePicker mDatePicker_start;
    /**
     * May be null, in which case tryNotifyDateSet reports nothing.
     */
    private final OnDateSetListener mCallBack;

    /**
     * Receives the chosen date; monthOfYear is DatePicker's zero-based month, so March arrives as
     * 2.
     */
    public static interface OnDateSetListener{
        void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth);
    }

    /**
     * Delegates with theme 0 and haveDay true, giving a full year, month and day picker.
     */
    public DoubleDatePickerDialog(Context context, OnDateSetListener callBack,
            int startYear, int startMonthOfYear, int startDayOfMonth) {
        this(context, 0, callBack, startYear, startMonthOfYear, startDayOfMonth);
    }

    // 通过反射隐藏 DatePicker 中日的选择框
    private void hidDay(DatePicker mDatePicker) {
        try {
            // Two layouts are handled: day fields reached through an inner object held in
            // mDelegate, and day fields declared directly on the picker's class; any field named
            // mDaySpinner or mDayPicker at either level is set to GONE.
            Field[] fs_start = mDatePicker.getClass().getDeclaredFields();
            for (Field field : fs_start) {
                if (field.getName().equals("mDelegate")) {
                    field.setAccessible(true);
                    Object inner_dp = field.get(mDatePicker);
                    Field[] inner_Fields = inner_dp.getClass().getDeclaredFields();
                    for (Field f_field : inner_Fields) {
                        if ("mDaySpinner".equals(f_field.getName())
                                || "mDayPicker".equals(f_field.getName())) {
                            f_field.setAccessible(true);
                            View dayPicker_noneed = (View) f_field.get(inner_dp);
                            dayPicker_noneed.setVisibility(View.GONE);
                        }
                    }
                } else if ("mDaySpinner".equals(field.getName())
                        || "mDayPicker".equals(field.getName())) {
                    field.setAccessible(true);
                    Object dayPicker = field.get(mDatePicker);
                    ((View) dayPicker).setVisibility(View.GONE);
                }
            }
        } catch (SecurityException e) {
            // A reflection failure is only logged, and the day column stays visible.
            Log.d("ERROR", e.getMessage());
        } catch (IllegalArgumentException e) {
            Log.d("ERROR", e.getMessage());
        } catch (IllegalAccessException e) {
            Log.d("ERROR", e.getMessage());
        }

    }

    private void tryNotifyDateSet() {
        if (mCallBack != null) {
            // Clearing focus before reading lets a spinner still being edited give up its pending
            // text, so the reported date matches what is shown.
            mDatePicker_start.clearFocus();
            mCallBack.onDateSet(mDatePicker_start, mDatePicker_start.getYear(),
                    mDatePicker_start.getMonth(), mDatePicker_start.getDayOfMonth());
        }
    }

    public DatePicker getDatePickerStart() {
        return mDatePicker_start;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // BUTTON_NEGATIVE also arrives here but is ignored; AlertDialog dismisses itself after
        // either button.
        if (which == DialogInterface.BUTTON_POSITIVE) {
            tryNotifyDateSet();
        }
    }

    public void onDateChanged(DatePicker view, int year, int month, int day) {
        // Only events from the datePickerStart picker are handled; init stores the new date and
        // keeps this dialog as the listener.
        switch (view.getId()) {
            case R.id.datePickerStart:
                mDatePicker_start.init(year, month, day, this);
                break;
        }
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        // These keys are the ones written by onSaveInstanceState; Bundle.getInt yields 0 for any
        // absent key.
        int year_start = savedInstanceState.getInt(START_YEAR);
        int month_start = savedInstanceState.getInt(START_MONTH);
        int day_start = savedInstanceState.getInt(START_DAY);
        mDatePicker_start.init(year_start, month_start, day_start, this);

    }

    @Override
    public Bundle onSaveInstanceState() {
        // The bundle from super keeps the dialog's own view state, and the three start keys are
        // added beside it for onRestoreInstanceState.
        Bundle state = super.onSaveInstanceState();
        state.putInt(START_YEAR, mDatePicker_start.getYear());
        state.putInt(START_MONTH, mDatePicker_start.getMonth());
        state.putInt(START_DAY, mDatePicker_start.getDayOfMonth());

        return state;
    }

    @Override
    public void onStop() {
        // The date is reported only from the positive button in onClick, not on stop.
        super.onStop();
    }

    public void updateStartDate(int year, int monthOfYear, int dayOfMonth) {
        // updateDate moves the shown date without re-registering a listener; the month is
        // zero-based, so passing 11 selects December.
        mDatePicker_start.updateDate(year, monthOfYear, dayOfMonth);
    }

    public DoubleDatePickerDialog(Context context, int theme, OnDateSetListener callBack,
            int startYear, int startMonthOfYear, int startDayOfMonth) {
        // Keeps the day column by passing haveDay true.
        this(context, theme, callBack, startYear, startMonthOfYear, startDayOfMonth, true);
    }

    public DoubleDatePickerDialog(Context context, int theme, OnDateSetListener callBack,
            int startYear, int startMonthOfYear, int startDayOfMonth, boolean haveDay) {
        super(context, theme);

        // Both buttons registered below send their clicks to onClick, which reads this callback.
        this.mCallBack = callBack;
        //获取基类的上下文 就是中AlertDialog这个类的上下文
        Context themeContext = getContext();
        //设置对话框确定和取消按钮的点击监听事件
        setButton(BUTTON_POSITIVE, "确定", this);
        setButton(BUTTON_NEGATIVE, "取消", this);
        //设置整个对话框的图标为0
        setIcon(0);
        //获取布局填充器(服务) 作用是加载布局文件
        LayoutInflater inflater = (LayoutInflater) themeContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        //获取自定义对话框布局文件
        View view = inflater.inflate(R.layout.date_picker_dialog, null);
        //将布局文件 view 添加到 AlertDialog里面去
        this.setView(view);

        //用findViewById的方法获取对话框中布局里面的DatePicker控件
        mDatePicker_start = view.findViewById(R.id.datePickerStart);
        //初始化日期选择器上的年月日
        mDatePicker_start.init(startYear, startMonthOfYear, startDayOfMonth, this);
        //不需要日时隐藏日的选择框
        if (!haveDay) hidDay(mDatePicker_start);

    }
}
