package com.zalvifen.classic.view.timepickdialog.helper;

import android.app.DatePickerDialog;
import android.view.View;
import android.widget.DatePicker;

import com.zalvifen.classic.view.timepickdialog.TimePickerView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Lets the user pick a date through the given view: a click opens a date picker set to the current
 * date, and a chosen date is reported as text in {@link #DATE_FORMAT}.
 */
public class TimePickerHelper {

    public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

    private final View view;
    private final Calendar date = Calendar.getInstance();
    private OnDateSelectedListener listener;

    public interface OnDateSelectedListener {
        void onDateSelected(String date);
    }

    /**
     * Only {@link TimePickerView.Type#YEAR_MONTH_DAY} exists, so the type picks no other fields.
     */
    public TimePickerHelper(View view, TimePickerView.Type type) {
        this.view = view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPicker();
            }
        });
    }

    /**
     * The month is zero-based, as in {@link Calendar}.
     */
    public void setDate(int year, int month, int day) {
        date.set(year, month, day);
    }

    public void setOnDateSelectedListener(OnDateSelectedListener listener) {
        this.listener = listener;
    }

    private void showPicker() {
        new DatePickerDialog(view.getContext(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker picker, int year, int month, int dayOfMonth) {
                setDate(year, month, dayOfMonth);
                if (listener != null) {
                    listener.onDateSelected(DATE_FORMAT.format(date.getTime()));
                }
            }
        }, date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH)).show();
    }
}
