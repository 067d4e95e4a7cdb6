/*
 * Answers runtime-permission and special-access questions for the app. Runtime checks go to
 * PermissionRequest.hasPermission, and special grants go to platform services such as
 * PackageManager, Settings, AppOpsManager and NotificationManagerCompat. The version gates
 * isApiAtLeastM and isApiAtLeastO make checks that older releases lack report granted. The request
 * helpers build a PermissionRequest from the same permission groups the checks use. Every member
 * is static and keeps no state.
 */
package com.dorsalia.lib.instrument.permission;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;
import android.os.Process;
import android.provider.Settings;

import androidx.core.app.NotificationManagerCompat;

import com.dorsalia.lib.instrument.utils.IntentUtils;
import com.dorsalia.lib.instrument.utils.ToastUtils;
import com.dorsalia.lib.log.Logger;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * PermissionChecker
 * 检测权限
 */
@SuppressWarnings({"WeakerAccess", "unused"})
public final class PermissionChecker {
    /**
     * <p>
     * 确认给定的权限是否被包含在AndroidManifest.xml
     */
    static void checkManifestPermissions(Activity context, List<String> permissions) {
        // A null or empty manifest list skips the loop, so nothing throws. Otherwise the first
        // given permission the manifest lacks throws: passing [READ_PHONE_STATE] when only
        // WRITE_EXTERNAL_STORAGE is declared fails.
        List<String> requestedPermissions = getRequestedPermissions(context);
        if (requestedPermissions != null && requestedPermissions.size() != 0) {
            for (String permission : permissions) {
                if (!requestedPermissions.contains(permission)) {
                    throw new RuntimeException("you must add this permission:" + permission + " to AndroidManifest");
                }
            }
        }
    }

    /**
     * <p>
     * 在AndroidManifest.xml中获取全部的requestedPermissions
     *
     * @param context context
     * @return 在AndroidManifest.xml中全部的队列
     */
    static List<String> getRequestedPermissions(Context context) {
        final PackageManager pm = context.getPackageManager();
        String[] permissions = null;
        try {
            // Any failure while reading package info is caught and leaves permissions null, so
            // callers see null rather than an exception.
            permissions = pm.getPackageInfo(context.getPackageName(),
                    PackageManager.GET_PERMISSIONS).requestedPermissions;
        } catch (Exception e) {

        }
        // Arrays.asList returns a fixed-size list backed by the array, so callers cannot add or
        // remove entries.
        return permissions == null ? null : Arrays.asList(permissions);
    }


    /**
     * 检测SD卡读写权限
     */
    public static boolean checkSdCardPermission(Context context, boolean needToast) {
        boolean isPermission = PermissionRequest.hasPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The result is logged on every call, whether or not a toast is wanted.
        Logger.logInfo("test_permission", "是否有外部Sd卡权限:" + isPermission);
        if (needToast) {
            // The toast appears only when needToast is true and the write permission is missing.
            if (!isPermission) {
                ToastUtils.showToast("该功能需要SD卡权限");
            }
        }
        return isPermission;
    }

    /**
     * 检测是否已获得全部所需权限
     */
    public static boolean hasStoragePermission(Context context) {
        // Despite the name, this passes all four permissions from getAllPermissions, covering
        // phone state and location as well as storage.
        return PermissionRequest.hasPermission(context, getAllPermissions());
    }

    /**
     * 是否有安装apk权限
     */
    static boolean canRequestPackageInstalls(Context context) {
        // Starts as granted, so releases before Android 8.0 return true without calling
        // canRequestPackageInstalls, which only exists from that level.
        boolean isGranted = true;
        if (isApiAtLeastO()) {
            isGranted = context.getPackageManager().canRequestPackageInstalls();
        }
        return isGranted;
    }

