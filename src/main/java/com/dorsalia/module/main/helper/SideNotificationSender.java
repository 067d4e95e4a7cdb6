/*
 * Builds a NotificationModel from style choices, broadcasts it as JSON to
 * SideNotificationControlReceiver and saves the same JSON as either the bubble config or the
 * unlock report config. copyModel is the shared step that lets both notification helpers apply a
 * saved style to a notification built at show time.
 */
package com.dorsalia.module.main.helper;

import android.content.Context;
import android.content.Intent;

import com.dorsalia.lib.json.JsonUtils;
import com.dorsalia.module.main.R;
import com.dorsalia.module.main.floatnotificationview.model.NotificationModel;
import com.dorsalia.module.main.floatnotificationview.receiver.SideNotificationControlReceiver;
import com.dorsalia.module.main.utils.ToastHelper;

public class SideNotificationSender {

    public static void sendSideNotification(Context context, int styleId, boolean portraitIn, String titleColor,
                                            String timeColor, String contentColor, int talkBg, String portraitRingColor, int defaultPortrait, int bgType, boolean isBubbleNotification) {
        NotificationModel notificationModel = new NotificationModel();

        notificationModel.setStyleId(styleId);
        notificationModel.setBgType(bgType);
        notificationModel.setPortraitIn(portraitIn);
        notificationModel.setTitleColor(titleColor);
        notificationModel.setTimeColor(timeColor);
        notificationModel.setContentColor(contentColor);
        notificationModel.setTalkBg(talkBg);
        notificationModel.setPortraitRingColor(portraitRingColor);
        notificationModel.setDefaultPortrait(defaultPortrait);

        // One JSON string serves as both the broadcast extra and the stored config, so the
        // receiver and storage see the same values.
        String arg = JsonUtils.toJson(notificationModel);
        // 发送修改样式广播
        Intent changeStyleIntent = new Intent(SideNotificationControlReceiver.changeStyleAction);
        changeStyleIntent.putExtra(SideNotificationControlReceiver.styleExtraKey, arg);
        changeStyleIntent.putExtra("isBubbleNotification", isBubbleNotification);
        context.sendBroadcast(changeStyleIntent);

        // 存储
        if (isBubbleNotification) {
            // 气泡通知
            NotificationConfig.getInstance().setSideNotificationConfig(arg);
        } else {
            // 解锁通知
            NotificationConfig.getInstance().setUnlockReportConfig(arg);
            // 编辑解锁通知配置之后，将值同步给UnlockNotificationHelper
            UnlockNotificationHelper.refreshModel();
            // Marks the unlock report config as edited, so UnlockNotificationHelper loads it
            // instead of the bubble config whenever its cache is empty; the config is saved before
            // refreshModel runs because refreshModel reads it back from storage.
            NotificationConfig.getInstance().setEditNewUnlockReportConfig(true);
        }
        ToastHelper.showToastWithDuration("样式应用成功,请返回页面预览", R.drawable.shape_round_rectangle_gray_14dp, 0);
    }

    /**
     * Copies only the style fields (portrait, colours, talkBg, default portrait, bgType, styleId)
     * onto the target and leaves its title, content, time and intent untouched; sourceModel must
     * be non-null.
     */
    public static void copyModel(NotificationModel sourceModel, NotificationModel targetModel) {
        targetModel.setPortraitIn(sourceModel.isPortraitIn());
        targetModel.setTitleColor(sourceModel.getTitleColor());
        targetModel.setTimeColor(sourceModel.getTimeColor());
        targetModel.setContentColor(sourceModel.getContentColor());
        targetModel.setTalkBg(sourceModel.getTalkBg());
        targetModel.setPortraitRingColor(sourceModel.getPortraitRingColor());
        targetModel.setDefaultPortrait(sourceModel.getDefaultPortrait());
        targetModel.setBgType(sourceModel.getBgType());
        targetModel.setStyleId(sourceModel.getStyleId());
    }
}
