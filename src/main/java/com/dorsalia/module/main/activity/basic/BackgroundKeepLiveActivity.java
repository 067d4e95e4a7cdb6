/*
 * Shows a screen that guides the user to grant background or self-start permission. The first
 * button opens a PermissionDialog whose picture depends on the phone's ROM and whose action jumps
 * to a settings page. The second button only logs, and may show a toast depending on a config
 * value. Clicks reach onClick through the data-binding layout, because the activity registers
 * itself as the binding's handler.
 */
package com.dorsalia.module.main.activity.basic;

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
import com.dorsalia.lib.config.ConfigCenter;

public class BackgroundKeepLiveActivity extends BaseActivity implements View.OnClickListener {
    private DiyWallpaperKeepLiveActivityBinding binding;

    @Override
    protected void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        // setContentView both inflates the layout and returns the generated binding; setHandler
        // must follow it so the layout's click bindings have a target, otherwise onClick is never
        // reached.
        binding = DataBindingUtil.setContentView(this, R.layout.diy_wallpaper_keep_live_activity);
        binding.setHandler(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Views are matched by identity against the binding's fields, so a click from any other
        // view falls through both branches and does nothing.
        if (v == binding.ivFirstButton) {
            final int bg = R.drawable.background_permission_dialog_bg;
            int foreground;
            // ROM checks run in the order Oppo, Huawei, MIUI; any other ROM, not only vivo, gets
            // the vivo illustration as the fallback.
            if (RomUtils.isOppo()) {
                foreground = R.drawable.background_permission_allow_self_starting_oppo;
            } else if (RomUtils.isHuawei()) {
                foreground = R.drawable.background_permission_allow_self_starting_huawei;
            } else if (RomUtils.isMiui()) {
                foreground = R.drawable.background_permission_allow_self_starting_mi;
            } else {
                foreground = R.drawable.background_permission_allow_self_starting_vivo;
            }

            // Huawei is sent to the general settings screen and every other ROM to this app's own
            // details page; the method reference is the dialog's action, so nothing opens until
            // the dialog invokes it.
            if (RomUtils.isHuawei()) {
                final PermissionDialog dialog = PermissionDialog.createWithBackground(this, bg, foreground, this::openSystemSettings);
                dialog.show();
            } else {
                final PermissionDialog dialog = PermissionDialog.createWithBackground(this, bg, foreground, this::openAppDetailSettings);
                dialog.show();
            }
        } else if (v == binding.ivSecondButton) {
            Logger.logInfo("test_wrapper_white", "clicked");
            // The toast appears only when the config value is absent (the null default) or empty;
            // any non-empty value suppresses it.
            String s = ConfigCenter.getMainConfig().getString(getString(R.string.diy_theme_normal_show), null);
            if (s == null || s.isEmpty()) {
                ToastUtils.showToast("已开启耗电保护");
            }
        }
    }

    private void openAppDetailSettings() {
        Intent localIntent = new Intent();
        localIntent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The package URI, in the form package:<this app's package name>, tells the details screen
        // which app to display.
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        localIntent.setData(uri);
        startActivity(localIntent);
    }

    private void openSystemSettings() {
        Intent intent = new Intent(Settings.ACTION_SETTINGS);
        startActivity(intent);
    }
}
