/*
 * Presents a full-screen, top-anchored dialog with year, month and day wheels that start at the
 * date in time. Each wheel change is parsed into countdown and time; in PROGRESS mode a date
 * before today is first moved forward by limitTime, which also resets the wheels. In DIYCOUNTDOWN
 * and PROGRESS modes each change goes to the TimeListener, and confirm sends the last value again
 * before closing. The confirm and cancel buttons both close through dismiss, which then fires the
 * CancelListener.
 */
package com.dorsalia.module.main.view.pop;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.dorsalia.lib.log.Logger;
import com.dorsalia.module.main.R;
import com.dorsalia.module.main.bean.countDown.Countdown;
import com.dorsalia.module.main.view.timepickdialog.TimePickerView;
import com.dorsalia.module.main.view.timepickdialog.controller.TimePickerController;
import com.dorsalia.module.main.view.timepickdialog.lib.WheelView;
import com.dorsalia.module.main.widget.ui.fragment.edit.BottomDialogFragment;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * @PackageName com.dorsalia.module.main.view.pop
 */
public class TimeSelectDialog extends BottomDialogFragment implements View.OnClickListener {
    public enum UseLocationType {
        DIYCOUNTDOWN, PROGRESS;
    }

    private Countdown countdown = new Countdown();
    /**
     * Milliseconds used to place the wheels at creation and updated on each parsed selection;
     * confirm sends whatever it holds, so with no change it returns the starting value.
     */
    private long time;
    private WheelView yearWheel;
    private WheelView monthWheel;
    private WheelView dayWheel;
    private TimePickerController picker;
    private TimeListener timeListener;
    private CancelListener cancelListener;
    private ImageView confirmButton, cancelButton;
    private LinearLayout container;
    private int pickerHeight;
    /**
     * Null when a constructor without a type was used, which turns off per-change callbacks, the
     * title change and the past-date correction.
     */
    private UseLocationType locationType;

    /**
     * Fragments are re-created through this public no-argument constructor; such an instance has
     * no listeners and time 0, and onCreate dismisses it when restoring.
     */
    public TimeSelectDialog() {
    }

    public TimeSelectDialog(long time, TimeListener timeListener) {
        this.time = time;
        this.timeListener = timeListener;
    }

