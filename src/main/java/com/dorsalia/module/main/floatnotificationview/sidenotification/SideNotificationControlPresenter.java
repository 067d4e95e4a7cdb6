/*
 * Keeps a SideNotificationView in step with two permissions from PermissionChecker (float window
 * and notification access) and with the side-notification flag stored in SideNotificationSettings.
 * The refresh methods read the permissions and push the result to the view. The enable path
 * updates the view first and then persists the flag. The view reference lives until ON_DESTROY
 * nulls it, and every method except isSideNotificationEnabled and openWhiteList dereferences it,
 * so they must run before destruction.
 */
package com.dorsalia.module.main.floatnotificationview.sidenotification;

import android.content.Context;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.dorsalia.module.main.floatnotificationview.activities.SelectWhiteListActivity;
import com.dorsalia.module.main.floatwindow.config.SideNotificationSettings;
import com.dorsalia.module.main.floatwindow.permission.PermissionChecker;

/**
 * The annotated lifecycle methods only fire once this object is added to a Lifecycle with
 * addObserver.
 */
public class SideNotificationControlPresenter implements LifecycleObserver {
    private SideNotificationView view;

    public SideNotificationControlPresenter(SideNotificationView view) {
        this.view = view;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        view = null;
    }

    public void refreshSwitchState(Context mContext) {
        boolean isFloatWindowPermissionEnabled = PermissionChecker.hasFloatWindowPermission(mContext);
        boolean isKeepNotificationReadable = PermissionChecker.hasNotificationAccess(mContext);
        // The switch is checked only when both permissions are granted; missing either one
        // unchecks it.
        if (isFloatWindowPermissionEnabled && isKeepNotificationReadable) {
            view.setSwitchChecked(true);
        } else {
            view.setSwitchChecked(false);
        }
    }

    /**
     * With notification access, only the view is synced to the stored flag and nothing is written.
     * Without access, the feature is forced off, which also persists false.
     */
    public void onSwitchToggled(Context mContext) {
        // 当需要读取应用通知信息时
        if (PermissionChecker.hasNotificationAccess(mContext)) {
            if (isSideNotificationEnabled()) {
                view.showEnabled();
            } else {
                view.showDisabled();
            }
        } else {
            setSideNotificationEnabled(mContext, false);
        }
    }

    public boolean isSideNotificationEnabled() {
        return SideNotificationSettings.isEnabled();
    }

    /**
     * 选择活动白名单
     */
    public void openWhiteList(Context mContext) {
        SelectWhiteListActivity.start(mContext);

    }

    /**
     * 刷新是否权限已经开启
     */
    public void refreshPermissionState(Context mContext) {
        boolean isFloatWindowPermissionEnabled = PermissionChecker.hasFloatWindowPermission(mContext);
        boolean isKeepNotificationReadable = PermissionChecker.hasNotificationAccess(mContext);
        view.showPermissionState(isFloatWindowPermissionEnabled, isKeepNotificationReadable);
    }

    /**
     * Updates the view before persisting, so the UI changes even though the stored value is
     * written last.
     */
    public void setSideNotificationEnabled(Context mContext, boolean isEnabled) {
        if (isEnabled) {
            view.showEnabled();
        } else {
            view.showDisabled();
        }
        SideNotificationSettings.setEnabled(isEnabled);
    }
}
