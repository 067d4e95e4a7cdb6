/*
 * Lets the user drag a desktop plugin template over its background, then passes the chosen
 * position to DesktopPluginPreviewActivity. onCreate binds the layout, hides the status bar and,
 * on devices that report one system feature, moves the title bar down. applyConfig then reads the
 * config parcel from the intent, fills the template and starts a clock refresh once a second. The
 * position lives under the "deskTopPlugin" key of the main config store, either as "x#y" or as
 * "0", and gotoPreview copies it back into the config before starting the preview. Tapping next
 * step may show an ad first, and the preview opens only after the ad result.
 */
package com.dorsalia.module.main.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import androidx.databinding.DataBindingUtil;
import android.os.Bundle;
import android.os.Handler;
import androidx.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;

import com.gyf.immersionbar.ImmersionBar;
import com.dorsalia.lib.config.ConfigCenter;
import com.dorsalia.lib.config.api.facade.ConfigEditor;
import com.dorsalia.lib.instrument.glide.GlideImageLoader;
import com.dorsalia.lib.instrument.utils.StringUtils2;
import com.dorsalia.lib.instrument.utils.ViewUtils;
import com.dorsalia.module.common.app.BaseApplication;
import com.dorsalia.module.main.R;
import com.dorsalia.module.main.bean.DesktopPluginConfigBean;
import com.dorsalia.module.main.content.base.BaseActivity;
import com.dorsalia.module.main.databinding.DesktopPluginLocMoveActivityBinding;
import com.dorsalia.module.main.ad.AdDisplayContext;
import com.dorsalia.module.main.ad.AdResultCallback;
import com.dorsalia.module.main.ad.AdShowHelper;
import com.dorsalia.module.main.ad.AdPolicyManager;
import com.dorsalia.module.main.manager.monitor.MonitorData;
import com.dorsalia.module.main.manager.monitor.MonitorManager;
import com.dorsalia.module.main.view.countdownTemplate.DesktopPluginTemplate;

public class DesktopPluginLocMoveActivity extends BaseActivity implements View.OnClickListener {
  private DesktopPluginTemplate template;
  private DesktopPluginLocMoveActivityBinding layoutBinding;
  /**
   * Parcel read from the intent extra; gotoPreview rewrites its position fields and passes it on
   * to the preview.
   */
  private DesktopPluginConfigBean config;
  private boolean isFromLocal;
  /**
   * The shared main config store; its "deskTopPlugin" entry holds the template position between
   * this screen and the preview.
   */
  private ConfigEditor<String> configCache = ConfigCenter.getMainConfig();
  private Handler handler = new Handler();
  private RefreshTask refreshTask;
  private String color;

  /**
   * Needs the template bound by onCreate. Seeds the stored position: a local config with both
   * coordinates set, for example 120 and 300, writes "120#300". A local config with -1 in either
   * coordinate keeps whatever was stored before, and a config not from local resets the entry to
   * "0".
   */
  private void applyConfig() {
    Intent intent = this.getIntent();
    this.config = intent.getParcelableExtra("desktop_plugin_config_data");
    this.isFromLocal = intent.getBooleanExtra("desktop_plugin_is_from_local", false);
    this.template.setFirstTopText(this.config.getFirstContent());
    this.template.setSecondTopText(this.config.getSecondContent());
    this.template.setThridTopText(this.config.getThridContent());
    this.template.refreshText();
    this.color = this.config.getColor();
    this.template.setTextColor(this.color);
    int leftAndTopX = this.config.getLeftAndTopX();
    int leftAndTopY = this.config.getLeftAndTopY();
    if (this.isFromLocal) {
      //当从本地拿到配置时
      if (leftAndTopX != -1 && leftAndTopY != -1) {
        this.configCache.putString("deskTopPlugin", leftAndTopX + "#" + leftAndTopY);
      }
    } else {
      this.configCache.putString("deskTopPlugin", "0");
    }
    // The tag is the same key as the stored position entry.
    this.template.setTag("deskTopPlugin");
    // Dragging is on here and the template is outlined; the preview screen turns both off.
    this.layoutBinding.dragLayout.setDraggable(true);
    this.template.setStroke(true);
    this.loadBackground(this.config);
    // The first refresh runs at once, and RefreshTask then reposts itself every 1000 ms.
    this.handler.post(this.refreshTask);
  }

