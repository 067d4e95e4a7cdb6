/*
 * Base for activities that apply a live wallpaper and then report the outcome. After starting the
 * set flow, callers invoke processWallpaperSetting or its dialog variant. If the work already
 * finished, the result is shown at once; otherwise a pending flag is raised, and onResume, on
 * returning from the system screen, asks WallpaperEngineManager whether the wallpaper is active.
 * On Oppo a delayed check also runs and is the one that fires onWallpaperApplied there. The result
 * is either a success toast or, when requested, a dialog leading to BackgroundKeepLiveActivity.
 */
package com.dorsalia.module.main.activity.basic;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.dorsalia.lib.instrument.utils.IntentUtils;
import com.dorsalia.lib.instrument.utils.RomUtils;
import com.dorsalia.lib.instrument.utils.ToastUtils;
import com.dorsalia.lib.log.Logger;
import com.dorsalia.module.common.app.BaseApplication;
import com.dorsalia.module.main.content.base.BasePresenter;
import com.dorsalia.module.main.content.base.BaseView;
import com.dorsalia.module.main.content.base.TakePhotoBaseMvpActivity;
import com.dorsalia.module.main.dialog.ElfDialog;
import com.dorsalia.module.main.service.WallpaperEngineManager;

public abstract class BaseSetDynamicWallpaperActivity<T extends BasePresenter, E extends BaseView> extends TakePhotoBaseMvpActivity<T, E> {

    /**
     * Set when the outcome depends on the system wallpaper screen, and cleared in onResume once
     * success is seen, so a later resume does not report again.
     */
    private boolean waitingForSettings = false;
    /**
     * Overwritten by every call and read later by showSetResult, so the dialog choice of the
     * latest call wins.
     */
    private boolean needDesktopDialog = false;

    public void processWallpaperSetting(boolean finishTask) {
        processWallpaperSettingWithDialog(finishTask, false);
    }

    public void processWallpaperSettingWithDialog(boolean finishTask, boolean needDialog) {
        needDesktopDialog = needDialog;

        if (finishTask) {
            showSetResult();
        } else {
            waitingForSettings = true;
            // On Oppo the check runs 15000 ms (15 s) after this call whether or not onResume
            // fires; it neither reads nor clears waitingForSettings.
            if (RomUtils.isOppo()) {
                BaseApplication.postToMainThreadDelayed(new Runnable() {
                    @Override
                    public void run() {
                        verifyWallpaperSet();
                    }
                }, 15000L);
            }
        }
    }

    private void verifyWallpaperSet() {
        boolean succeeded = WallpaperEngineManager.getInstance()
                .isTimeWallpaperActive(this);

        // Only success reaches subclasses through onWallpaperApplied; a failure is just logged.
        if (succeeded) {
            onWallpaperApplied();
            Logger.logInfo("test_setting_wallpaper", "设置壁纸成功");
        } else {
            Logger.logInfo("test_setting_wallpaper", "设置壁纸失败");
        }
    }

    protected void showSetSuccessToast() {
        ToastUtils.show("设置成功");
    }

    /**
     * 子类通过覆写该方法自定义处理设置壁纸成功的逻辑
     */
    protected void onWallpaperApplied() {

    }

    public void showSetResult() {
        if (needDesktopDialog) {
            showBackgroundPermissionDialog();
        } else {
            showSetSuccessToast();
        }
    }

    private void showBackgroundPermissionDialog() {
        ElfDialog dialog = ElfDialog.create(this);
        dialog.setType(1);
        dialog.setTitle("桌面已开启");
        dialog.setDescription("请设置后台权限\n" +
                "以保证稳定显示哦");

        dialog.setConfirmButton("设置后台权限",
                () -> IntentUtils.startActivity(this, new Intent(this, BackgroundKeepLiveActivity.class)));

        dialog.show();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();

        boolean succeeded = WallpaperEngineManager.getInstance()
                .isTimeWallpaperActive(this);

        // A resume with no pending request does nothing. A resume while the wallpaper is not yet
        // active also does nothing, and the flag stays set so a later resume can still report
        // success.
        if (waitingForSettings && succeeded) {
            showSetResult();
            // On Oppo the delayed verifyWallpaperSet calls onWallpaperApplied instead, so skipping
            // it here keeps the hook from firing twice.
            if (!RomUtils.isOppo()) {
                onWallpaperApplied();
            }
            waitingForSettings = false;
        }
    }

}
