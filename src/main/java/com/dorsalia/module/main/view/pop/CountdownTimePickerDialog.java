/*
 * Shows a full-screen date picker for the date tags found in a source text. refreshTabs pulls the
 * tags out of sourceDate, keeping one tab per tag. Clicking a tab loads that tag's timestamp into
 * the year, month and day wheels. Each wheel selection writes the new time back into the tag text
 * and relabels the tab. On confirm, the edited tags are put back into the source text and the
 * resulting string goes to the result listener.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.dorsalia.lib.log.Logger;
import com.dorsalia.module.common.app.BaseApplication;
import com.dorsalia.module.main.R;
import com.dorsalia.module.main.bean.countDown.Countdown;
import com.dorsalia.module.main.utils.PlaceholderTextUtils;
import com.dorsalia.module.main.view.FlowLayout;
import com.dorsalia.module.main.view.timepickdialog.TimePickerView;
import com.dorsalia.module.main.view.timepickdialog.controller.TimePickerController;
import com.dorsalia.module.main.view.timepickdialog.lib.WheelView;
import com.dorsalia.module.main.widget.ui.fragment.edit.BottomDialogFragment;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class CountdownTimePickerDialog extends BottomDialogFragment implements View.OnClickListener {
    private CancelListener cancelListener;
    private ResultListener resultListener;
    /**
     * Holds the date between wheel selections: each selected time is parsed into its date
     * calendar, and those millis are written into the selected tag.
     */
    private Countdown countdown;
    /**
     * Raw text that holds the tags. It is read only when the view is built, so it must be set
     * before the dialog is shown.
     */
    private String sourceDate;
    private LinearLayout pickerLayout;
    private FlowLayout tabContainer;
    /**
     * tabViews and tabTexts run in parallel: the tab at position i shows tabTexts[i], and
     * selectedIndex indexes both lists.
     */
    private List<TextView> tabViews;
    private List<String> tabTexts;
    private WheelView yearWheel, monthWheel, dayWheel;
    private int selectedIndex;
    private TextView consumeView;
    private TextView cancelView;
    private TimePickerController wheelPicker;

    public static Builder builder() {
        return new Builder();
    }

    /**
     * The dialog is created up front, and each with-method forwards to a setter, so build returns
     * the same instance the setters filled.
     */
    public static class Builder {
        private CountdownTimePickerDialog dialog;

        Builder() {
            dialog = new CountdownTimePickerDialog();
        }

        public CountdownTimePickerDialog build() {
            return dialog;
        }

        public Builder withCancelListener(CancelListener cancelListener) {
            dialog.setCancelListener(cancelListener);
            return this;
        }

        public Builder withResultListener(ResultListener resultListener) {
            dialog.setResultListener(resultListener);
            return this;
        }

        public Builder withSourceDate(String date) {
            dialog.setSourceDate(date);
            return this;
        }
    }

    public interface CancelListener {
        void onCancel();
    }

    public interface ResultListener {
        void onResult(String timeDate);
    }

    public CountdownTimePickerDialog() {
        this.countdown = new Countdown();
        this.tabViews = new ArrayList<>();
        this.tabTexts = new ArrayList<>();
        selectedIndex = 0;
    }

    /**
     * Every dismissal but the cancel button's goes through here, including the confirm path, so the
     * cancel listener also fires after a result has been delivered.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        if (cancelListener != null) {
            cancelListener.onCancel();
        }
    }

    public void setCancelListener(CancelListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    public void setResultListener(ResultListener resultListener) {
        this.resultListener = resultListener;
    }

    public void setSourceDate(String sourceDate) {
        this.sourceDate = sourceDate;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onClick(View v) {
        if (v == consumeView) {
            if (resultListener != null) {
                // The edited tag texts are put back into the source text in order, and that string
                // is handed to the result listener before the dialog closes.
                resultListener.onResult(PlaceholderTextUtils.replaceWithSpans(sourceDate, tabTexts).toString());
            }
            dismiss();
        } else if (v == cancelView) {
            // Calling super.dismiss directly skips the overridden dismiss, so the cancel listener
            // fires once here rather than twice.
            super.dismiss();
            if (cancelListener != null) {
                cancelListener.onCancel();
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A dialog rebuilt from saved state has none of the fields set through the builder, since
        // none of them are saved, so it closes itself at once.
        if (null != savedInstanceState) {
            dismiss();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.count_down_time_picker_pop, container, false);
        initViews(rootView);
        return rootView;
    }

    private void initViews(View rootView) {
        pickerLayout = rootView.findViewById(R.id.timepicker);
        tabContainer = rootView.findViewById(R.id.ll_timer_body);
        yearWheel = pickerLayout.findViewById(R.id.year);
        monthWheel = pickerLayout.findViewById(R.id.month);
        dayWheel = pickerLayout.findViewById(R.id.day);
        consumeView = rootView.findViewById(R.id.tv_consume);
        cancelView = rootView.findViewById(R.id.tv_cancel);
        cancelView.setOnClickListener(this);
        consumeView.setOnClickListener(this);
        // The controller drives the three wheels inside pickerLayout in year-month-day mode.
        // updateWheels later sets its date and its listener.
        wheelPicker = new TimePickerController(pickerLayout, TimePickerView.Type.YEAR_MONTH_DAY);
        refreshTabs();
        // Clicking the first tab selects it and loads its date into the wheels. An empty item list
        // leaves nothing to select.
        if (!tabViews.isEmpty()) {
            tabViews.get(selectedIndex).performClick();
        }
    }

    private void refreshTabs() {
        // A null source text yields no tabs, so initViews selects nothing and the wheels keep the
        // controller's initial state.
        tabTexts = sourceDate == null ? new ArrayList<>() : PlaceholderTextUtils.extractTags(sourceDate);
        Logger.logInfo("CountdownTimePickerDialog:", tabTexts.size());
        tabContainer.removeAllViews();
        for (int i = 0; i < tabTexts.size(); i++) {
            View tabView = LayoutInflater.from(BaseApplication.getInstance()).inflate(R.layout.widget_timer_select_tab_item, tabContainer, false);
            final TextView textView = tabView.findViewById(R.id.tv_timer);
            Logger.logInfo("CountdownTimePickerDialog:", "textView:" + textView.hashCode());
            // Tags with a time value show their replaced text as is, and all others get the 天
            // suffix. The wheel listener repeats the same rule when it relabels a tab.
            if (PlaceholderTextUtils.hasTimeValue(tabTexts.get(i))) {
                textView.setText(PlaceholderTextUtils.replaceTokens(tabTexts.get(i)));
            } else {
                textView.setText(PlaceholderTextUtils.replaceTokens(tabTexts.get(i)) + "天");
            }
            Logger.logInfo("CountdownTimePickerDialog:", "text1:" + tabTexts.get(i));
            Logger.logInfo("CountdownTimePickerDialog:", "text2:" + textView.getText());
            // The position is stored as the tag so the click handler and selectTab can find the
            // matching entry in tabTexts.
            textView.setTag(i);
            textView.setOnClickListener(v -> {
                Logger.logInfo("CountdownTimePickerDialog:", "click:" + textView.getText());
                selectedIndex = (int) v.getTag();
                selectTab((TextView) v);
            });
            tabContainer.addView(tabView);
            tabViews.add(textView);
        }
    }

    /**
     * Only the clicked tab is marked selected and turned white, and every other tab reverts to the
     * main color, so at most one tab is highlighted at a time.
     */
    private void selectTab(TextView textView) {
        for (TextView tv : tabViews) {
            if (tv == textView) {
                tv.setSelected(true);
                tv.setTextColor(getResources().getColor(R.color.white));
                updateWheels(PlaceholderTextUtils.parseTimestamp(tabTexts.get((int) tv.getTag())));
            } else {
                tv.setSelected(false);
                tv.setTextColor(getResources().getColor(R.color.main_color));
            }
        }
    }

    /**
     * Splits the timestamp into calendar fields in the default time zone. Calendar.MONTH is
     * zero-based, so a date in March gives 2, and that value goes to setDate unchanged.
     */
    private void updateWheels(long dateMillis) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(dateMillis);
        final int year = cal.get(Calendar.YEAR);
        final int month = cal.get(Calendar.MONTH);
        final int dayOfMonth = cal.get(Calendar.DAY_OF_MONTH);
        // Offsets of 40, 0 and -40 pull the outer wheels' text toward the middle wheel, and none
        // of the wheels wrap around.
        yearWheel.setTextXOffset(40);
        monthWheel.setTextXOffset(0);
        dayWheel.setTextXOffset(-40);
        yearWheel.setCyclic(false);
        monthWheel.setCyclic(false);
        dayWheel.setCyclic(false);
        wheelPicker.setDate(year, month, dayOfMonth);
        // Each tab switch registers a fresh listener in place of the old one. It reads
        // selectedIndex when it fires, so an edit lands on whichever tab is selected at that
        // moment.
        wheelPicker.setOnTimeSelectListener(new TimePickerController.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(String timeStr) {
                try {
                    Date date = TimePickerController.dateFormat.parse(timeStr);
                    countdown.date.setTime(date);
                    // The picked time replaces the tag's timestamp, then the prefix is switched to
                    // match the new millis. The result replaces the stored tag so that confirm
                    // sends it.
                    String updateText = PlaceholderTextUtils.replaceTimestamp(tabTexts.get(selectedIndex), countdown.date.getTimeInMillis());
                    updateText = PlaceholderTextUtils.switchTimestampPrefix(updateText, countdown.date.getTimeInMillis());
                    tabTexts.set(selectedIndex, updateText);
                    if (PlaceholderTextUtils.hasTimeValue(updateText)) {
                        tabViews.get(selectedIndex).setText(PlaceholderTextUtils.replaceTokens(updateText));
                    } else {
                        tabViews.get(selectedIndex).setText(PlaceholderTextUtils.replaceTokens(updateText) + "天");
                    }
                } catch (ParseException e) {
                    // A time string the format can't parse leaves both the stored tag and its
                    // label unchanged.
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Makes the window full-screen, anchored at the top, transparent and undimmed. The
        // keyboard starts hidden, and the layout resizes if the keyboard opens.
        Window window = getDialog().getWindow();
        if (window != null) {
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            window.setGravity(Gravity.TOP);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setDimAmount(0f);
        }
    }
}
