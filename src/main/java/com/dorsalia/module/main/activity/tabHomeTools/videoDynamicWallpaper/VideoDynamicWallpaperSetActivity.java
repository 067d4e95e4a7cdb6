/*
 * Settings screen for the video wallpaper: a voice toggle, a call-show toggle and a row that
 * clears the current wallpaper after confirmation. Both toggles start from values stored in the
 * main config, default false, and write each change back. The voice toggle also tells
 * WallpaperServiceManager to mute or unmute and updates the tip text beneath it. onCreate uses the
 * toggles and tip view, which are assigned only in onContentReady.
 */
package com.dorsalia.module.main.activity.tabHomeTools.videoDynamicWallpaper;

import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.dorsalia.lib.config.ConfigCenter;
import com.dorsalia.lib.config.api.facade.ConfigEditor;
import com.dorsalia.module.main.R;
import com.dorsalia.module.main.content.base.BaseActivity;
import com.dorsalia.module.main.dialog.HintDialog;
import com.dorsalia.module.main.service.WallpaperServiceManager;
import com.dorsalia.lib.instrument.utils.ToastUtils;
import com.dorsalia.module.main.view.IosLikeToggleButton;

public class VideoDynamicWallpaperSetActivity extends BaseActivity implements View.OnClickListener {

    private IosLikeToggleButton voiceToggle;
    private TextView switchTip;
    private ConfigEditor<String> preferences;
    /**
     * Initial voice state from "live_paper_voice", the same key the local detail screen writes.
     */
    private boolean voiceEnabled;
    /**
     * Mirrors the call-show toggle and is updated together with the stored "call_show_switch"
     * value.
     */
    private boolean callShowEnabled;
    private IosLikeToggleButton callShowToggle;

    @Override
    protected void onContentReady() {
        super.onContentReady();
        voiceToggle = findViewById(R.id.toggle_btn);
        switchTip = findViewById(R.id.tv_switch_tip);
        callShowToggle = findViewById(R.id.toggle_call_show_btn);
    }

    /**
     * Clearing happens only after the user confirms the hint dialog.
     */
    private void confirmClearWallpaper() {
        Context context = VideoDynamicWallpaperSetActivity.this;
        String content = this.getResources().getString(R.string.tips_dialog_close_desktop_wallpaper);
        HintDialog messageDialog = HintDialog.create(VideoDynamicWallpaperSetActivity.this, content, new HintDialog.OnConfirmListener() {
            @Override
            public void onConfirm() {
                WallpaperManager wallpaperManager = WallpaperManager.getInstance(VideoDynamicWallpaperSetActivity.this);
                try {
                    // WallpaperManager.clear reverts to the system's built-in wallpaper; any
                    // exception is only printed, and the user is not told.
                    wallpaperManager.clear();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        messageDialog.show();
    }


    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.ll_video_switch) {
            confirmClearWallpaper();
        } else if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.ll_set_white_name_list) {
            // This row only shows a toast; it changes no state.
            ToastUtils.show("来电秀正常运行");
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dynamic_wallpaper_set_activity);
        preferences = ConfigCenter.getMainConfig();
        // An unset key reads as false, so the voice toggle starts off.
        voiceEnabled = preferences.getBoolean("live_paper_voice", false);
        // The call-show toggle starts from the stored state, and each change is stored back.
        callShowEnabled = preferences.getBoolean("call_show_switch", false);
        voiceToggle.setChecked(voiceEnabled);
        callShowToggle.setChecked(callShowEnabled);
        callShowToggle.setOnCheckedChangeListener(new IosLikeToggleButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(IosLikeToggleButton iosLikeToggleButton, boolean isOn) {
                callShowEnabled = isOn;
                preferences.putBoolean("call_show_switch", isOn);
            }
        });
        voiceToggle.setOnCheckedChangeListener(new IosLikeToggleButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(IosLikeToggleButton iosLikeToggleButton, boolean isOn) {
                // Voice on means not muted, so the service gets the inverse of isOn.
                if (isOn) {
                    switchTip.setText(R.string.dynamic_wallpaper_set_video_switch_on);
                    switchTip.setTextColor(getResources().getColor(R.color.main_color));
                    WallpaperServiceManager.getInstance().setMuted(VideoDynamicWallpaperSetActivity.this, false);
                } else {
                    switchTip.setText(R.string.dynamic_wallpaper_set_video_switch_off);
                    switchTip.setTextColor(Color.parseColor("#999999"));
                    WallpaperServiceManager.getInstance().setMuted(VideoDynamicWallpaperSetActivity.this, true);
                }
                // Stored after the service call, so the saved value follows the latest toggle
                // position.
                preferences.putBoolean("live_paper_voice", isOn);
            }
        });
        // The tip text is set directly below, so it matches the stored value whether or not
        // setChecked fires the listener.
        voiceToggle.setChecked(voiceEnabled);
        if (voiceToggle.isChecked()) {
            switchTip.setText(R.string.dynamic_wallpaper_set_video_switch_on);
            switchTip.setTextColor(getResources().getColor(R.color.main_color));
        } else {
            switchTip.setText(R.string.dynamic_wallpaper_set_video_switch_off);
            switchTip.setTextColor(Color.parseColor("#999999"));
        }
    }
}
