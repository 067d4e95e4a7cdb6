package com.dorsalia.module.main.view.timepickdialog.model;

/**
 * An item a WheelView can show: the wheel draws getPickerViewText() instead of toString().
 */
public interface PickerItem {
    String getPickerViewText();
}
