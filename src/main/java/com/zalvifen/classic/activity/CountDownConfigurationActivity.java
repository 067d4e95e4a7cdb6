/*
 * Configures a home-screen countdown widget. On creation it returns the widget id as an OK result,
 * restores any saved name, target time and text color, and starts a one-second tick through the
 * event dispatcher that keeps rewriting the time label. Date picks and restored settings flow
 * through refreshTarget into targetTimeMillis, which both the tick and apply check against zero.
 * apply writes the three settings to the main config and starts CountdownService, and the right
 * title action runs apply and then opens CountdownTipsActivity.
 */
package com.zalvifen.classic.activity;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.zalvifen.classic.R;
import com.zalvifen.classic.bean.Countdown;
import com.zalvifen.classic.content.BaseActivity;
import com.dorsalia.lib.config.api.facade.ConfigEditor;
import com.dorsalia.lib.instrument.event.EventManager;
import com.dorsalia.lib.instrument.event.Event;
import com.dorsalia.lib.instrument.event.EventDispatcher;
import com.dorsalia.lib.instrument.clock.TimeUtils;
import com.dorsalia.lib.config.ConfigCenter;
import com.zalvifen.classic.service.CountdownService;
import com.zalvifen.classic.view.timepickdialog.TimePickerView;
import com.zalvifen.classic.view.timepickdialog.helper.TimePickerHelper;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;

public class CountDownConfigurationActivity extends BaseActivity {

    /**
     * Registered in onCreate and released in onDestroy; carries the delayed type-1000 events that
     * drive the tick.
     */
    private EventDispatcher mEventScheduler;

    /**
     * Its calendar holds the chosen target moment; date picks and saved settings write into it,
     * and refreshTarget copies it into targetTimeMillis.
     */
    private Countdown countdown = new Countdown();

    private int appWidgetId;

    private EditText nameEditText;

    private TextView timeTextView;

    private RadioGroup colorGroup;

    private View timePickerView;

    private TimePickerHelper timePicker;

    /**
     * Zero means no target: the tick stops rescheduling and apply refuses to save while it stays
     * zero.
     */
    private long targetTimeMillis = 0;

    /**
     * Changed only by the color radio group listener, black for radio_black and white for any
     * other checked id; apply stores it.
     */
    private int textColor = Color.BLACK;

    private ConfigEditor<String> preferences;

