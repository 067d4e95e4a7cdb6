/*
 * Drives the global helper screen for two features, float notifications and unlock reports,
 * through a GlobalHelperView that it holds from construction until ON_DESTROY. The on/off flag for
 * each feature lives in the shared NotificationConfig singleton. The refresh methods check that
 * flag against the live permissions, write it back to false when a needed permission is missing,
 * and then push the result to the view. onNotificationTypeChanged handles a tap: it shows the
 * permission state, turns the feature off, or opens the type dialog, while toggleGlobalHelper
 * turns a feature on. Most state changes also send an analytics event built with MonitorData
 * through MonitorTracker.
 */
package com.dorsalia.module.main.floatnotificationview.globalhelper;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.dorsalia.lib.instrument.clock.TimeUtils;
import com.dorsalia.module.main.floatnotificationview.activities.SelectWhiteListActivity;
import com.dorsalia.module.main.floatnotificationview.globalhelper.view.GlobalHelperView;
import com.dorsalia.module.main.floatnotificationview.model.NotificationModel;
import com.dorsalia.module.main.floatnotificationview.receiver.SideNotificationControlReceiver;
import com.dorsalia.module.main.helper.NotificationConfig;
import com.dorsalia.module.main.helper.UnlockNotificationHelper;
import com.dorsalia.module.main.helper.SideNotificationSender;
import com.dorsalia.module.main.helper.permission.NotificationPermissionUtils;
import com.dorsalia.module.main.manager.monitor.MonitorData;
import com.dorsalia.module.main.manager.monitor.MonitorTracker;

/**
 * 全局助手界面的 Presenter 类
 * <p>
 * 负责处理全局助手界面的业务逻辑和交互控制。
 * 该类实现了 LifecycleObserver，能够响应组件的生命周期事件。
 * </p>
 *
 * <h3>职责说明：</h3>
 * <ul>
 *   <li>响应生命周期事件</li>
 *   <li>控制悬浮通知和解锁播报的开关</li>
 *   <li>处理权限状态更新</li>
 *   <li>刷新 UI 界面显示</li>
 *   <li>处理用户交互事件</li>
 * </ul>
 *
 * <h3>使用示例：</h3>
 * <pre>
 * GlobalHelperView view = ...;
 * GlobalHelperPresenter presenter = new GlobalHelperPresenter(view);
 * // 将 presenter 作为 LifecycleOwner 的观察者
 * lifecycleOwner.getLifecycle().addObserver(presenter);
 * </pre>
 *
 * @see GlobalHelperView
 * @see LifecycleObserver
 */
public class GlobalHelperPresenter implements LifecycleObserver {

    /**
     * 全局助手视图接口，用于更新 UI 显示
     */
    private GlobalHelperView view;

    /**
     * 构造函数
     *
     * @param view 全局助手视图接口实例
     */
    public GlobalHelperPresenter(GlobalHelperView view) {
        // Methods that update the UI dereference this field, so they should run only between
        // ON_CREATE, where the view initialises itself, and ON_DESTROY, where the field is set to
        // null.
        this.view = view;
    }

    /**
     * 在创建时初始化视图
     * <p>
     * 该方法会在生命周期进入 ON_CREATE 时自动执行。
     * </p>
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void onCreate() {
        // The view does its own setup here when the lifecycle this presenter observes dispatches
        // ON_CREATE; the presenter adds nothing of its own at this step.
        view.initView();
    }

    /**
     * 在恢复时调用，当前不执行任何操作。
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {
    }

    /**
     * 在销毁时释放视图引用
     * <p>
     * 该方法会在生命周期进入 ON_DESTROY 时自动执行。
     * </p>
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        // 释放视图引用
        this.view = null;
    }

    /**
     * 刷新悬浮通知状态
     * <p>
     * 重新验证悬浮通知的功能状态，包括：
     * <ul>
     *   <li>本地开关状态是否开启</li>
     *   <li>是否具备通知使用权限</li>
     *   <li>是否具备悬浮窗权限</li>
     * </ul>
     * 根据验证结果更新界面上悬浮通知开关的显示状态。
     * </p>
     *
     * @param context 应用上下文
     */
    public void refreshFloatNotificationState(Context context) {
        // 1. 判断本地的开关是否仍为开启
        boolean localSwitch = NotificationConfig.getInstance().isFloatNotificationOpen();

        // 2. 判断是否还具备通知使用权限
        boolean hasNotificationPermission = NotificationPermissionUtils.hasNotificationAccess(context);

        // 3. 判断是否还具备悬浮窗权限
        boolean hasWindowPermission = NotificationPermissionUtils.hasOverlayPermission(context);

        // 同时满足所有条件才能开启悬浮通知
        boolean canOpenFloatNotification = localSwitch && hasNotificationPermission && hasWindowPermission;

        // All three checks must pass to keep the switch on. For example, a stored flag of true
        // with notification access granted but no overlay permission falls to the else branch and
        // turns the feature off.
        if (canOpenFloatNotification) {
            // 条件满足，开启悬浮开关
            view.setFloatEnabled(true);
        } else {
            // 条件不满足，关闭悬浮开关
            NotificationConfig.getInstance().setFloatNotificationOpen(false);
            // The stored flag is cleared as well as the on-screen switch, so a permission revoked
            // outside the app also turns the feature off for every later read of
            // NotificationConfig.
            view.setFloatEnabled(false);
        }
    }

