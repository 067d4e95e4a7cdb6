// Stand-in for FilePicker me.rosuh.filepicker.config.FilePickerConfig (library not served).
package me.rosuh.filepicker.config;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import me.rosuh.filepicker.FilePickerActivity;

public class FilePickerConfig {

    private final Activity activity;
    private final Fragment fragment;
    AbstractFileFilter selfFilter;
    int maxSelectable = Integer.MAX_VALUE;

    FilePickerConfig(Activity activity, Fragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
    }

    public FilePickerConfig filter(AbstractFileFilter fileFilter) {
        selfFilter = fileFilter;
        return this;
    }

    public FilePickerConfig maxSelectable(int max) {
        maxSelectable = max < 0 ? Integer.MAX_VALUE : max;
        return this;
    }

    public AbstractFileFilter getSelfFilter() {
        return selfFilter;
    }

    public int getMaxSelectable() {
        return maxSelectable;
    }

    /** Opens the picker; FilePickerManager.obtainData() holds the paths once RESULT_OK comes back. */
    public void forResult(int requestCode) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, FilePickerActivity.class);
        if (fragment != null) {
            fragment.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivityForResult(intent, requestCode);
        }
    }
}
