/*
 * Shows a full-screen window over the keyguard that draws the saved custom wallpaper: a background
 * image plus stickers described by the JSON config from WallpaperConfigManager. onCreate sets the
 * window flags, inflates the binding, parses the config in initStickerView, then loadBackground
 * draws the image and asks the presenter to place the stickers. Each time the window regains focus
 * the sticker view is cleared and loaded again. Tapping a sticker with a non-empty tag launches
 * the app for that tag, and the sticker view's locked-move callback closes the screen with a fade.
 */
package com.dorsalia.module.main.ui.lockScreen.view;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.dorsalia.lib.collections.IndexedMap;
import com.dorsalia.lib.instrument.glide.GlideImageLoader;
import com.dorsalia.lib.instrument.utils.IntentUtils;
import com.dorsalia.lib.instrument.utils.StringUtils2;
import com.dorsalia.lib.json.JsonUtils;
import com.dorsalia.lib.log.Logger;
import com.dorsalia.module.main.R;
import com.dorsalia.module.main.activity.basic.BaseSetDynamicWallpaperActivity;
import com.dorsalia.module.main.databinding.LockScreenActivityBinding;
import com.dorsalia.module.main.manager.WallpaperConfigManager;
import com.dorsalia.module.main.ui.lockScreen.contract.LockScreenContract$View;
import com.dorsalia.module.main.ui.lockScreen.model.LockScreenModel;
import com.dorsalia.module.main.ui.lockScreen.presenter.LockScreenPresenter;
import com.dorsalia.module.main.widget.data.bean.CustomWallpaperConfig;
import com.dorsalia.module.main.widget.ui.view.sticker.StickerItem;
import com.dorsalia.module.main.widget.ui.view.sticker.StickerView;

public class LockScreenActivity extends BaseSetDynamicWallpaperActivity<LockScreenPresenter, LockScreenModel> implements LockScreenContract$View {
  private LockScreenActivityBinding  binding;

  /**
   * Handed to the presenter together with the sticker view on every load.
   */
  private IndexedMap<StickerItem> stickers = new IndexedMap<>();
  /**
   * Stays null until initStickerView finds a non-empty config JSON; while it is null,
   * loadBackground draws nothing.
   */
  private CustomWallpaperConfig wallpaperConfig;

  private void applyWindowFlags(Window window) {
    WindowManager.LayoutParams params = window.getAttributes();
    // The translucent status flag is only added above API 18; in either case the params are
    // written back afterwards.
    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR2) {
    } else {
      params.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
    }
    window.setAttributes(params);
    window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
    window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    // These flags let the activity appear over the lock screen and dismiss a non-secure keyguard.
    window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
    window.addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
      // Only added from API 20 up.
      window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WALLPAPER);
    }
  }

  private void hideNavigationBar() {
    // Replaces the shared immersionBar field, as setTransparentStatusBar also does, so whichever
    // ran last owns that field.
    this.immersionBar = ImmersionBar.with(this);
    this.immersionBar.hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR);
    this.immersionBar.init();
  }

  private void initStickerView() {
    setTransparentStatusBar();
    hideNavigationBar();
    String json = WallpaperConfigManager.getInstance().getConfigJson();
    // With an empty config, no listener is installed and wallpaperConfig keeps its earlier value,
    // which is null on a first launch.
    if (!StringUtils2.isEmpty(json)) {
      wallpaperConfig = JsonUtils.readString(json, CustomWallpaperConfig.class);
      binding.stickerView.setLockScreen(true);
      binding.stickerView.setStickerListener(new StickerView.StickerOperationListener() {
        @Override public void onStickerAdded(@NonNull StickerItem sticker) {
        }

        @Override public void onStickerRemoved(@NonNull StickerItem sticker) {
        }

        @Override public void onStickerDragEnd(@NonNull StickerItem sticker) {
        }

        @Override public void onStickerTouchDown(@NonNull StickerItem sticker) {

        }

        @Override public void onStickerZoomEnd(@NonNull StickerItem sticker) {

        }

        @Override public void onStickerSingleTap(@NonNull StickerItem stickerRoot) {
          //跳转
          Logger.logDebug("test_lock", "appName:" + stickerRoot.getDescription() + "  jumpName:" + stickerRoot.getTag());
          // Stickers without a tag do nothing on tap; a non-empty tag is turned into a launch
          // intent and started.
          if (!StringUtils2.isEmpty(stickerRoot.getTag())) {
            Intent intent = com.dorsalia.lib.instrument.utils.AppIntentUtils.getLaunchIntent(LockScreenActivity.this, stickerRoot.getTag());
            IntentUtils.startActivity(LockScreenActivity.this, intent);
          }
        }

        @Override public void onStickerMoving(@NonNull StickerItem sticker) {

        }

        @Override public void onStickerFlip(@NonNull StickerItem sticker) {

        }

        @Override public void onStickerDoubleTap(@NonNull StickerItem sticker) {

        }

        @Override public void onBlankClick() {

        }

        @Override public void onStickerTouchUp(@NonNull StickerItem sticker) {
        }

        @Override public void onLockedMoveStart() {
          // overridePendingTransition must follow finish so the fade applies to this exit.
          finish();
          overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }

        @Override public void onStickerLongPress(@NonNull StickerItem sticker, float x, float y) {

        }

        @Override public void onStickerIconActionUp(@NonNull StickerItem sticker) {
        }
      });
    }
  }

  private void setTransparentStatusBar() {
    this.immersionBar = ImmersionBar.with(this);
    this.immersionBar.fullScreen(true);
    this.immersionBar.init();
  }

  private void loadBackground(){
    if (wallpaperConfig != null) {
      String backgroundFilePath = wallpaperConfig.getBgFilePath();
      if (StringUtils2.isEmpty(backgroundFilePath)) {
        // Falls back to the bundled asset image when the config has no background path.
        backgroundFilePath = "file:///android_asset/images/default_custom_plug_edit_bg.png";
      }
      Logger.logDebug("test_config:", wallpaperConfig);
      GlideImageLoader.loadUrl(this, backgroundFilePath, this.binding.ivSelectBg);
      // Stickers are only requested when a config was parsed, together with the background.
      presenter.loadStickers( this.binding.stickerView,wallpaperConfig,stickers);
    }
  }

  @Override public void applyLockScreen() {
     // Delegates to the presenter, passing this activity and its model.
     presenter.applyLockScreen(this, this.model);
  }

  @Override public void initView() {
  }

  @Override public void refresh() {
    // Forces the sticker view to redraw after its content changed.
    binding.stickerView.invalidate();
  }

  @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
    // The window flags are applied before super.onCreate and setContentView so the window is
    // configured before its content is built.
    applyWindowFlags(getWindow());
    super.onCreate(savedInstanceState);
    binding = DataBindingUtil.setContentView(this, R.layout.lock_screen_activity);
    binding.setHandler(this);
    hideNavigationBar();
    // The presenter is started before the config is read and the first load runs.
    presenter.start();
    initStickerView();
    loadBackground();
  }

  @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
    switch (keyCode) {
      case KeyEvent.KEYCODE_BACK:
        // Back presses are consumed, so this screen cannot be left with the back key.
        return true;
    }
    return super.onKeyDown(keyCode, event);
  }

  @Override public void onWindowFocusChanged(boolean hasFocus) {
    super.onWindowFocusChanged(hasFocus);
    if (hasFocus) {
      hideNavigationBar();
      // Cleared first so each reload starts from an empty sticker view; on the first focus after
      // onCreate, the stickers loaded there are removed and placed again.
      binding.stickerView.removeAllStickers();
      loadBackground();
    }
  }
}
