package com.dorsalia.module.main.floatnotificationview.dialog.permission;

/**
 * 权限回调接口
 * <p>
 * 用于接收权限检查的结果回调。调用方需要实现此接口来处理权限状态。
 * </p>
 * <p>
 * 使用示例：
 * <pre>
 * PermissionCallback callback = new PermissionCallback() {
 *     {@literal @}Override
 *     public void onAccessPermissionResult(boolean result) {
 *         if (result) {
 *             // 通知权限已授予
 *             startService();
 *         } else {
 *             // 通知权限被拒绝
 *             showPermissionDeniedMessage();
 *         }
 *     }
 * 
 *     {@literal @}Override
 *     public void onOverlayPermissionResult(boolean result) {
 *         if (result) {
 *             // 悬浮窗权限已授予
 *             showFloatingWindow();
 *         } else {
 *             // 悬浮窗权限被拒绝
 *             hideFloatingWindow();
 *         }
 *     }
 * };
 * 
 * PermissionChecker checker = new PermissionChecker(callback);
 * checker.checkAccessPermission(context);
 * checker.checkOverlayPermission(context);
 * </pre>
 * </p>
 *
 * @see PermissionChecker
 */
public interface PermissionCallback {
    /**
     * 通知访问权限检查结果回调
     *
     * @param result true表示通知访问权限已授予，false表示被拒绝
     * @see PermissionChecker#checkAccessPermission(android.content.Context)
     */
    void onAccessPermissionResult(boolean result);

    /**
     * 悬浮窗权限检查结果回调
     *
     * @param result true表示悬浮窗权限已授予，false表示被拒绝
     * @see PermissionChecker#checkOverlayPermission(android.content.Context)
     */
    void onOverlayPermissionResult(boolean result);
}