    @RequiresApi(api = 3)
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_configuration);

        mEventScheduler = EventManager.obtainRegistered(this);
        preferences = ConfigCenter.getMainConfig();

        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        // Without extras the fixed id 313 is used; with extras but no id key, INVALID_APPWIDGET_ID
        // is the fallback.
        if (extras != null) {
            appWidgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID,
                    AppWidgetManager.INVALID_APPWIDGET_ID);
        } else {
            appWidgetId = 313;
        }
        // Seeds the calendar before saved settings load, so targetTimeMillis is nonzero even on
        // first launch; loadSavedSettings replaces the calendar only when a saved time exists.
        countdown.calendar.set(2015, 6, 23, 0, 0, 0);

        targetTimeMillis = countdown.calendar.getTimeInMillis();

        // The OK result is set this early, so backing out without applying still returns RESULT_OK
        // with the widget id.
        notifyWidgetResult();

        loadSavedSettings();

        // Starts the repeating tick; each delivered event calls refreshCountdownText, which
        // schedules the next one.
        runInitOnce();

        timePicker = new TimePickerHelper(timePickerView, TimePickerView.Type.YEAR_MONTH_DAY);
        timePicker.setDate(2015, 5, 23);
        timePicker.setOnDateSelectedListener(new TimePickerHelper.OnDateSelectedListener() {
            @Override
            public void onDateSelected(String date) {
                try {
                    // A string that fails to parse with the helper's DATE_FORMAT is only logged,
                    // leaving the calendar and target unchanged.
                    Date day = TimePickerHelper.DATE_FORMAT.parse(date);
                    countdown.calendar.setTime(day);
                    refreshTarget();
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void onEvent(Event eventMessage) {
        // Only type 1000 is handled, the type runInitOnce schedules.
        if (eventMessage.type == 1000) {
            refreshCountdownText();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventManager.unregisterAndRelease(mEventScheduler, this);
    }

    @RequiresApi(api = 3)
    private void notifyWidgetResult() {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(this);
        // Pushes a bare countdown_widget layout with no data bound, then puts the widget id into
        // the result intent.
        RemoteViews views = new RemoteViews(getPackageName(), R.layout.countdown_widget);
        appWidgetManager.updateAppWidget(appWidgetId, views);
        Intent resultValue = new Intent();
        resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        setResult(RESULT_OK, resultValue);
    }

    @Override
    public void onInit() {
        nameEditText = findViewById(R.id.name_editText);
        timeTextView = findViewById(R.id.time_textView);
        colorGroup = findViewById(R.id.rg_color);
        // Black is checked before the listener is attached, so this does not touch textColor,
        // which already starts black.
        colorGroup.check(R.id.radio_black);
        timePickerView = findViewById(R.id.timepicker);
        colorGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if(checkedId==R.id.radio_black) {
                    textColor = Color.BLACK;
                } else {
                    textColor = Color.WHITE;
                }
            }
        });
    }

    /**
     * Schedules one type-1000 event a second ahead; refreshCountdownText calls this again on every
     * tick, which makes it repeat.
     */
    private void runInitOnce() {
        Event message = Event.obtain(1000);
        mEventScheduler.sendDelayed(message, 1000);
    }

    private void refreshCountdownText() {
        // When targetTimeMillis is zero no new event is scheduled, so the chain ends.
        if(targetTimeMillis != 0) {
            // Shows the formatted target time itself, not a difference from now.
            timeTextView.setText(TimeUtils.formatTime(targetTimeMillis));
            runInitOnce();
        }
    }

    /**
     * 取得已经保存的信息
     */
    private void loadSavedSettings() {
        //加载已经配置好的设定
        long targetTime = preferences.getLong("widget_target_time", 0l);
        String widgetName = preferences.getString("widget_name", "");
        // This local shadows the textColor field, so the saved color reaches the screen only
        // through which radio button gets checked.
        int textColor = preferences.getInt("widget_color", Color.BLACK);
        // A saved time of zero means nothing was saved; the seeded calendar and default black then
        // stay.
        if(targetTime != 0) {
            Calendar tempCalendar = Calendar.getInstance();
            tempCalendar.setTimeInMillis(targetTime);
            countdown.calendar.setTimeInMillis(targetTime);
            timeTextView.setText(TimeUtils.formatTime(targetTime));
            if(textColor == Color.WHITE) {
                colorGroup.check(R.id.radio_white);
            } else {
                colorGroup.check(R.id.radio_black);
            }
        }
        // refreshTarget runs only when a name was saved, so a saved time without a name moves the
        // calendar but not targetTimeMillis.
        if(!TextUtils.isEmpty(widgetName)) {
            nameEditText.setText(widgetName);
            refreshTarget();
        }
    }

    /**
     * Saves only with a non-empty name and a nonzero target, otherwise does nothing; the view
     * argument is never read, which lets isRightActionBlocked pass null.
     */
    public void apply(View view) {
        String name = nameEditText.getText().toString();
        if(!TextUtils.isEmpty(name) && targetTimeMillis != 0) {
            // Stores the calendar's millis rather than targetTimeMillis; the two agree after each
            // refreshTarget.
            preferences.putLong("widget_target_time", countdown.calendar.getTimeInMillis());
            preferences.putString("widget_name", name);
            preferences.putInt("widget_color", textColor);
            Intent intent = new Intent(this, CountdownService.class);
            startService(intent);
        }
    }

    /**
     * The single path by which calendar changes become the target used by the tick and by apply.
     */
    private void refreshTarget() {
        targetTimeMillis = countdown.calendar.getTimeInMillis();
        refreshCountdownText();
    }

    @Override
    protected boolean isRightActionBlocked() {
        // The tips screen opens and true is returned whether or not apply saved anything.
        apply(null);
        Intent intent = new Intent();
        intent.setClass(this, CountdownTipsActivity.class);
        this.startActivity(intent);
        return true;
    }
}
