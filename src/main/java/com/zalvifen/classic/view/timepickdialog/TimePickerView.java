package com.zalvifen.classic.view.timepickdialog;

/**
 * Date and time picker of the classic layer; its Type names the fields a picker offers.
 */
public class TimePickerView {

    public enum Type {
        /**
         * Year, month and day, no time of day.
         */
        YEAR_MONTH_DAY
    }
}
