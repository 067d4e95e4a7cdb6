package com.dorsalia.module.main.floatnotificationview.dialog.permission;

import android.content.Context;

import com.dorsalia.module.main.helper.permission.NotificationPermissionUtils;

/**
 * 权限检查器
 * <p>
 * 负责检查和管理通知访问权限和悬浮窗权限的状态。
 * </p>
 * <p>
 * 使用示例：
 * <pre>
 * PermissionCallback callback = new PermissionCallback() {
 *     {@literal @}Override
 *     public void onAccessPermissionResult(boolean result) {
 *         // 处理权限结果
 *     }
 * 
 *     {@literal @}Override
 *     public void onOverlayPermissionResult(boolean result) {
 *         // 处理权限结果
 *     }
 * };
 * 
 * PermissionChecker checker = new PermissionChecker(callback);
 * checker.checkAccessPermission(context);
 * checker.checkOverlayPermission(context);
 * </pre>
 * </p>
 *
 * @see PermissionCallback
 */
public class PermissionChecker {
    
    /**
     * 权限回调接口，用于处理权限检查结果
     */
    private PermissionCallback callback;

    /**
     * 构造函数
     *
     * @param callback 权限回调接口
     */
    public PermissionChecker(PermissionCallback callback){
        // The callback is used without a null check whenever a permission is found granted, so it
        // must be non-null. Neither check method ever calls it with false: a missing permission
        // produces no callback at all.
        this.callback = callback;
    }

    /**
     * 检查悬浮窗权限
     * <p>
     * 检查应用是否具有悬浮窗权限，如果已授予则触发相应回调。
     * </p>
     *
     * @param context 应用上下文
     */
    public void checkOverlayPermission(Context context){
        // 如果悬浮窗权限已授予
        if (NotificationPermissionUtils.hasOverlayPermission(context)){
            // 触发悬浮窗权限已授予的回调
            callback.onOverlayPermissionResult(true);
        }
    }

    /**
     * 检查通知访问权限
     * <p>
     * 检查应用是否具有通知访问权限，如果已授予则触发相应回调。
     * </p>
     *
     * @param context 应用上下文
     */
    public void checkAccessPermission(Context context){
        // 如果通知访问权限已授予
        if (NotificationPermissionUtils.hasNotificationAccess(context)) {
            // 触发通知访问权限已授予的回调
            callback.onAccessPermissionResult(true);
        }
    }

    /**
     * 检查是否处于权限混合状态
     * <p>
     * 混合状态是指通知访问权限和悬浮窗权限中只有一项被授予的状态。
     * </p>
     *
     * @param context  应用上下文
     * @param dialogId 对话框ID
     * @return 如果处于混合状态返回true，否则返回false
     */
    public boolean isPermissionStateMixed(Context context, int dialogId) {
        // 如果对话框ID为1，直接返回true
        if (dialogId == 1){
            // A dialogId of 1 returns true at once, without querying either permission. For any
            // other id the result is an exclusive or of the two permissions: exactly one granted
            // gives true, and both granted or both missing gives false.
            return true;
        }

        // 获取悬浮框权限
        boolean overlayPermission = NotificationPermissionUtils.hasOverlayPermission(context);
        // 获取通知访问权限
        boolean accessPermission = NotificationPermissionUtils.hasNotificationAccess(context);


        // 如果悬浮框权限已授予但通知访问权限没有授予，或者悬浮框权限没有授予但通知访问权限已授予
        if ((overlayPermission && !accessPermission) || (!overlayPermission && accessPermission)){
            // 返回true，表示权限状态为混合状态
            return true;
        }

        // 返回false，表示权限状态不为混合状态
        return false;
    }
}