    /**
     * 刷新解锁播报状态
     * <p>
     * 重新验证解锁播报的功能状态，包括：
     * <ul>
     *   <li>本地开关状态是否开启</li>
     *   <li>是否具备悬浮窗权限</li>
     * </ul>
     * 根据验证结果更新界面上解锁播报开关的显示状态。
     * </p>
     *
     * @param context 应用上下文
     */
    public void refreshUnlockReportState(Context context) {
        // Unlike the float notification check, the unlock report depends only on its stored switch
        // and on overlay permission; notification access is not consulted here.
        boolean localSwitch = NotificationConfig.getInstance().isUnlockNotificationOpen();
        boolean hasWindowPermission = NotificationPermissionUtils.hasOverlayPermission(context);

        boolean canOpenUnlockReport = localSwitch && hasWindowPermission;

        if (canOpenUnlockReport) {
            view.setUnlockReportEnabled(true);
        } else {
            // Clearing the stored flag keeps NotificationConfig matching what the switch shows
            // after overlay permission has been lost.
            NotificationConfig.getInstance().setUnlockNotificationOpen(false);
            view.setUnlockReportEnabled(false);
        }
    }

    /**
     * 报告开关状态变化
     * <p>
     * 开关切换后的操作：
     * <ul>
     *   <li>按本地开关状态取反更新开关的选中状态</li>
     *   <li>上报友盟统计数据</li>
     * </ul>
     * </p>
     *
     * @param context           应用上下文
     * @param isFloatNotification true表示是悬浮通知开关，false表示是解锁播报开关
     */
    public void reportToggleChange(Context context, boolean isFloatNotification) {
        // 获取悬浮通知开关的当前状态
        boolean floatOn = NotificationConfig.getInstance().isFloatNotificationOpen();
        // 获取解锁播报开关的当前状态
        boolean unlockOn = NotificationConfig.getInstance().isUnlockNotificationOpen();

        // The checked state is set to the inverse of the flag read above, and the event key is
        // chosen from that same flag. With floatOn true, the switch is set unchecked and
        // float_notification_open is sent; with floatOn false, it is set checked and
        // float_notification_close is sent.
        if (isFloatNotification) {
            // 操作的是悬浮通知开关
            // 这里设置了当前开关状态的取反操作
            view.setGlobalHelperChecked(!floatOn);

            // 上报友盟统计数据
            if (floatOn) {
                // 悬浮通知已开启
                MonitorData.Builder builder = new MonitorData.Builder();
                // Each branch builds a fresh MonitorData that carries only a report key and hands
                // it to MonitorTracker together with the context.
                builder.setReportKey("float_notification_open");
                MonitorTracker.Companion.getInstance().reportToUmeng(context, builder.build());
            } else {
                // 悬浮通知已关闭
                MonitorData.Builder builder = new MonitorData.Builder();
                builder.setReportKey("float_notification_close");
                MonitorTracker.Companion.getInstance().reportToUmeng(context, builder.build());
            }
        } else {
            // 操作的是解锁播报开关
            // 这里设置了当前开关状态的取反操作
            view.setGlobalHelperChecked(!unlockOn);

            // 上报友盟统计数据
            if (unlockOn) {
                // 解锁播报已开启
                MonitorData.Builder builder = new MonitorData.Builder();
                // This follows the same pattern for the unlock switch, keyed on unlockOn: true
                // sends unlock_report_open and sets the switch unchecked, and false sends
                // unlock_report_close and sets it checked.
                builder.setReportKey("unlock_report_open");
                MonitorTracker.Companion.getInstance().reportToUmeng(context, builder.build());
            } else {
                // 解锁播报已关闭
                MonitorData.Builder builder = new MonitorData.Builder();
                builder.setReportKey("unlock_report_close");
                MonitorTracker.Companion.getInstance().reportToUmeng(context, builder.build());
            }
        }
    }

