/*
 * Shows the chosen plugin template fixed in place over its background and lets the user set it as
 * wallpaper or save a screenshot to share. onCreate binds the layout, loads the config parcel from
 * the intent, then shows a highlight guide on the set-wallpaper button. Both that button and a tap
 * on the guide highlight call saveWallpaper, which stores the config as JSON and hands over to the
 * base class's processWallpaperSetting. The title bar's right button instead captures the preview
 * area as a bitmap and saves it in the background. onEventReceived receives the type 402 result
 * and then shows a share popup or a failure toast.
 */
package com.dorsalia.module.main.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import androidx.databinding.DataBindingUtil;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import androidx.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;

import com.app.hubert.guide.NewbieGuide;
import com.app.hubert.guide.core.Builder;
import com.app.hubert.guide.core.Controller;
import com.app.hubert.guide.model.GuidePage;
import com.app.hubert.guide.model.HighLight;
import com.app.hubert.guide.model.HighlightOptions;
import com.app.hubert.guide.listener.OnHighlightDrewListener;
import com.gyf.immersionbar.ImmersionBar;
import com.dorsalia.lib.config.ConfigCenter;
import com.dorsalia.lib.config.api.facade.ConfigEditor;
import com.dorsalia.lib.instrument.AppDirectories;
import com.dorsalia.lib.instrument.event.Event;
import com.dorsalia.lib.instrument.glide.GlideImageLoader;
import com.dorsalia.lib.instrument.utils.FileExUtils;
import com.dorsalia.lib.instrument.utils.ToastUtils;
import com.dorsalia.lib.instrument.utils.StringUtils2;
import com.dorsalia.lib.instrument.utils.ViewUtils;
import com.dorsalia.lib.log.Logger;
import com.dorsalia.module.common.app.BaseApplication;
import com.dorsalia.module.main.R;
import com.dorsalia.module.main.activity.basic.BaseSetDynamicWallpaperActivity;
import com.dorsalia.module.main.bean.DesktopPluginConfigBean;
import com.dorsalia.module.main.databinding.DesktopPluginPreviewActivityBinding;
import com.dorsalia.module.main.manager.monitor.MonitorData;
import com.dorsalia.module.main.manager.monitor.MonitorManager;
import com.dorsalia.module.main.service.WallpaperEngineManager;
import com.dorsalia.module.main.task.ImageCompressTask;
import com.dorsalia.module.main.utils.ToastHelper;
import com.dorsalia.module.main.view.countdownTemplate.DesktopPluginTemplate;
import com.dorsalia.module.main.view.pop.SharePopup;

import java.io.File;
import java.io.IOException;

import org.apache.commons.io.FileUtils;

