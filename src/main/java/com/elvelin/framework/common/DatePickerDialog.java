/*
 * A non-cancelable date or month picker dialog. newInstance puts the callback and the mode in
 * static fields before it constructs the fragment, and each instance captures that callback when
 * it is built. After the view exists, createUI sets the title, hides the day spinner in MONTH
 * mode, starts the picker at today's date and seeds the chosen values. onDateChanged keeps those
 * values current, and confirm checks them, reports them through the static listener and dismisses.
 * onDestroy clears the static listener only if no newer newInstance call has replaced it.
 */
package com.elvelin.framework.common;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.DatePicker;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.shifeng.vip.R;

import app.util.ToastUtil;

import java.util.Calendar;

public class DatePickerDialog extends SuperDialogFragment implements DatePicker.OnDateChangedListener {
    /**
     * Shared by every instance: newInstance sets it, confirm reads it and onDestroy may clear it.
     */
    private static DatePickerListener onListener;
    @BindView(R.id.date_picker)
    public DatePicker datePicker;
    @BindView(com.shifeng.vip.R.id.title)
    public TextView titleText;
    /**
     * Also shared by every instance. Only "MONTH" selects month mode; any other value behaves as
     * day mode, and the latest newInstance call decides the mode for any dialog that builds its UI
     * afterwards.
     */
    private static String DateType = "DAY";
    /**
     * Zero means nothing has been chosen yet. The month is kept 1-based (1 to 12), so zero can
     * never be a real month.
     */
    private int chooseYear = 0;
    private int chooseMonth = 0;
    private int chooseDay = 0;
    /**
     * Field initializers run during the constructor call inside newInstance, after onListener has
     * been assigned, so this holds the callback meant for this instance.
     */
    private DatePickerListener createdListener = onListener;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The check means destroying an older dialog does not drop the callback that a newer
        // newInstance call installed.
        if (onListener == createdListener) {
            onListener = null;
        }
    }

    public static DatePickerDialog newInstance(DatePickerListener onDataListener) {
        onListener = onDataListener;
        // Resets the mode so that an earlier MONTH call does not carry over into this day picker.
        DateType = "DAY";
        Bundle args = new Bundle();
        DatePickerDialog fragment = new DatePickerDialog();
        // The arguments bundle stays empty; the callback and the mode travel through the static
        // fields instead.
        fragment.setArguments(args);
        return fragment;
    }

    public static DatePickerDialog newInstance(DatePickerListener onDataListener, String dateType) {
        onListener = onDataListener;
        DateType = dateType;
        Bundle args = new Bundle();
        DatePickerDialog fragment = new DatePickerDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @OnClick
    public void close() {
        dismiss();
    }

    @OnClick
    public void confirm() {
        // Month mode checks only year and month, but the callback still receives the current day
        // value.
        if (DateType.equals("MONTH")) {
            int year = this.chooseYear;
            if (year == 0 || this.chooseMonth == 0) {
                ToastUtil.showMessage("请选择月份");
                return;
            }
        } else {
            int year = this.chooseYear;
            if (year == 0 || this.chooseMonth == 0 || this.chooseDay == 0) {
                ToastUtil.showMessage("请选择日期");
                return;
            }
        }
        // Copied into a local before the null check, because onListener is static and can be
        // reassigned.
        DatePickerListener datePickerListener = onListener;
        if (datePickerListener != null) {
            datePickerListener.datePickerCallBack(this.chooseYear, this.chooseMonth, this.chooseDay);
        }
        // A failed check returns early and leaves the dialog open; otherwise it dismisses, even
        // when no listener is set.
        dismiss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With this off, neither the back key nor an outside touch dismisses the dialog, so close
        // or confirm are the only ways out.
        setCancelable(false);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawableResource(R.drawable.transparent);
        return inflater.inflate(R.layout.dialog_date_picker, null);
    }

    @Override
    public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        this.chooseYear = year;
        // DatePicker reports months 0-based. For example, March arrives as 2 and is stored as 3.
        this.chooseMonth = monthOfYear + 1;
        this.chooseDay = dayOfMonth;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding must come before createUI, which uses titleText and datePicker.
        ButterKnife.bind(this, view);
        createUI();
    }

    private void createUI() {
        if (DateType.equals("MONTH")) {
            this.titleText.setText("请选择月份");
            // hide the system day spinner when only a month is picked
            int daySpinnerId = Resources.getSystem().getIdentifier("day", "id", "android");
            // The lookup can yield no id or no view, depending on how the picker is laid out;
            // either way every spinner stays visible.
            if (daySpinnerId != 0) {
                View daySpinner = this.datePicker.findViewById(daySpinnerId);
                if (daySpinner != null) {
                    daySpinner.setVisibility(View.GONE);
                }
            }
        } else {
            this.titleText.setText("请选择日期");
        }
        Calendar date = Calendar.getInstance();
        int year = date.get(1);
        int month = date.get(2);
        int day = date.get(5);
        // The month goes in unchanged because the picker takes the same 0-based form. init does
        // not report the starting date to the listener, so the fields below are seeded here
        // directly.
        this.datePicker.init(year, month, day, this);
        this.chooseYear = year;
        this.chooseMonth = month + 1;
        this.chooseDay = day;
    }

    /**
     * The month is 1-based, and the day is passed even in month mode.
     */
    public interface DatePickerListener {
        void datePickerCallBack(int year, int month, int day);
    }
}