    /**
     * 判断是否已获得全局助手所必须的权限
     * <p>
     * 检查是否同时具备辅助权限和悬浮窗权限。
     * </p>
     *
     * @param context 应用上下文
     * @return true表示已获得所有必须权限，false表示权限不完整
     */
    public boolean isPermissionGranted(Context context) {
        // Here the required pair is accessibility plus overlay permission, whereas
        // refreshFloatNotificationState pairs notification access with overlay permission.
        boolean hasAccessibilityPermission = NotificationPermissionUtils.hasAccessibilityPermission(context);
        boolean hasOverlayPermission = NotificationPermissionUtils.hasOverlayPermission(context);
        return hasAccessibilityPermission && hasOverlayPermission;
    }

    /**
     * 加载设置文本
     * <p>
     * 从配置中读取自定义文本1和文本2，并显示在界面上。
     * </p>
     */
    public void loadSettingTexts() {
        // 自定义文本1
        String text1 = NotificationConfig.getInstance().getUnlockCustomText1();
        // 自定义文本2
        String text2 = NotificationConfig.getInstance().getUnlockCustomText2();
        // Both texts are passed on exactly as NotificationConfig returns them, with no default
        // substituted, so a null or empty value reaches the view unchanged.
        view.setTitleText(text1);
        view.setSubtitleText(text2);
    }

    /**
     * 开启全局助手功能
     * <p>
     * 根据参数判断是开启悬浮通知还是解锁播报：
     * <ul>
     *   <li>悬浮通知：发送控制广播，设置开关状态为开启，上报统计数据，刷新状态，报告开关变化</li>
     *   <li>解锁播报：准备解锁通知，设置开关状态为开启，上报统计数据，刷新状态，报告开关变化</li>
     * </ul>
     * </p>
     *
     * @param context           应用上下文
     * @param isFloatNotification true表示是悬浮通知开关，false表示是解锁播报开关
     */
    public void toggleGlobalHelper(Context context, boolean isFloatNotification) {
        // Order matters in each branch. The stored flag is set true first, so the refresh that
        // follows keeps it only if the permissions still allow it, and reportToggleChange runs
        // last and reads the flag as the refresh left it.
        if (isFloatNotification) {
            // 操作的是悬浮通知开关
            sendRefreshBroadcast(context);
            // 设置为开启状态
            NotificationConfig.getInstance().setFloatNotificationOpen(true);
            // Both branches send the same global_helper_open key, so this event alone does not say
            // which of the two features was turned on.
            MonitorData.Builder builder = new MonitorData.Builder();
            builder.setReportKey("global_helper_open");
            MonitorTracker.Companion.getInstance().reportToUmeng(context, builder.build());
            // 刷新状态
            refreshFloatNotificationState(context);
            // 操作的是悬浮通知开关
            reportToggleChange(context, true);
        } else {
            // 操作的是解锁播报开关
            UnlockNotificationHelper.ensureFloatView(context);
            // 设置为开启状态
            NotificationConfig.getInstance().setUnlockNotificationOpen(true);
            MonitorData.Builder builder = new MonitorData.Builder();
            builder.setReportKey("global_helper_open");
            MonitorTracker.Companion.getInstance().reportToUmeng(context, builder.build());
            // 刷新状态
            refreshUnlockReportState(context);
            // 操作的是解锁播报开关
            reportToggleChange(context, false);
        }
    }