public class DesktopPluginPreviewActivity extends BaseSetDynamicWallpaperActivity implements View
    .OnClickListener {
  private DesktopPluginTemplate template;
  private DesktopPluginConfigBean config;
  private DesktopPluginPreviewActivityBinding layoutBinding;
  private ConfigEditor<String> configCache = ConfigCenter.getMainConfig();
  /**
   * Set in initGuide during onCreate; saveWallpaper removes it, so it must exist before any save.
   */
  private Controller guide;
  private View guideAnchorView;
  private Handler handler = new Handler();
  private RefreshTask refreshTask;
  private String color;

  /**
   * The "preview" label with alwaysShow(false) lets the guide library skip the page once it has
   * been shown for that label. The anchor is highlighted as a rectangle with 20 px of padding, and
   * a tap on the highlight saves the wallpaper.
   */
  private void initGuide() {
    HighlightOptions.Builder builder = new HighlightOptions.Builder();
    builder.setOnHighlightDrewListener(new OnHighlightDrewListener() {
      @Override
      public void onHighlightDrew(Canvas canvas, RectF rectF) {
        // Draws a 3 px white dashed outline, with 15 px dashes and 12 px gaps, rounded by 20 by 15
        // px around the highlight.
        Paint paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3);
        paint.setPathEffect(new DashPathEffect(new float[]{15, 12}, 0));
        canvas.drawRoundRect(rectF, 20, 15, paint);
      }
    });
    builder.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        DesktopPluginPreviewActivity.this.saveWallpaper();
      }
    });

    HighlightOptions options = builder.build();
    Builder newbieGuide = NewbieGuide.with(this);
    newbieGuide.setLabel("preview");
    newbieGuide.alwaysShow(false);
    GuidePage guidePage = GuidePage.newInstance();
    guidePage.addHighLight(this.guideAnchorView, HighLight.Shape.RECTANGLE, 20, 20, options);
    guidePage.setLayoutRes(R.layout.countdown_wallpaper_newbie_guide_view, R.id.ll_preview_content);
    newbieGuide.addGuidePage(guidePage);
    this.guide = newbieGuide.build();
    this.guide.show();
  }

  /**
   * Turns the container's drawing cache on only for the capture, then off again, and returns the
   * bitmap built from that cache.
   */
  private Bitmap captureBitmap() {
    this.layoutBinding.previewContainer.setDrawingCacheEnabled(true);
    this.layoutBinding.previewContainer.buildDrawingCache();
    Bitmap bitmap = Bitmap.createBitmap(this.layoutBinding.previewContainer.getDrawingCache());
    this.layoutBinding.previewContainer.setDrawingCacheEnabled(false);
    return bitmap;
  }

  /**
   * Runs after onRightButtonIntercepted has shown loading.
   */
  private void saveScreenshot() {
    // 截图
    Bitmap bitmap = this.captureBitmap();
    if (bitmap == null) {
      return;
    }

    // 存储
    File APPLICATION_FILES_PATH = AppDirectories.getInternalFilesDir();
    String IMAGE_FILE_PATH_DIR = "plugin_screenShots";
    // The whole screenshot folder is deleted and recreated, so only the newest capture is kept. If
    // the delete fails, the stack trace is printed and mkdirs still runs.
    File file = new File(APPLICATION_FILES_PATH, IMAGE_FILE_PATH_DIR);
    if (FileExUtils.exists(file)) {
      try {
        FileUtils.deleteDirectory(file);
      } catch (IOException e) {
        e.printStackTrace();
      }
    }
    file.mkdirs();
    // The folder name is reused as a prefix: at millisecond 1234 the file is
    // "plugin_screenShots1234.jpg".
    String fileName = IMAGE_FILE_PATH_DIR + System.currentTimeMillis() + ".jpg";
    ImageCompressTask.Builder saverBuilder = new ImageCompressTask.Builder();
    saverBuilder.setBitmap(bitmap);
    saverBuilder.setOutputDir(file.getAbsolutePath());
    saverBuilder.setOutputName(fileName);
    saverBuilder.setCallback(getEventHelper());
    // The image is compressed, and the media scanner is not notified, because the file stays in
    // the app's internal files folder.
    saverBuilder.setMediaScan(false);
    saverBuilder.setCompress(true);
    // The save runs through AppContext.execute. With the event helper as callback, the outcome
    // arrives in onEventReceived as type 402.
    BaseApplication.executeAsync(saverBuilder.build(this));
  }

  /**
   * With no config extra it returns at once, so the texts stay unset and no refresh starts; the
   * guide is still shown afterwards. Otherwise the stored position becomes "x#y" when both
   * coordinates are set, and "0" when either one is -1.
   */
  private void loadConfig() {
    Intent intent = this.getIntent();
    this.config = intent.getParcelableExtra("desktop_plugin_config_data");
    if (this.config == null) {
      return;
    }
    this.template.setFirstTopText(this.config.getFirstContent());
    this.template.setSecondTopText(this.config.getSecondContent());
    this.template.setThridTopText(this.config.getThridContent());
    this.template.refreshText();
    this.color = this.config.getColor();
    this.template.setTextColor(this.color);
    int leftAndTopX = this.config.getLeftAndTopX();
    int leftAndTopY = this.config.getLeftAndTopY();
    if (leftAndTopX != -1 && leftAndTopY != -1) {
      this.configCache.putString("deskTopPlugin", leftAndTopX + "#" + leftAndTopY);
    } else {
      this.configCache.putString("deskTopPlugin", "0");
    }
    this.template.setTag("deskTopPlugin");
    // Dragging and the outline are both off, so the screenshot shows only the plugin.
    this.layoutBinding.dragLayout.setDraggable(false);
    this.template.setStroke(false);
    this.loadBackground(this.config);
    this.handler.post(this.refreshTask);
  }

  @Override
  protected void onEventReceived(Event result) {
    super.onEventReceived(result);
    switch (result.type) {
      case 402:
        // For this event the sticky flag carries success and data carries the saved file path.
        boolean isSuccess = result.sticky;
        String path = (String) result.data;
        Logger.logDebug("test_save_bitmap", "path:" + path + "  result:" + isSuccess);
        // Success also needs a non-empty path. The outline comes back on and the saved file is
        // offered in a share popup at the bottom.
        if (isSuccess && !StringUtils2.isEmpty(path)) {
          File file = new File(path);
          this.template.setStroke(true);
          SharePopup popup = new SharePopup(this);
          popup.setShareImage(file);
          ToastHelper.showPopupAtBottom(popup, this);
        } else {
          ToastUtils.show(R.string.save_fail);
        }

        // Loading from onRightButtonIntercepted is hidden on both success and failure.
        this.dismissLoading();
        break;
      default:
        break;
    }
  }

  private void adjustForOppoScreen() {
    int statusBarHeight = ViewUtils.getStatusBarHeight();
    PackageManager pm = this.getPackageManager();
    if (pm.hasSystemFeature("com.oppo.feature.screen.heteromorphism")) {
      this.layoutBinding.ivTopBg.setImageResource(R.drawable.countdown_wallpaper_top_bg_for_oppo);
      ((ViewGroup.MarginLayoutParams) this.layoutBinding.titleBar.getLayoutParams()).topMargin = statusBarHeight;
    }
  }

  /**
   * Removes the guide first, since this also runs from a tap on the guide highlight.
   */
  private void saveWallpaper() {
    this.guide.remove();

    // The JSON is stored under "desktop_plugin_current_template_json" before the wallpaper is set.
    String json = this.config.toJSONString();
    Logger.logDebug("test_wallpaper:", "保存了:" + this.config.getBgFilePath());
    this.configCache.putString("desktop_plugin_current_template_json", json);
    // A live wallpaper already running counts as a repeat set. The first-time event is reported
    // separately in onWallpaperApplied.
    boolean currentUseDefaultWallpaper = WallpaperEngineManager.getInstance().isTimeWallpaperActive(this);
    if (currentUseDefaultWallpaper) {
      MonitorData.Builder builder = new MonitorData.Builder();
      builder.setEventName("desktop_plugin_set_wallpaper_not_first");
      MonitorManager.Companion.getInstance().report(BaseApplication.getInstance(), builder.build());
    }
    // The active flag is passed on so the base class handles the set differently when the
    // wallpaper is already running.
    this.processWallpaperSetting(currentUseDefaultWallpaper);
  }

  @Override
  protected boolean onRightButtonIntercepted() {
    // Loading stays visible until onEventReceived gets the save result.
    this.showLoading();
    saveScreenshot();
    return true;
  }

  @Override
  protected void onWallpaperApplied() {
    // Reports the first-time set event, which is separate from the repeat event in saveWallpaper.
    MonitorData.Builder builder = new MonitorData.Builder();
    builder.setEventName("desktop_plugin_set_wallpaper_first");
    MonitorManager.Companion.getInstance().report(BaseApplication.getInstance(), builder.build());
  }

  @Override
  public void onClick(View v) {
    // Only the set-wallpaper button is handled here.
    if (v == this.layoutBinding.tvSetWallpaper) {
      this.saveWallpaper();
    }
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    this.layoutBinding = DataBindingUtil.setContentView(this, R.layout.desktop_plugin_preview_activity);
    this.template = this.layoutBinding.template;
    this.layoutBinding.setListener(this);
    this.guideAnchorView = this.layoutBinding.tvSetWallpaper;
    this.refreshTask = new DesktopPluginPreviewActivity.RefreshTask();
    this.layoutBinding.titleBar.setStatusBarHeight(0);
    ImmersionBar.hideStatusBar(this.getWindow());
    this.adjustForOppoScreen();
    this.loadConfig();
    this.initGuide();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Drops any pending refresh so the task stops rescheduling itself after the screen closes.
    if (this.handler != null) {
      this.handler.removeCallbacks(this.refreshTask);
      this.handler = null;
    }
  }

  @Override
  protected boolean isImmersionEnabled() {
    return false;
  }

  @Override
  public void initView() {}

  private void loadBackground(DesktopPluginConfigBean config) {
    String bgFilePath = config.getBgFilePath();
    if (StringUtils2.isEmpty(bgFilePath)) {
      this.layoutBinding.ivBg.setImageResource(R.drawable.desktop_plugin_default_bg);
    } else {
      GlideImageLoader.load(this, bgFilePath, this.layoutBinding.ivBg);
    }
  }

  /**
   * Updates the template's time each second by posting itself again on the activity handler.
   */
  class RefreshTask implements Runnable {
    @Override
    public void run() {
      DesktopPluginPreviewActivity.this.template.refreshTime();
      DesktopPluginPreviewActivity.this.handler.postDelayed(this, 1000);
    }
  }
}
