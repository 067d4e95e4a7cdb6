/*
 * Plays a looping video wallpaper through a MediaPlayer bound to the wallpaper surface.
 * onSurfaceCreated creates the player and loads the video path and mute flag from the JSON stored
 * under dynamic_wallpaper_config. onVisibilityChanged starts or pauses playback, and
 * onWallpaperChanged reloads the source into the same player. Surface destruction or onDestroy
 * releases the player.
 */
package com.dorsalia.module.main.service;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import com.dorsalia.lib.config.ConfigCenter;
import com.dorsalia.lib.config.api.facade.ConfigEditor;
import com.dorsalia.lib.instrument.utils.StringUtils2;
import com.dorsalia.lib.json.JsonUtils;
import com.dorsalia.lib.log.Logger;
import com.dorsalia.module.main.bean.livePaper.DynamicWallpaperConfigBean;

import java.io.IOException;

/**
 * 视频壁纸引擎
 */
public class VideoWallpaperEngine implements RefreshableWallpaperEngine {
  private MediaPlayer player;
  /**
   * Fetched when the engine is constructed, so config reads work before any surface exists.
   */
  private final ConfigEditor<String> prefs = ConfigCenter.getMainConfig();
  private boolean ready;

  @Override
  public void onCommand(String action, int x, int y, int z, Bundle extras, boolean resultRequested) {

  }

  @Override
  public void onCreate(Context context) {

  }

  @Override
  public void onSurfaceCreated(SurfaceHolder holder) {
    Logger.logInfo("test_click", "onSurfaceCreated");
    player = new MediaPlayer();
    player.setSurface(holder.getSurface());
    updatePlayer();
    // ready becomes true even when no config is stored and the player has no source.
    ready = true;
  }

  @Override
  public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {

  }

  @Override
  public void onSurfaceDestroyed(SurfaceHolder holder) {
    releasePlayer();
  }

  @Override
  public void onVisibilityChanged(boolean visible) {
    if (player != null) {
      if (visible) {
        if (player != null) player.start();
      } else {
        if (player != null) player.pause();
      }
    }
  }

  @Override
  public void onTouchEvent(MotionEvent event) {

  }

  @Override
  public boolean isActive() {
    return ready;
  }

  @Override
  public void onWallpaperChanged() {
    updatePlayer();
  }

  @Override
  public void onDestroy() {
    releasePlayer();
  }

  private void releasePlayer() {
    if (player != null) {
      player.release();
      player = null;
    }
    // ready is cleared even when there was no player, so isActive reports false after any release.
    ready = false;
  }

  /**
   * Loads the configured video into the player. prepare does not start playback; unless the player
   * was already playing, that waits for onVisibilityChanged(true).
   */
  private void updatePlayer() {
    Logger.logInfo("test_click", "updateDynamicWallpaper");
    if (player == null) return;
    try {
      String wallpaperConfig = prefs.getString("dynamic_wallpaper_config", null);
      // With no stored config, the player keeps whatever source it already had.
      if (StringUtils2.isEmpty(wallpaperConfig)) {
        return;
      }
      DynamicWallpaperConfigBean configBean = JsonUtils.readString(wallpaperConfig, DynamicWallpaperConfigBean.class);
      String videoPath = configBean.getVideoPath();
      boolean mute = configBean.isMute();
      // The playing state is read before reset, which stops playback and returns the player to the
      // idle state that setDataSource requires.
      boolean wasPlaying = player.isPlaying();
      player.reset();
      player.setLooping(true);
      player.setDataSource(videoPath);
      if (!mute) {
        // A volume of 1,1 plays both channels at full level; 0,0 silences them for a muted config.
        player.setVolume(1, 1);
      } else {
        player.setVolume(0, 0);
      }
      // prepare is synchronous; a bad path shows up here or at setDataSource as a caught
      // IOException.
      player.prepare();
      if (wasPlaying) {
        player.start();
      }
    } catch (IOException e) {
      e.printStackTrace();
    } catch (IllegalStateException e) {
      e.printStackTrace();
    }
  }
}