    /**
     * 打开白名单设置界面
     * <p>
     * 跳转到选择白名单应用的Activity，并上报友盟统计数据。
     * </p>
     *
     * @param context 应用上下文
     */
    public void openWhiteList(Context context) {
        // The white list screen is started before the analytics event is sent, and the event
        // carries only its report key.
        SelectWhiteListActivity.start(context);
        MonitorData.Builder builder = new MonitorData.Builder();
        builder.setReportKey("float_notification_whitelist");
        MonitorTracker.Companion.getInstance().reportToUmeng(context, builder.build());
    }

    /**
     * 处理通知类型变更
     * <p>
     * 根据不同的开关执行不同的操作：
     * <ul>
     *   <li>操作气泡通知开关时：缺少权限则刷新权限状态；已开启则关闭；否则显示类型对话框</li>
     *   <li>操作解锁通知开关时：缺少权限则刷新权限状态；已开启则关闭；否则显示类型对话框</li>
     * </ul>
     * </p>
     *
     * @param context           应用上下文
     * @param isFloatNotification true表示是悬浮通知开关，false表示是解锁播报开关
     */
    public void onNotificationTypeChanged(Context context, boolean isFloatNotification) {
        // For float notifications the gate is isPermissionGranted (accessibility plus overlay),
        // while for the unlock report it is overlay permission alone. A missing permission only
        // refreshes the permission display and leaves the stored flag untouched, and turning a
        // feature on is left to the type dialog path.
        if (isFloatNotification) {
            // 操作的是气泡通知开关
            if (!isPermissionGranted(context)) {
                // 有权限没有开启
                refreshPermissionState(context, true);
            } else {
                // 检查气泡通知是否开启
                if (NotificationConfig.getInstance().isFloatNotificationOpen()) {
                    // 设置为关闭状态
                    NotificationConfig.getInstance().setFloatNotificationOpen(false);
                    // 刷新状态
                    refreshFloatNotificationState(context);
                    // 操作的是气泡通知开关
                    reportToggleChange(context, true);
                } else {
                    // 显示对话框，让用户选择设置哪种通知类型
                    view.showNotificationTypeDialog();
                    
                    // 上报统计数据
                    MonitorData.Builder builder = new MonitorData.Builder();
                    // Both branches use the same report and map keys, and only the fixed map value
                    // set on the next line tells a float notification dialog event apart from an
                    // unlock one.
                    builder.setReportKey("notification_set_type");
                    builder.setMapKey("notification_set_type_value");
                    builder.setMapValue("\u6c14\u6ce1\u901a\u77e5");
                    MonitorTracker.Companion.getInstance().reportToUmeng(context, builder.build());
                }
            }
        } else {
            // 操作的是解锁通知开关
            if (!NotificationPermissionUtils.hasOverlayPermission(context)) {
                // 悬浮窗权限没有开启
                refreshPermissionState(context, false);
            } else {
                // 检查解锁通知开关是否开启
                if (NotificationConfig.getInstance().isUnlockNotificationOpen()) {
                    // 设置为关闭状态
                    NotificationConfig.getInstance().setUnlockNotificationOpen(false);
                    // 刷新状态
                    refreshUnlockReportState(context);
                    // 操作的是解锁通知开关
                    reportToggleChange(context, false);
                } else {
                    // 显示对话框，让用户选择设置哪种通知类型
                    view.showNotificationTypeDialog();
                    // 上报统计数据
                    MonitorData.Builder builder = new MonitorData.Builder();
                    builder.setReportKey("notification_set_type");
                    builder.setMapKey("notification_set_type_value");
                    builder.setMapValue("\u89e3\u9501\u901a\u77e5");
                    MonitorTracker.Companion.getInstance().reportToUmeng(context, builder.build());
                }
            }
        }
    }

    /**
     * 刷新权限状态
     * <p>
     * 检查悬浮窗权限和辅助权限的状态，更新界面显示。
     * 解锁播报只关心悬浮窗权限。
     * </p>
     *
     * @param context           应用上下文
     * @param isFloatNotification true表示是悬浮通知权限，false表示是解锁播报权限
     */
    public void refreshPermissionState(Context context, boolean isFloatNotification) {
        // 权限是否已获取
        boolean hasOverlayPermission = NotificationPermissionUtils.hasOverlayPermission(context);
        boolean hasAccessibilityPermission = NotificationPermissionUtils.hasAccessibilityPermission(context);
        
        // The float path passes both live permission results. The unlock path always passes false
        // as the second argument, whatever hasAccessibilityPermission holds.
        if (isFloatNotification) {
            // 操作的是悬浮通知开关
            view.updatePermissionState(hasOverlayPermission, hasAccessibilityPermission);
        } else {
            // 操作的是解锁播报开关
            view.updatePermissionState(hasOverlayPermission, false);
        }
    }

