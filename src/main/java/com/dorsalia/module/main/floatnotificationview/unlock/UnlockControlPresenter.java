/*
 * Connects the unlock settings screen to the GlobalConfigManager singleton and to the float-window
 * permission. ON_CREATE asks the view to build itself. The load and refresh methods read the
 * config or the permission and push the values to the view. The setters write straight through to
 * the config without touching the view. The view is nulled at ON_DESTROY, so view-facing calls
 * must come before that.
 */
package com.dorsalia.module.main.floatnotificationview.unlock;

import android.content.Context;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.dorsalia.module.main.floatnotificationview.unlock.view.UnlockControlView;
import com.dorsalia.module.main.floatwindow.config.GlobalConfigManager;
import com.dorsalia.module.main.floatwindow.permission.PermissionChecker;

public class UnlockControlPresenter implements LifecycleObserver {
    private UnlockControlView view;

    public UnlockControlPresenter(UnlockControlView view) {
        this.view = view;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        view = null;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void onCreate() {
        view.initViews();
    }


    /**
     * Reacts only when the permission is granted; when it is missing, the view is not told
     * anything.
     */
    public void onPermissionChecked(Context mContext) {
        // 首先检查  权限是否开启
        boolean isFloatWindowPermissionEnabled = PermissionChecker.hasFloatWindowPermission(mContext);
        if (isFloatWindowPermissionEnabled) {
            view.onFloatPermissionGranted();
        }
    }

    public void refreshLockState(Context mContext) {
        boolean isUnlockEnabled = GlobalConfigManager.getInstance().isUnlockEnabled();
        view.setUnlockChecked(isUnlockEnabled);
    }

    public void loadUnlockSettings() {
        String password = GlobalConfigManager.getInstance().getUnlockPassword();
        String hint = GlobalConfigManager.getInstance().getUnlockHint();
        view.showPassword(password);
        view.showHint(hint);
    }

    public void refreshPermission(Context mContext) {
        boolean isFloatWindowPermissionEnabled = PermissionChecker.hasFloatWindowPermission(mContext);
        // The second permission flag is always passed as false, so the view shows only the
        // float-window state as granted or not.
        view.showPermissionState(isFloatWindowPermissionEnabled, false);
    }

    /**
     * Only persists the value; call refreshLockState afterwards if the switch must reflect it.
     */
    public void setUnlockEnabled(boolean isEnabled) {
        GlobalConfigManager.getInstance().setUnlockEnabled(isEnabled);
    }

    public void setUnlockPassword(String password) {
        GlobalConfigManager.getInstance().setUnlockPassword(password);
    }

    public void setUnlockHint(String hint) {
        GlobalConfigManager.getInstance().setUnlockHint(hint);
    }
}
