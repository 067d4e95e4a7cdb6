/*
 * Turns notifications seen by a NotificationListenerService into floating bubbles shown by
 * FloatNotificationView. onNotificationPosted checks the float switch from NotificationConfig and
 * the screen orientation, attaches the view, filters by the package white list, then extracts
 * title, text and tap intent and passes them to showFloatNotification. The text comes from the
 * notification extras, then the ticker, then a reflective read of the RemoteViews actions. The
 * bubble style is held in the static lastModel, which is loaded on first use, reloaded by
 * refreshModel and copied onto each new bubble.
 */
package com.dorsalia.module.main.helper;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.widget.RemoteViews;

import androidx.annotation.RequiresApi;

import com.dorsalia.lib.instrument.clock.TimeUtils;
import com.dorsalia.module.common.app.BaseApplication;
import com.dorsalia.module.main.floatnotificationview.floatview.FloatNotificationView;
import com.dorsalia.module.main.floatnotificationview.model.NotificationModel;
import com.dorsalia.module.main.floatnotificationview.whitelist.helper.WhiteListhelper;
import com.dorsalia.module.main.utils.ActivityReporter;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * @Description: 通知监听相关的工具类
 */
public class NotificationListenHelper {

    /**
     * Style cache shared by every bubble; it stays null until the first bubble or refreshModel, so
     * style edits reach new bubbles only after refreshModel.
     */
    private static NotificationModel lastModel;


    public static boolean isFloatNotificationOpen() {
        boolean[] isOpen = new boolean[]{NotificationConfig.getInstance().isFloatNotificationOpen()};
        return isOpen[0];
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    public static void onNotificationPosted(StatusBarNotification sbn, NotificationListenerService notificationListenerService) {

        // Nothing is done, not even attaching the view, while the switch is off or the screen is
        // landscape.
        if (!isFloatNotificationOpen() || isLandscape()) {
            return;
        }

        // The view is attached before the white list check, so it gets attached even for packages
        // that get no bubble.
        if (!FloatNotificationView.INSTANCE.isAttached()) {
            FloatNotificationView.INSTANCE.attach(notificationListenerService);
        }
        Set<String> whiteList = WhiteListhelper.getWhiteList(notificationListenerService.getApplicationContext());
        if (!whiteList.contains(sbn.getPackageName())) {
            return;
        }

        String title = getTitle(sbn);
        String content = extractText(sbn);
        PendingIntent intent = getContentIntent(sbn);

        showFloatNotification(title, content, intent);

        // The source notification is removed from the status bar only when the bubble view is
        // attached; sbn.getKey needs Lollipop, hence the version guard.
        if (FloatNotificationView.INSTANCE.isAttached()) {
            // 如果有悬浮窗，可以将原通知关闭
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                notificationListenerService.cancelNotification(sbn.getKey());
            }
        }
    }

