package com.dorsalia.module.main.helper.permission;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.dorsalia.lib.instrument.permission.PermissionChecker;
import com.dorsalia.lib.instrument.utils.IntentUtils;

/**
 * Permissions of the floating notification and unlock report features: overlay, notification
 * access and accessibility.
 */
public final class NotificationPermissionUtils {

    private NotificationPermissionUtils() {
    }

    public static boolean hasOverlayPermission(Context context) {
        return PermissionChecker.canDrawOverlays(context);
    }

    public static boolean hasNotificationAccess(Context context) {
        return PermissionChecker.isNotificationListenerEnabled(context);
    }

    /**
     * True when one of this app's accessibility services is switched on in the system settings.
     */
    public static boolean hasAccessibilityPermission(Context context) {
        String enabled = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
        if (TextUtils.isEmpty(enabled)) {
            return false;
        }
        for (String service : enabled.split(":")) {
            if (service.startsWith(context.getPackageName() + "/")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Opens this app's overlay permission screen (none exists below API 23).
     */
    public static void requestFloatPermission(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse("package:" + context.getPackageName()));
            IntentUtils.startActivity(context, intent);
        }
    }

    /**
     * Opens the notification access screen; every notification type needs the listener access.
     */
    public static void requestNotificationPermission(Context context, int notificationType) {
        PermissionChecker.openNotificationListenerSettings(context);
    }
}
