/*
 * Settings screen for the live wallpaper. It has two persisted switches, one for background voice
 * and one for call show, and an action that clears the current wallpaper after confirmation. Both
 * switch states are read from the main config store when the screen opens, shown on the toggles,
 * and written back on every change. Turning the voice switch also mutes or unmutes playback
 * through the live paper manager and updates a tip text beside the switch.
 */
package com.dorsalia.module.main.activity;

import android.app.WallpaperManager;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.dorsalia.lib.config.ConfigCenter;
import com.dorsalia.lib.config.api.facade.ConfigEditor;
import com.dorsalia.module.main.R;
import com.dorsalia.module.main.content.base.BaseActivity;
import com.dorsalia.module.main.dialog.ConfirmDialog;
import com.dorsalia.module.main.helloDaemon.DaemonHelper;
import com.dorsalia.module.main.service.LivePaperManager;
import com.dorsalia.module.main.view.IosLikeToggleButton;

public class DynamicWallpaperSetActivity extends BaseActivity implements View.OnClickListener {

    private boolean callShowEnabled;
    private boolean voiceEnabled;
    private IosLikeToggleButton voiceToggle;
    private IosLikeToggleButton callShowToggle;
    private TextView switchTipView;
    /**
     * Shared by onCreate and both toggle listeners; keys "live_paper_voice" and "call_show_switch"
     * default to false when absent.
     */
    private ConfigEditor<String> configStore;

    /**
     * 显示关闭动态图对话框
     */
    private void showCloseWallpaperDialog() {
        ConfirmDialog dialog = ConfirmDialog.create(this,
                getResources().getString(R.string.tips_dialog_close_desktop_wallpaper), new ConfirmDialog.ConfirmCallback() {
                    @Override
                    public void onConfirm() {
                        // Clearing can throw, for example an IOException from WallpaperManager.
                        // The error is printed and the dialog flow simply ends, without
                        // rethrowing.
                        WallpaperManager wallpaperManager = WallpaperManager.getInstance(DynamicWallpaperSetActivity.this);
                        try {
                            wallpaperManager.clear();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
        dialog.showDialog();
    }

    @Override
    protected void initViews() {
        super.initViews();
        // The toggles and tip view are used in onCreate right after setContentView, so they must
        // be bound by the time that call returns.
        voiceToggle = (IosLikeToggleButton) findViewById(R.id.toggle_btn);
        switchTipView = (TextView) findViewById(R.id.tv_switch_tip);
        callShowToggle = (IosLikeToggleButton) findViewById(R.id.toggle_call_show_btn);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ll_video_switch) {
            showCloseWallpaperDialog();

        } else if (id == R.id.iv_back) {
            finish();

        } else if (id == R.id.ll_set_white_name_list) {
            DaemonHelper.showWhiteListGuide(this, "来电秀正常运行", null);

        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dynamic_wallpaper_set_activity);

        // 获取背景语音开关状态
        configStore = ConfigCenter.getMainConfig();
        voiceEnabled = configStore.getBoolean("live_paper_voice", false);
        callShowEnabled = configStore.getBoolean("call_show_switch", false);

        // 设置开关状态
        voiceToggle.setChecked(voiceEnabled);
        callShowToggle.setChecked(callShowEnabled);
        callShowToggle.setOnCheckedChangeListener(new IosLikeToggleButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(IosLikeToggleButton toggleButton, boolean isChecked) {
                callShowEnabled = isChecked;
                // The call show switch only updates the field and persists the value; nothing else
                // reacts to it here.
                configStore.putBoolean("call_show_switch", isChecked);
            }
        });

        voiceToggle.setOnCheckedChangeListener(new IosLikeToggleButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(IosLikeToggleButton toggleButton, boolean isChecked) {
                if (isChecked) {
                    switchTipView.setText(R.string.dynamic_wallpaper_set_video_switch_on);
                    switchTipView.setTextColor(getResources().getColor(R.color.main_color));
                    // Checked means voice on, so the mute flag is the inverse of isChecked.
                    LivePaperManager.getInstance().setVoiceMuted(DynamicWallpaperSetActivity.this, false);
                } else {
                    switchTipView.setText(R.string.dynamic_wallpaper_set_video_switch_off);
                    switchTipView.setTextColor(Color.parseColor("#999999"));
                    LivePaperManager.getInstance().setVoiceMuted(DynamicWallpaperSetActivity.this, true);
                }
                configStore.putBoolean("live_paper_voice", isChecked);
            }
        });
        // Runs again after the listener is attached. The block below then sets the tip text
        // directly from isChecked, so the tip is correct whether or not setChecked fires the
        // listener.
        voiceToggle.setChecked(voiceEnabled);

        if (voiceToggle.isChecked()) {
            switchTipView.setText(R.string.dynamic_wallpaper_set_video_switch_on);
            switchTipView.setTextColor(getResources().getColor(R.color.main_color));
        } else {
            switchTipView.setText(R.string.dynamic_wallpaper_set_video_switch_off);
            switchTipView.setTextColor(Color.parseColor("#999999"));
        }
    }
}
