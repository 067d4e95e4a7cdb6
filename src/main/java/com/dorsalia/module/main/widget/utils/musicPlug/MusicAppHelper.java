package com.dorsalia.module.main.widget.utils.musicPlug;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * Names of the players behind media sessions.
 */
public class MusicAppHelper {

    /**
     * The label of the installed app with this package, "" when no such app is installed.
     */
    public static String getAppName(Context context, String packageName) {
        if (packageName == null) {
            return "";
        }
        PackageManager packageManager = context.getPackageManager();
        try {
            ApplicationInfo info = packageManager.getApplicationInfo(packageName, 0);
            return String.valueOf(packageManager.getApplicationLabel(info));
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