  /**
   * An empty background path falls back to the bundled default drawable; otherwise Glide loads the
   * path into ivBg.
   */
  private void loadBackground(DesktopPluginConfigBean config) {
    String bgFilePath = config.getBgFilePath();
    if (StringUtils2.isEmpty(bgFilePath)) {
      this.layoutBinding.ivBg.setImageResource(R.drawable.desktop_plugin_default_bg);
    } else {
      GlideImageLoader.load(this, bgFilePath, this.layoutBinding.ivBg);
    }
  }

  private void adjustForOppoScreen() {
    int statusBarHeight = ViewUtils.getStatusBarHeight();
    PackageManager pm = this.getPackageManager();
    // Only on devices that report this system feature: swaps the top image and pushes the title
    // bar down by the status bar height.
    if (pm.hasSystemFeature("com.oppo.feature.screen.heteromorphism")) {
      this.layoutBinding.ivTopBg.setImageResource(R.drawable.countdown_wallpaper_top_bg_for_oppo);
      ((ViewGroup.MarginLayoutParams) this.layoutBinding.titleBar.getLayoutParams()).topMargin = statusBarHeight;
    }
  }

  /**
   * Starts both coordinates at -1, meaning no position. A stored "0", or a value that does not
   * split into exactly two parts on '#', leaves them at -1. For example "120#300" sets x 120 and y
   * 300.
   */
  private void gotoPreview() {
    // 记录预览位置
    this.config.setLeftAndTopX(-1);
    this.config.setLeftAndTopY(-1);
    String position = this.configCache.getString("deskTopPlugin", "0");
    if (!position.equals("0")) {
      String[] xy = position.split("#");
      if (xy.length == 2) {
        int x = Integer.valueOf(xy[0]);
        int y = Integer.valueOf(xy[1]);
        this.config.setLeftAndTopX(x);
        this.config.setLeftAndTopY(y);
      }
    }
    // The anchor is the screen position of the first text line's bottom-left corner: at (40, 500)
    // with height 60 it becomes (40, 560).
    int[] loc = new int[2];
    View locView = this.template.getFirstTv();
    locView.getLocationOnScreen(loc);
    int height = locView.getHeight();
    int anchorX = loc[0];
    int anchorY = loc[1] + height;
    this.config.setMidPositionX(anchorX);
    this.config.setMidPositionY(anchorY);

    Intent i = new Intent(this, DesktopPluginPreviewActivity.class);
    i.putExtra("desktop_plugin_config_data", this.config);
    this.startActivity(i);
  }

  @Override
  public void onClick(View v) {
    // Only the next-step button is handled; the click is reported before the ad check.
    if (v == this.layoutBinding.tvNextStep) {
      MonitorData.Builder builder = new MonitorData.Builder();
      builder.setEventName("desktop_plugin_loc_move_click_next_step");
      MonitorManager.Companion.getInstance().report(BaseApplication.getInstance(), builder.build());
      // A null result means no ad applies to this placement.
      AdDisplayContext adContext = AdPolicyManager.getInstance().showAd("wallpaper_plug_save", "wallpaper_plug_save");
      // With an ad context, preview opens only after onResult. onSkip just hides loading and
      // the user stays here. Without a context, preview opens at once.
      if (adContext != null) {
        this.showLoading();
        AdShowHelper.showAdDefault(this, adContext, new AdResultCallback() {
          @Override
          public void onSkip() {
            dismissLoading();
          }

          @Override
          public void onResult(boolean isNeedAd) {
            dismissLoading();
            gotoPreview();
          }
        });
      } else {
        this.gotoPreview();
      }
    }
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    this.layoutBinding = DataBindingUtil.setContentView(this, R.layout.desktop_plugin_loc_move_activity);
    this.template = this.layoutBinding.template;
    this.layoutBinding.setListener(this);
    this.refreshTask = new DesktopPluginLocMoveActivity.RefreshTask();
    this.layoutBinding.titleBar.setStatusBarHeight(0);
    ImmersionBar.hideStatusBar(this.getWindow());
    this.adjustForOppoScreen();
    this.applyConfig();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    if (this.handler != null) {
      this.handler.removeCallbacks(this.refreshTask);
      this.handler = null;
    }
  }

  @Override
  protected boolean isImmersionEnabled() {
    return false;
  }

  /**
   * Updates the template's time each second by posting itself again on the activity handler.
   */
  class RefreshTask implements Runnable {
    @Override
    public void run() {
      DesktopPluginLocMoveActivity.this.template.refreshTime();
      DesktopPluginLocMoveActivity.this.handler.postDelayed(this, 1000);
    }
  }
}
