package com.dorsalia.module.main.activity;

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
import com.dorsalia.module.main.dialog.ElfBaseDialog;
import com.dorsalia.module.main.dialog.VoiceChoiceDialog;
import com.dorsalia.module.main.service.LivePaperManager;

public class LocalVideoDetailActivity extends BaseActivity implements View.OnClickListener {

  /** Path of the local video being previewed */
  private String videoPath;

  /**
   * Found in the layout in onCreate; paused, resumed and released from the matching lifecycle
   * callbacks.
   */
  private IjkVideoView videoView;

  /**
   * Main config store, written only when a voice option is picked.
   */
  private ConfigEditor<String> settings;

  @Override
  public void onClick(View v) {
    int i = v.getId();
    // The secondary button sends the user to the permission screen. The primary button goes
    // straight on to the voice choice.
    if (i == R.id.iv_set_live_paper) {
      ElfBaseDialog elfBaseDialog = ElfBaseDialog.create(this);
      elfBaseDialog.setTitleText("主题动态壁纸");
      elfBaseDialog.setMessageText("开启权限后即可启用");
      elfBaseDialog.setSecondaryButton("开启设置", () -> CommonPermissionActivity.Companion.start(LocalVideoDetailActivity.this));
      elfBaseDialog.setPrimaryButton("我已开启", this::showLivePaperSetupDialog);
      elfBaseDialog.show();
    } else if (i == R.id.iv_back) {
      finish();
    }
  }

  private void showLivePaperSetupDialog() {
    VoiceChoiceDialog voiceChoiceDialog =
        new VoiceChoiceDialog(
            this,
            new VoiceChoiceDialog.VoiceChoiceCallback() {
              @Override
              public void onMuteSelected() {
                // The flag written here and the boolean passed to setLivePaper are opposites: mute
                // saves false and passes true, unmute saves true and passes false.
                settings.putBoolean("live_paper_voice", false);
                LivePaperManager.getInstance()
                    .setLivePaper(LocalVideoDetailActivity.this, videoPath, true);
              }

              @Override
              public void onUnmuteSelected() {
                settings.putBoolean("live_paper_voice", true);
                LivePaperManager.getInstance()
                    .setLivePaper(
                        LocalVideoDetailActivity.this,
                        videoPath,
                        false);
              }
            });
    voiceChoiceDialog.show();
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.local_video_detail_activity);
    settings = ConfigCenter.getMainConfig();
    videoView = findViewById(R.id.video_loader);
    // Read before any dialog can open, since both voice callbacks pass it to LivePaperManager.
    videoPath = getIntent().getStringExtra("video_path");
    PlayerConfig playerConfig = new PlayerConfig.Builder().setLooping().build();
    videoView.setUrl(Uri.parse("file://" + videoPath).toString());
    videoView.setPlayerConfig(playerConfig);
    videoView.setScreenScale(5);
    videoView.start();
  }

  @Override
  protected boolean isFullscreenEnabled() {
    return true;
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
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
}