    /**
     * 获取悬浮窗权限
     */
    public static boolean canDrawOverlays(Context context) {
        boolean isGranted = true;
        // Releases before Android 6.0 return true without calling Settings.canDrawOverlays, which
        // only exists from that level.
        if (isApiAtLeastM()) {
            isGranted = Settings.canDrawOverlays(context);
        }
        return isGranted;
    }

    /**
     * 检测定位权限
     */
    public static boolean hasLocationPermission(Context context) {
        return PermissionRequest.hasPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
    }

	/*
	 * 判断通知栏权限
	 */
    public static boolean isNotificationListenerEnabled(Context context) {
        Set<String> packageNames = NotificationManagerCompat.getEnabledListenerPackages(context);
        // True only when this app's own package name is in the set of packages with notification
        // listener access.
        if (packageNames.contains(context.getPackageName())) {
            return true;
        }
        return false;
    }

    //android 6.0
    static boolean isApiAtLeastM() {
        // Build.VERSION_CODES.M is API level 23, so an SDK_INT of 23 or higher passes; O in the
        // next method is level 26.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    //android 8.0
    static boolean isApiAtLeastO() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }

    /**
     * 是否有通话状态权限
     */
    public static boolean hasPhoneStatePermission(Context context) {
        return PermissionRequest.hasPermission(context, Manifest.permission.READ_PHONE_STATE);
    }

	/*
     * 判断"有权查看使用权限的应用"是否已经授权
	 */

    /**
     * 是否有usage应用权限
     */
    public static boolean hasUsageStatsPermission(Context context) {
        // Defaults to true, which is what releases before Lollipop return because the app-ops
        // check is skipped there.
        boolean mHasReadLogsPerm = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            if (appOps != null) {
                // checkOpNoThrow reports a mode instead of throwing. Only MODE_ALLOWED counts as
                // granted, so MODE_IGNORED, MODE_ERRORED and MODE_DEFAULT all give false.
                int mode = appOps.checkOpNoThrow(
                        AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(),
                        context.getPackageName());
                mHasReadLogsPerm = (mode == AppOpsManager.MODE_ALLOWED);
            } else {
                mHasReadLogsPerm = false;
            }
        }
        return mHasReadLogsPerm;
    }

    /**
     * 请求存储权限
     */
    public static void requestStoragePermission(Activity context) {
        // Binds the request to the activity, adds the single permission, then attaches the
        // callback.
        PermissionRequest request = PermissionRequest.with(context);
        request.permission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        request.callback(new GrantCallback() {
            @Override
            public void onResult(Map<String, GrantResult> results) {

            }
        });
    }

    /**
     * 请求定位权限
     */
    public static void requestLocationPermission(Activity context) {
        String[] permissions = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
        PermissionRequest request = PermissionRequest.with(context);
        // Coarse and fine location go in together, the same pair hasLocationPermission checks.
        request.permissions(permissions);
        request.callback(new GrantCallback() {
            @Override
            public void onResult(Map<String, GrantResult> results) {

            }
        });
    }

    /**
     * 请求phone权限
     */
    public static void requestPhoneStatePermission(Activity context) {
        PermissionRequest request = PermissionRequest.with(context);
        request.permission(Manifest.permission.READ_PHONE_STATE);
        request.callback(new GrantCallback() {
            @Override
            public void onResult(Map<String, GrantResult> results) {

            }
        });
    }

    /**
     * 获取全部权限
     */
    public static String[] getAllPermissions() {
        // The array literal creates a new array on each call, so a caller that changes it cannot
        // affect later calls.
        String[] permissions = {
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION
        };
        return permissions;
    }

    /**
     * True when a location provider (GPS or network) is switched on.
     */
    public static boolean isLocationServiceEnabled(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return false;
        }
        // GPS is checked first and short-circuits; the network provider is consulted only when GPS
        // is off.
        return manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    /**
     * Opens the system screen where the user allows notification access.
     */
    public static void openNotificationListenerSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS);
        IntentUtils.startActivity(context, intent);
    }
}
