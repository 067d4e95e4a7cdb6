package com.dorsalia.lib.instrument.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.MediaScannerConnection;

import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;

import java.io.File;

/**
 * Intents to other apps and the media store: launching a package, sharing and scanning files.
 */
public final class AppIntentUtils {
    private AppIntentUtils() {
    }

    /**
     * Launch intent of an installed package, null when it is missing or has no launcher activity.
     */
    @Nullable
    public static Intent getLaunchIntent(Context context, String packageName) {
        if (context == null || packageName == null) {
            return null;
        }
        return context.getPackageManager().getLaunchIntentForPackage(packageName);
    }

    /**
     * PackageInfo of an installed package of at least the given versionCode, else null.
     */
    @Nullable
    @SuppressWarnings("deprecation")
    public static PackageInfo getPackageInfo(Context context, String packageName, int minVersionCode) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
            return info.versionCode >= minVersionCode ? info : null;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * Adds a saved file to the media store, so galleries show it; the listener, if any, hears when
     * the scan is done.
     */
    public static void scanFile(Context context, String path, @Nullable String mimeType,
                                @Nullable MediaScannerConnection.OnScanCompletedListener listener) {
        MediaScannerConnection.scanFile(context, new String[]{path},
                mimeType == null ? null : new String[]{mimeType}, listener);
    }

    /**
     * Offers the file to other apps through the system chooser; false when no app can take it.
     */
    public static boolean shareFile(File file, Context context) {
        if (file == null || !file.isFile()) {
            return false;
        }
        String mimeType = MimeTypeUtils.getMimeType(file);
        Intent send = new Intent(Intent.ACTION_SEND)
                .setType(mimeType == null ? "*/*" : mimeType)
                .putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(context, context.getPackageName() + ".fileProvider", file))
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return IntentUtils.startActivity(context, Intent.createChooser(send, file.getName()));
    }
}
