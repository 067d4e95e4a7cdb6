// Stand-in for FilePicker me.rosuh.filepicker.config.FilePickerManager (library not served).
package me.rosuh.filepicker.config;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

public final class FilePickerManager {

    private static FilePickerConfig config;
    private static final List<String> dataList = new ArrayList<>();

    private FilePickerManager() {
    }

    public static FilePickerConfig from(Activity activity) {
        config = new FilePickerConfig(activity, null);
        return config;
    }

    public static FilePickerConfig from(Fragment fragment) {
        config = new FilePickerConfig(fragment.getActivity(), fragment);
        return config;
    }

    public static FilePickerConfig getConfig() {
        return config;
    }

    /** Paths of the files picked last time. */
    public static List<String> obtainData() {
        return new ArrayList<>(dataList);
    }

    public static void saveData(List<String> paths) {
        dataList.clear();
        dataList.addAll(paths);
    }
}