    /**
     * 发送控制广播
     * <p>
     * 向 SideNotificationControlReceiver 发送广播。
     * </p>
     *
     * @param context 应用上下文
     */
    public void sendRefreshBroadcast(Context context) {
        // 创建一个意图对象
        Intent refreshIntent = new Intent();
        // 设置广播的动作
        refreshIntent.setAction(SideNotificationControlReceiver.receiverAction);
        // 发送广播
        context.sendBroadcast(refreshIntent);
    }

    /**
     * 显示预览通知
     * <p>
     * 根据用户的设置创建一个预览通知模型，并调用视图显示预览通知。
     * 预览通知包含标题文本、内容文本和时间。
     * </p>
     */
    public void showPreviewNotification() {
        // 昵称

        // 检查是否设置了解锁播报的头像
        String title;
        // The title is the unlock report nickname only when a portrait has been edited, otherwise
        // the helper name, and either one falls back to a fixed title when it is null or empty.
        // The body is customText1 + "100" + customText2 with the three digits coloured: if
        // customText1 is "Battery " (8 chars), the span covers indices 8 to 11.
        if (NotificationConfig.getInstance().hasEditUnlockReportPortrait()) {
            // 如果设置了解锁播报的头像，则使用解锁播报昵称
            title = NotificationConfig.getInstance().getUnlockReportNickName();
        } else {
            // 否则使用默认昵称
            title = NotificationConfig.getInstance().getHelperName();
        }

        // 检查昵称是否有效，如果为null或长度小于等于0，则使用默认值
        if (title == null || title.length() <= 0) {
            title = "全局助手";
        }

        // 内容信息

        // 获取解锁播报的第一段自定义文本
        String customText1 = NotificationConfig.getInstance().getUnlockCustomText1();
        // 获取解锁播报的第二段自定义文本
        String customText2 = NotificationConfig.getInstance().getUnlockCustomText2();
        // 定义电量百分比
        String batteryPercent = "100";
        // 定义电量部分的长度
        int batterySegmentLength = 3;
        // 将标题文本转换为SpannableString
        SpannableString spannableStringTitle = new SpannableString(title);
        // 将自定义文本1、电量百分比和自定义文本2拼接成完整的内容文本
        SpannableString spannableStringContent = new SpannableString(customText1 +
                batteryPercent +
                customText2);
        // 设置电量百分比的颜色为橙色
        spannableStringContent.setSpan(new ForegroundColorSpan(Color.parseColor("#F5A623")),
                customText1.length(),
                customText1.length() + batterySegmentLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // 通知的时间
        String timeStr = TimeUtils.getCurrentTimeText();

        // 创建通知模型
        NotificationModel notificationModel = new NotificationModel(null,
                spannableStringTitle, null,
                spannableStringContent,
                timeStr, null);

        // 显示通知
        view.showNotification(notificationModel);
    }

    /**
     * 应用通知样式
     * <p>
     * 交给 SideNotificationSender 在两个通知模型之间复制数据。
     * </p>
     *
     * @param currentModel 源通知模型
     * @param targetModel  目标通知模型
     */
    public void applyNotificationStyle(NotificationModel currentModel, NotificationModel targetModel) {
        // The copy itself is done entirely by SideNotificationSender; this method passes both
        // models on unchanged and in the same order.
        SideNotificationSender.copyModel(currentModel, targetModel);
    }


    /**
     * Stores the first unlock custom text, the same value that loadSettingTexts shows as the title
     * and that the preview places before the battery figure.
     */
    public void saveTitleText(String text) {
        NotificationConfig.getInstance().setUnlockCustomText1(text);
    }

    /**
     * 保存副标题文本
     * <p>
     * 将用户输入的副标题文本保存到配置中。
     * </p>
     *
     * @param text 副标题文本
     */
    public void saveSubtitleText(String text) {
        // Stores the second unlock custom text, which loadSettingTexts shows as the subtitle and
        // the preview appends after the battery figure.
        NotificationConfig.getInstance().setUnlockCustomText2(text);
    }
}
