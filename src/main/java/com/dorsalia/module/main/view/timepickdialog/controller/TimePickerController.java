package com.dorsalia.module.main.view.timepickdialog.controller;

import android.view.View;

import com.dorsalia.module.main.R;
import com.dorsalia.module.main.view.timepickdialog.TimePickerView;
import com.dorsalia.module.main.view.timepickdialog.lib.WheelView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Drives the year, month and day wheels (ids year, month, day) inside a picker layout. The day
 * wheel follows the month length of the selected year and month. Each wheel change the user makes
 * is reported as "yyyy-MM-dd" text, which dateFormat parses.
 */
public class TimePickerController {
    public static final DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    private static final int START_YEAR = 1900;
    private static final int END_YEAR = 2100;

    private final WheelView yearWheel;
    private final WheelView monthWheel;
    private final WheelView dayWheel;
    private OnTimeSelectListener onTimeSelectListener;

    public interface OnTimeSelectListener {
        void onTimeSelect(String time);
    }

    /**
     * YEAR_MONTH_DAY, the only type, uses all three wheels.
     */
    public TimePickerController(View view, TimePickerView.Type type) {
        yearWheel = view.findViewById(R.id.year);
        monthWheel = view.findViewById(R.id.month);
        dayWheel = view.findViewById(R.id.day);
        yearWheel.setLabel("年");
        monthWheel.setLabel("月");
        dayWheel.setLabel("日");
        yearWheel.setItems(range(START_YEAR, END_YEAR));
        monthWheel.setItems(range(1, 12));
        WheelView.OnItemSelectedListener monthChange = index -> {
            updateDays();
            notifyTimeSelected();
        };
        yearWheel.setOnItemSelectedListener(monthChange);
        monthWheel.setOnItemSelectedListener(monthChange);
        dayWheel.setOnItemSelectedListener(index -> notifyTimeSelected());
    }

    /**
     * month is zero-based like Calendar.MONTH; day starts at 1. Years outside 1900-2100 are pinned
     * to the nearest end. Does not call the listener.
     */
    public void setDate(int year, int month, int day) {
        yearWheel.setCurrentItem(Math.max(0, Math.min(year, END_YEAR) - START_YEAR));
        monthWheel.setCurrentItem(month);
        updateDays();
        dayWheel.setCurrentItem(day - 1);
    }

    public void setOnTimeSelectListener(OnTimeSelectListener listener) {
        this.onTimeSelectListener = listener;
    }

    public String getTime() {
        return String.format(Locale.US, "%d-%02d-%02d", START_YEAR + yearWheel.getCurrentItem(),
                monthWheel.getCurrentItem() + 1, dayWheel.getCurrentItem() + 1);
    }

    // A day past the end of the new month moves to its last day, e.g. 31 March to 30 April.
    private void updateDays() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(START_YEAR + yearWheel.getCurrentItem(), monthWheel.getCurrentItem(), 1);
        int days = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        int day = dayWheel.getCurrentItem();
        dayWheel.setItems(range(1, days));
        dayWheel.setCurrentItem(Math.min(day, days - 1));
    }

    private void notifyTimeSelected() {
        if (onTimeSelectListener != null) {
            onTimeSelectListener.onTimeSelect(getTime());
        }
    }

    private static List<Integer> range(int from, int to) {
        List<Integer> values = new ArrayList<>();
        for (int i = from; i <= to; i++) {
            values.add(i);
        }
        return values;
    }
}
