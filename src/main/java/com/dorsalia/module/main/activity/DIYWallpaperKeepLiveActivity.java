/*
 * Guides the user through two settings that keep the DIY wallpaper running. The auto-start button
 * shows a ROM-specific instruction dialog whose action opens either system settings or this app's
 * details page. The battery button asks DaemonHelper for a whitelist entry and confirms with a
 * toast when the returned string is empty.
 */
package com.dorsalia.module.main.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

import com.dorsalia.lib.instrument.utils.RomUtils;
import com.dorsalia.lib.instrument.utils.ToastUtils;
import com.dorsalia.lib.log.Logger;
import com.dorsalia.module.main.R;
import com.dorsalia.module.main.content.base.BaseActivity;
import com.dorsalia.module.main.databinding.DiyWallpaperKeepLiveActivityBinding;
import com.dorsalia.module.main.dialog.PermissionDialog;
import com.dorsalia.module.main.helloDaemon.DaemonHelper;

/**
 * 引导用户开启自启动权限和耗电保护，使 DIY 壁纸在后台保持运行
 */
public class DIYWallpaperKeepLiveActivity extends BaseActivity implements View.OnClickListener {
  private DiyWallpaperKeepLiveActivityBinding binding;

  @Override
  public void onClick(View v) {
    // The instruction image follows the ROM, and any ROM not matched falls back to the vivo image.
    // Huawei's dialog opens general settings, while all others open this app's details page.
    if (v == binding.tvAutoStart) {
      // 白名单
      int dialogBg = R.drawable.background_permission_dialog_bg;
      int dialogContent;

      if (RomUtils.isOppo()) {
        dialogContent = R.drawable.background_permission_allow_self_starting_oppo;
      } else if (RomUtils.isHuawei()) {
        dialogContent = R.drawable.background_permission_allow_self_starting_huawei;
      } else if (RomUtils.isMiui()) {
        dialogContent = R.drawable.background_permission_allow_self_starting_mi;
      } else {
        dialogContent = R.drawable.background_permission_allow_self_starting_vivo;
      }

      if (RomUtils.isHuawei()) {
        PermissionDialog.createWithBackground(
                this,
                dialogBg,
                dialogContent,
                () -> {
                  this.openSettings();
                })
            .show();
      } else {
        PermissionDialog.createWithBackground(
                this,
                dialogBg,
                dialogContent,
                () -> {
                  this.openAppDetailSettings();
                })
            .show();
      }

    } else if (v == binding.tvBatteryProtect) {
      // 耗电保护
      Logger.logDebug("test_wrapper_white", "clicked");
      // An empty returned string is treated as success and confirmed with a toast; a non-empty
      // result shows nothing.
      String result = DaemonHelper.requestWhiteList(this, getString(R.string.diy_theme_normal_show), null);
      if (result.isEmpty()) {
        ToastUtils.show("已开启耗电保护");
      }
    }
  }

  private void openSettings() {
    Intent intent = new Intent(Settings.ACTION_SETTINGS);
    startActivity(intent);
  }

  private void openAppDetailSettings() {
    Intent intent = new Intent();
    intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
    // A package URI naming this app makes the details screen open for it rather than a list.
    intent.setData(Uri.fromParts("package", getPackageName(), null));
    startActivity(intent);
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    binding = DataBindingUtil.setContentView(this, R.layout.diy_wallpaper_keep_live_activity);
    // Binds this activity as the click handler that the layout's buttons call.
    binding.setHandler(this);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
  }
}
