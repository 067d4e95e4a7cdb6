/*
 * Plays one local video in a loop from the path in the "video_path" extra and lets the user set it
 * as a video wallpaper. Tapping the set button shows a permission dialog. Its bottom button opens
 * a voice choice dialog, and each choice stores the "live_paper_voice" flag and hands the path and
 * a mute flag to WallpaperServiceManager. The player follows the activity lifecycle: paused in
 * onPause, resumed in onResume, released in onDestroy.
 */
package com.dorsalia.module.main.activity.tabHomeTools.videoDynamicWallpaper;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.dueeeke.videoplayer.player.IjkVideoView;
import com.dueeeke.videoplayer.player.PlayerConfig;
import com.dorsalia.lib.config.ConfigCenter;
import com.dorsalia.lib.config.api.facade.ConfigEditor;
import com.dorsalia.module.main.R;
import com.dorsalia.module.main.activity.permission.CommonPermissionActivity;
import com.dorsalia.module.main.content.base.BaseActivity;
import com.dorsalia.module.main.dialog.VoiceChoiceDialog;
import com.dorsalia.module.main.dialog.ElfBaseDialog;
import com.dorsalia.module.main.service.WallpaperServiceManager;

public class VideoDynamicWallpaperLocalDetailActivity extends BaseActivity implements View.OnClickListener {
    private IjkVideoView videoView;
    /**
     * Main config store; "live_paper_voice" written here is the key the settings screen reads to
     * start its voice toggle.
     */
    private ConfigEditor<String> preferences;
    private String videoPath;

    private void showVoiceDialog() {
        VoiceChoiceDialog confirmDialog = new VoiceChoiceDialog(this, new VoiceChoiceDialog.VoiceChoiceCallback() {
            @Override
            public void onMuteSelected() {
                // The stored flag is the inverse of the mute argument: muting stores false and
                // passes true.
                preferences.putBoolean("live_paper_voice", false);
                WallpaperServiceManager.getInstance().setVideoWallpaper(VideoDynamicWallpaperLocalDetailActivity.this, videoPath, true);
            }

            @Override
            public void onUnmuteSelected() {
                preferences.putBoolean("live_paper_voice", true);
                WallpaperServiceManager.getInstance().setVideoWallpaper(VideoDynamicWallpaperLocalDetailActivity.this, videoPath, false);
            }
        });
        confirmDialog.show();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_set_live_paper) {
            ElfBaseDialog elfBaseDialog = ElfBaseDialog.create(this);
            elfBaseDialog.setTitleText("主题动态壁纸");
            elfBaseDialog.setDesc("开启权限后即可启用");
            elfBaseDialog.setConfirmButton("开启设置", () -> CommonPermissionActivity.Companion.start(VideoDynamicWallpaperLocalDetailActivity.this));
            // The "already enabled" button goes straight to the voice dialog; nothing here checks
            // that the permission was granted.
            elfBaseDialog.setBottomButton("我已开启", () -> VideoDynamicWallpaperLocalDetailActivity.this.showVoiceDialog());
            elfBaseDialog.show();
        } else if (id == R.id.iv_back) {
            finish();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.local_video_detail_activity);
        preferences = ConfigCenter.getMainConfig();
        videoView = findViewById(R.id.video_loader);
        videoPath = getIntent().getStringExtra("video_path");
        PlayerConfig build = new PlayerConfig.Builder()
                .setLooping().build();
        videoView.setUrl(Uri.parse("file://" + videoPath).toString());
        videoView.setPlayerConfig(build);
        videoView.setScreenScale(5);
        videoView.start();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Released after super.onDestroy so the player is freed when the screen goes away.
        videoView.release();
    }


    @Override
    protected void onPause() {
        super.onPause();
        videoView.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        videoView.resume();
    }

    @Override
    protected boolean isImmersionEnabled() {
        return true;
    }
}