    private void initViews(View view) {
        container = view.findViewById(R.id.timepicker);
        yearWheel = container.findViewById(R.id.year);
        monthWheel = container.findViewById(R.id.month);
        dayWheel = container.findViewById(R.id.day);
        confirmButton = view.findViewById(R.id.iv_consume);
        cancelButton = view.findViewById(R.id.iv_cancel);
        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        picker = new TimePickerController(container, TimePickerView.Type.YEAR_MONTH_DAY);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        int year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based and is passed unchanged to picker.setDate; limitTime does
        // the same.
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        yearWheel.setTextXOffset(40);
        monthWheel.setTextXOffset(0);
        dayWheel.setTextXOffset(-40);
        yearWheel.setCyclic(false);
        monthWheel.setCyclic(false);
        dayWheel.setCyclic(false);
        picker.setDate(year, month, day);
        picker.setOnTimeSelectListener(new TimePickerController.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(String newDate) {
                Date date = null;
                try {
                    date = TimePickerController.dateFormat.parse(newDate);
                    if (locationType == UseLocationType.PROGRESS) {
                        // limitTime returns null when the date is today or later, and also when
                        // its own reparse fails; in both cases the parsed date is kept.
                        Date limitedDate = limitTime(date);
                        if (limitedDate != null) {
                            date = limitedDate;
                        }
                    }
                    countdown.date.setTime(date);
                    time = countdown.date.getTimeInMillis();
                    // With a null locationType the selection is stored without notifying, and the
                    // value is sent only on confirm.
                    if (locationType == UseLocationType.DIYCOUNTDOWN || locationType == UseLocationType.PROGRESS) {
                        timeListener.onTimeSelected(time);
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        });
        TextView title = view.findViewById(R.id.tv_title);
        if (locationType == UseLocationType.DIYCOUNTDOWN) {
            title.setText("选择指定日期");
            title.setTextColor(Color.parseColor("#ff4c4c4c"));
        }
        if (pickerHeight != 0) {
            ViewGroup.MarginLayoutParams layoutParams = ((ViewGroup.MarginLayoutParams) container.getLayoutParams());
            layoutParams.height = pickerHeight;
            container.setLayoutParams(layoutParams);
        }
        if (locationType == UseLocationType.PROGRESS) {
            title.setText("选择未来的日期");
            title.setTextColor(Color.parseColor("#ff4c4c4c"));
        }
    }

    /**
     * Moves a date before today forward, sets the wheels to the result and returns it as read back
     * from the picker. Year and month are each raised to today's value when lower, and the day
     * becomes today's day plus one when it is at or before today's. Example with today as day 15
     * of month index 5 of year Y: a pick of day 20 of month 3 in Y becomes day 20 of month 5, and
     * day 10 of month 5 becomes day 16.
     */
    private Date limitTime(Date date) {
        Logger.logWarning("test_progress", "limitTime() invoked");
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        int nowYear = calendar.get(Calendar.YEAR);
        int nowMonth = calendar.get(Calendar.MONTH);
        int nowDay = calendar.get(Calendar.DAY_OF_MONTH);
        calendar.clear();
        calendar.setTime(date);

        int selectYear = calendar.get(Calendar.YEAR);
        int selectMonth = calendar.get(Calendar.MONTH);
        int selectDay = calendar.get(Calendar.DAY_OF_MONTH);

        // These three checks return null for a date on or after today, so the caller keeps it;
        // only earlier dates reach the correction below.
        if (selectYear > nowYear) {
            return null;
        }

        if (selectYear == nowYear && selectMonth > nowMonth) {
            return null;
        }

        if (selectYear == nowYear && selectMonth == nowMonth && selectDay >= nowDay) {
            return null;
        }

        try {
            selectYear = selectYear >= nowYear ? selectYear : nowYear;
            selectMonth = selectMonth >= nowMonth ? selectMonth : nowMonth;
            selectDay = selectDay <= nowDay ? (nowDay + 1) : selectDay;
            Calendar target = Calendar.getInstance();
            target.clear();
            // The calendar is lenient by default, so a day past the month's end rolls over: with
            // today as day 30 of a 30-day month, day 31 becomes day 1 of the next month, which the
            // three reads below pick up.
            target.set(selectYear, selectMonth, selectDay);
            selectYear = target.get(Calendar.YEAR);
            selectMonth = target.get(Calendar.MONTH);
            selectDay = target.get(Calendar.DAY_OF_MONTH);

            // The wheels are moved so they show the corrected date, and the returned Date is
            // parsed back from the picker's text, so it reflects what the wheels display.
            picker.setDate(selectYear, selectMonth, selectDay);
            return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(picker.getTime());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return null;
    }

    public TimeSelectDialog(int pickerHeight, long time, TimeListener timeListener, CancelListener cancelListener, UseLocationType locationType) {
        this.pickerHeight = pickerHeight;
        this.time = time;
        this.cancelListener = cancelListener;
        this.timeListener = timeListener;
        this.locationType = locationType;
    }

    /**
     * Fires the CancelListener after every call to this method, including the one from confirm, so
     * a confirmed pick produces onTimeSelected followed by onCancel.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        if (cancelListener != null) {
            cancelListener.onCancel();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onClick(View v) {
        if (v == confirmButton) {
            if (timeListener != null) {
                timeListener.onTimeSelected(time);
            }
            dismiss();
        } else if (v == cancelButton) {
            dismiss();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A restored instance came through the no-argument constructor without its listeners or
        // date, so it is closed instead of shown.
        if (savedInstanceState != null) {
            // close when restored from saved state
            dismiss();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.time_select_dialog, container, false);
        initViews(root);
        return root;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Makes the dialog window fill the screen from the top with a transparent, undimmed
        // background, and keeps the soft keyboard hidden.
        Window window = getDialog().getWindow();
        if (window != null) {
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN |
                    WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            window.setGravity(Gravity.TOP);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setDimAmount(0);
        }
    }

    public interface TimeListener {
        void onTimeSelected(long time);
    }

    public interface CancelListener {
        void onCancel();
    }
}