    public static void hideFloatView() {
        FloatNotificationView.INSTANCE.clearNotifications();
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    private static PendingIntent getContentIntent(StatusBarNotification sbn) {
        return sbn.getNotification().contentIntent;
    }

    private static boolean isLandscape() {
        Context context = BaseApplication.getInstance();
        // 获得当前屏幕的方向
        int orientation = context.getResources().getConfiguration().orientation;
        return orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * Tries three sources in order and stops at the first non-null one: EXTRA_TEXT from the extras
     * (KitKat and up), then tickerText, then "title:text" built from the RemoteViews map. A null
     * or empty map leaves the result as an empty string, and a key missing from the map shows up
     * as the word null in the joined text.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    private static String extractText(StatusBarNotification sbn) {
        String text = null;

        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                CharSequence extraText = sbn.getNotification().extras.getCharSequence(Notification.EXTRA_TEXT);
                if (extraText != null) {
                    text = extraText.toString();
                }
            }

            if (text == null) {
                if (sbn.getNotification().tickerText != null) {
                    text = sbn.getNotification().tickerText.toString();
                }
            }

            if (text == null) {
                Map<String, Object> map = getNotificationViewMap(sbn.getNotification());
                if (map != null && !map.isEmpty()) {
                    Object title = map.get("title");
                    Object content = map.get("text");
                    text = title + ":" + content;

                }
            }

            if (text == null) {
                text = "";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return text;
    }

    /**
     * Returns EXTRA_TITLE from the extras; below KitKat the empty string is kept, and an absent
     * title gives null.
     */
    private static String getTitle(StatusBarNotification sbn) {

        String title = "";

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            CharSequence extraTitle = sbn.getNotification().extras.getCharSequence(Notification.EXTRA_TITLE);
            title = extraTitle == null ? null : extraTitle.toString();
        }

        return title;
    }

    /**
     * Reads the private mActions list of the content RemoteViews by reflection and keeps, in
     * order, the values of actions whose type field is 9 or 10. The first kept value goes under
     * "title", the second under "text", and later non-null ones under their position as a string,
     * for example "2". Returns null when the notification or content view is missing, or when
     * reflection throws.
     */
    private static Map<String, Object> getNotificationViewMap(Notification notification) {
        if (notification == null) {
            return null;
        }

        RemoteViews contentView = notification.contentView;
        if (contentView == null) {
            return null;
        }

        Class<? extends RemoteViews> remoteViewsClass = contentView.getClass();
        try {
            Map<String, Object> title = new HashMap<String, Object>();
            for (Field field : remoteViewsClass.getDeclaredFields()) {

                if (!field.getName().equals("mActions")) {
                    continue;
                }

                field.setAccessible(true);
                ArrayList actions = (ArrayList) field.get(contentView);

                int num = 0;

                for (Object action : actions) {

                    Field[] actionFields = action.getClass().getDeclaredFields();
                    Object value = null;
                    Integer type = null;

                    for (Field actionField : actionFields) {
                        actionField.setAccessible(true);
                        if (actionField.getName().equals("value")) {
                            value = actionField.get(action);
                        } else if (actionField.getName().equals("type")) {
                            type = actionField.getInt(action);
                        }
                    }

                    // Actions with no type field, or with another type, do not advance num, so
                    // positions count kept actions only.
                    if (type == null || !(type == 9 || type == 10)) {
                        continue;
                    }

                    // Null values become empty strings for title and text but are skipped for
                    // later positions.
                    if (num == 0) {
                        title.put("title", value == null ? "" : value.toString());
                    } else if (num == 1) {
                        title.put("text", value == null ? "" : value.toString());
                    } else if (value != null) {
                        title.put(Integer.toString(num), value.toString());
                    }

                    num++;
                }
            }
            return title;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * 显示一个悬浮的通知气泡
     */
    private static void showFloatNotification(String title, String content, PendingIntent pendingIntent) {


        // The stored side config is read once here; later bubbles reuse the cached model.
        if (lastModel == null) {
            lastModel = NotificationConfig.getInstance().getSideNotificationConfig();
        }
        // The bubble gets the posted title, text and tap intent plus the current time text;
        // copyModel then overlays every style field from the cached model.
        NotificationModel newNoti = new NotificationModel(title, null, content, null
                , TimeUtils.getCurrentTimeText(), pendingIntent);
        SideNotificationSender.copyModel(lastModel, newNoti);
        // Failures from showing or reporting are caught and printed here, so they do not propagate
        // out of the listener callback.
        try {
            FloatNotificationView.INSTANCE.showNotification(newNoti);
            ActivityReporter.reportEventOnce("notify", BaseApplication.getInstance());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void attachFloatView(Context context) {
        FloatNotificationView.INSTANCE.attach(context);
    }

    /**
     * Re-reads the side style; call this after the stored side config changes so that later
     * bubbles pick it up.
     */
    public static void refreshModel() {
        lastModel = NotificationConfig.getInstance().getSideNotificationConfig();
    }
}
