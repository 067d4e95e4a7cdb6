package com.dorsalia.module.main.view.timepickdialog;

/**
 * Time picker types. TimePickerController takes one to know which wheels it drives.
 */
public class TimePickerView {

    public enum Type {
        /** Year, month and day wheels. */
        YEAR_MONTH_DAY
    }
}
