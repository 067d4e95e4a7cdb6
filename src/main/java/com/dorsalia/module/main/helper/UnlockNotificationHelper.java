/*
 * Shows the unlock notification through FloatNotificationManager when its switch in
 * NotificationConfig is on. showUnlockNotification picks a display name, builds the text from two
 * configured fragments around the unlock count from FloatViewPrefs with the count coloured, and
 * styles it from a cached model. On the first show the cache is filled from the unlock report
 * config if that was edited, otherwise from the bubble config. refreshModel replaces the cache
 * with the unlock report config.
 */
package com.dorsalia.module.main.helper;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import com.dorsalia.lib.instrument.clock.TimeUtils;
import com.dorsalia.module.common.app.BaseApplication;
import com.dorsalia.module.main.floatnotificationview.floatview.FloatNotificationManager;
import com.dorsalia.module.main.floatnotificationview.model.NotificationModel;
import com.dorsalia.module.main.manager.FloatViewPrefs;
import com.dorsalia.module.main.utils.ActivityReporter;

/**
 * @Description: 解锁的通知帮助类
 */
public class UnlockNotificationHelper {

    /**
     * Null until the first show or refreshModel; once it is set, the choice made on first show is
     * not repeated.
     */
    private static NotificationModel cachedModel;

    /**
     * Initialises the manager only when it is not yet attached, so repeated calls do nothing.
     */
    public static void ensureFloatView(Context context) {
        if (FloatNotificationManager.INSTANCE.isAttached()) {
            return;
        }
        FloatNotificationManager.INSTANCE.initialize(context);
    }

    public static void showUnlockNotification() {
        if (!NotificationConfig.getInstance().isUnlockNotificationOpen()) {
            // 解锁通知开关未打开
            return;
        }

        String name = NotificationConfig.getInstance().getHelperName();
        // 编辑过解锁通知昵称时，使用该昵称
        if (NotificationConfig.getInstance().isEditNewUnlockNickName()) {
            name = NotificationConfig.getInstance().getUnlockReportNickName();
        }
        // A null or empty name, or the global-assistant placeholder, falls back to the fixed
        // default name.
        if (name == null || name.length() <= 0 || name.equals("全局助手")) {
            name = "小妖精美化";
        }

        String customText1 = NotificationConfig.getInstance().getUnlockCustomText1();
        String customText2 = NotificationConfig.getInstance().getUnlockCustomText2();
        int unlockCount = FloatViewPrefs.getInstance().getUnlockClockCount();

        // For example, fragments "A" and "B" with a count of 12 give "A12B".
        String content = customText1 + unlockCount + customText2;

        SpannableString nameSpan = new SpannableString(name);
        SpannableString contentSpan = new SpannableString(content);
        // The span covers only the count digits: it starts at customText1's length and runs for as
        // many characters as the count has digits, so "A12B" colours indices 1 to 2.
        contentSpan.setSpan(new ForegroundColorSpan(Color.parseColor("#F5A623")), customText1.length(), customText1.length() + String.valueOf(unlockCount).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // 如果从未更新过配置，那么直接使用气泡通知的配置
        if (cachedModel == null) {
            // 编辑解锁通知配置之后，将值同步过来
            if (NotificationConfig.getInstance().isEditNewUnlockReportConfig()) {
                cachedModel = NotificationConfig.getInstance().getUnlockReportConfig();
            } else {
                cachedModel = NotificationConfig.getInstance().getSideNotificationConfig();
            }
        }
        // Applies the same colouring as contentSpan, written as HTML and attached through
        // setSpanStr alongside it.
        Spanned spanStr = Html.fromHtml(customText1 + "<font color='#F5A623'>" + unlockCount + "</font>" + customText2);
        // No tap intent is attached, unlike the bubbles built from posted notifications.
        NotificationModel newNoti = new NotificationModel(name, nameSpan, content, contentSpan
                , TimeUtils.getCurrentTimeText(), null);
        newNoti.setSpanStr(spanStr);
        SideNotificationSender.copyModel(cachedModel, newNoti);
        // Failures from showing or reporting are caught and printed, so they do not reach the
        // caller.
        try {
            FloatNotificationManager.INSTANCE.showNotification(newNoti);
            ActivityReporter.reportEventOnce("unlock", BaseApplication.getInstance());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Always loads the unlock report config, whatever the edited flag says; SideNotificationSender
     * calls this right after saving that config.
     */
    public static void refreshModel() {
        cachedModel = NotificationConfig.getInstance().getUnlockReportConfig();
    }
}
