package com.dorsalia.module.main.floatnotificationview.globalhelper.view;

import com.dorsalia.module.main.floatnotificationview.model.NotificationModel;

/**
 * 全局助手界面的视图接口定义
 * <p>
 * 该接口定义了全局助手界面需要实现的UI更新和交互方法。
 * </p>
 *
 * <h3>职责说明：</h3>
 * <ul>
 *   <li>定义界面初始化和显示相关的回调方法</li>
 *   <li>规范UI组件的更新逻辑</li>
 *   <li>统一处理通知显示和权限状态更新</li>
 *   <li>管理开关状态的视觉反映</li>
 * </ul>
 *
 * @see NotificationModel
 */
public interface GlobalHelperView {

    /**
     * 显示通知内容
     * <p>
     * 根据提供的通知模型显示通知内容，包括标题、内容、时间等信息。
     * </p>
     *
     * @param model 通知模型，包含通知的所有显示信息
     * @see NotificationModel
     */
    void showNotification(NotificationModel model);

    /**
     * 显示通知类型设置对话框
     * <p>
     * 弹出对话框让用户选择要设置哪种类型的消息通知。
     * </p>
     */
    void showNotificationTypeDialog();


    /**
     * GlobalHelperPresenter calls this from its ON_CREATE handler. The presenter clears its
     * reference to this view at ON_DESTROY.
     */
    void initView();

    /**
     * 设置全局助手开关的选中状态
     *
     * @param checked true表示开启，false表示关闭
     */
    void setGlobalHelperChecked(boolean checked);

    /**
     * 更新权限状态提示
     * <p>
     * 当权限状态发生变化时，更新界面上的权限提示信息。
     * </p>
     *
     * @param overlayGranted 悬浮窗权限是否已授予
     * @param accessGranted  辅助权限是否已授予
     */
    void updatePermissionState(Boolean overlayGranted, boolean accessGranted);

    /**
     * 设置标题文本
     * <p>
     * 更新功能描述的主标题文本。
     * </p>
     *
     * @param text 标题文本内容
     */
    void setTitleText(String text);

    /**
     * 设置副标题文本
     * <p>
     * 更新功能描述的副标题文本。
     * </p>
     *
     * @param text 副标题文本内容
     */
    void setSubtitleText(String text);

    /**
     * 设置悬浮通知开关状态
     * <p>
     * 更新悬浮通知开关的选中状态。
     * </p>
     *
     * @param enabled true表示开启，false表示关闭
     */
    void setFloatEnabled(boolean enabled);

    /**
     * 设置解锁播报开关状态
     * <p>
     * 更新解锁播报开关的选中状态。
     * </p>
     *
     * @param enabled true表示开启，false表示关闭
     */
    void setUnlockReportEnabled(boolean enabled);
}
