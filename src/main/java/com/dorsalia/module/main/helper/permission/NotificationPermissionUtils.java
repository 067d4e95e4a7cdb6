package com.dorsalia.module.main.helper.permission;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import com.dorsalia.lib.instrument.permission.PermissionChecker;
import com.dorsalia.lib.instrument.utils.IntentUtils;

/**
 * Permissions of the floating notification and unlock report features: drawing over other apps,
 * notification access and the accessibility service, with the system screens that grant them.
 */
public class NotificationPermissionUtils {
    /**
     * Notification type whose permission is granted on the accessibility settings screen; other
     * types use the notification access screen.
     */
    private static final int TYPE_ACCESSIBILITY = 3;

    public static boolean hasOverlayPermission(Context context) {
        return PermissionChecker.canDrawOverlays(context);
    }

    public static boolean hasNotificationAccess(Context context) {
        return PermissionChecker.isNotificationListenerEnabled(context);
    }

    /**
     * True when one of this app's accessibility services is enabled in the system settings.
     */
    public static boolean hasAccessibilityPermission(Context context) {
        String services = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
        return services != null && services.contains(context.getPackageName() + "/");
    }

    /**
     * Opens the screen where the user lets this app draw over other apps.
     */
    public static void requestFloatPermission(Context context) {
        Intent intent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse("package:" + context.getPackageName()));
        } else {
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.parse("package:" + context.getPackageName()));
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        IntentUtils.startActivity(context, intent);
    }

    /**
     * Opens the accessibility settings for notification type 3, the notification access settings
     * for any other type.
     */
    public static void requestNotificationPermission(Context context, int notificationType) {
        if (notificationType == TYPE_ACCESSIBILITY) {
            Intent intent = new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            IntentUtils.startActivity(context, intent);
        } else {
            PermissionChecker.openNotificationListenerSettings(context);
        }
    }
}
