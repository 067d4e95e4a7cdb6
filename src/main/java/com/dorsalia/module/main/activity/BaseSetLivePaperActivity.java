/*
 * Confirms a live wallpaper request to the user, either at once or after checking that the
 * wallpaper really got set. A checked request marks a pending set, and the next onResume that
 * finds the live wallpaper set shows the confirmation and clears the flag. On special ROMs, a
 * 15-second delayed check calls onWallpaperApplied instead. The needBackgroundPermission value
 * from the latest request decides whether the confirmation is a toast or a dialog leading to
 * DIYWallpaperKeepLiveActivity.
 */
package com.dorsalia.module.main.activity;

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
import com.dorsalia.module.main.dialog.ElfBaseDialog;
import com.dorsalia.module.main.service.LivePaperManager;

public abstract class BaseSetLivePaperActivity<T extends BaseView, E extends BasePresenter>
    extends TakePhotoBaseMvpActivity<T, E> {
  private boolean pendingSetWallpaper = false;
  private boolean needBackgroundPermission = false;

  @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override protected void onResume() {
    super.onResume();
    boolean success = LivePaperManager.getInstance().isLivePaperSet(this);
    // The pending flag stays set while the check fails, so a later resume can still confirm. On
    // special ROMs, onWallpaperApplied is left to the delayed check.
    if (pendingSetWallpaper && success) {
      notifyLivePaperSet();
      if (!RomUtils.isSpecialRom()) {
        onWallpaperApplied();
      }
      pendingSetWallpaper = false;
    }
  }

  /**
   * Shorthand that never asks for background permission, so success is shown as a toast.
   */
  public void applyLivePaper(boolean ignorePermissionCheck) {
    applyLivePaperWithOptions(ignorePermissionCheck, false);
  }

  /**
   * @param ignorePermissionCheck 忽略权限检测
   * @param needBackgroundPermission 需要设置后台权限
   */
  public void applyLivePaperWithOptions(boolean ignorePermissionCheck, boolean needBackgroundPermission) {
    this.needBackgroundPermission = needBackgroundPermission;
    if (ignorePermissionCheck) {
      notifyLivePaperSet();
    } else {
      pendingSetWallpaper = true;
      if (RomUtils.isSpecialRom()) {
        // 15000 ms after the request, checkWallpaperSet checks once; if the wallpaper is not set
        // by then, only a log line is written.
        BaseApplication.postToMainThreadDelayed(new Runnable() {
          @Override public void run() {
            checkWallpaperSet();
          }
        }, 15000L);
      }
    }
  }

  protected void onWallpaperApplied() {}

  private void checkWallpaperSet() {
    if (LivePaperManager.getInstance().isLivePaperSet(this)) {
      onWallpaperApplied();
      Logger.logDebug("test_setting_wallpaper", "设置壁纸成功");
    } else {
      Logger.logDebug("test_setting_wallpaper", "设置壁纸失败");
    }
  }

  protected void showSetSuccessToast() {
    ToastUtils.show("设置成功");
  }

  public void notifyLivePaperSet() {
    if (needBackgroundPermission) {
      showBackgroundPermissionDialog();
    } else {
      showSetSuccessToast();
    }
  }

  private void showBackgroundPermissionDialog() {
    ElfBaseDialog dialog = ElfBaseDialog.create(this);
    dialog.setStyle(1);
    dialog.setTitle("桌面已开启");
    dialog.setMessage("请设置后台权限\n以保证稳定显示哦");
    dialog.setConfirmButton("设置后台权限", new ElfBaseDialog.OnConfirmButtonClickListener() {
      @Override public void onConfirm() {
        IntentUtils.startActivity(BaseSetLivePaperActivity.this, new Intent(BaseSetLivePaperActivity.this, DIYWallpaperKeepLiveActivity.class));
      }
    });
    dialog.show();
  }
}
