/*
 * Renders a user-built dynamic wallpaper made of text, line and drawable plug items, and launches
 * an app when a tap lands on one. onSurfaceCreated creates the CustomDynamicWallpaperView and a
 * Handler, then loads the config JSON obtained from WallpaperEngineManager. While the wallpaper is
 * visible, drawFrame reposts itself every 10 ms. onCommand hit-tests a tap against the plug
 * rectangles, and launchApp fires the launch through a PendingIntent. release stops the loop and
 * drops the view.
 */
package com.dorsalia.module.main.service;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import com.dorsalia.lib.config.ConfigCenter;
import com.dorsalia.lib.config.api.facade.ConfigEditor;
import com.dorsalia.lib.instrument.utils.AppIntentUtils;
import com.dorsalia.lib.instrument.utils.RomUtils;
import com.dorsalia.lib.instrument.utils.StringUtils2;
import com.dorsalia.lib.instrument.utils.ToastUtils;
import com.dorsalia.lib.json.JsonBean;
import com.dorsalia.lib.json.JsonUtils;
import com.dorsalia.lib.log.Logger;
import com.dorsalia.module.main.activity.TabMainActivity;
import com.dorsalia.module.main.manager.UserManager;
import com.dorsalia.module.main.utils.CommonUtils;
import com.dorsalia.module.main.view.CustomDynamicWallpaperView;
import com.dorsalia.module.main.widget.data.bean.BasePlugBean;
import com.dorsalia.module.main.widget.data.bean.CustomWallpaperConfig;
import com.dorsalia.module.main.widget.data.bean.DrawablePlugBean;
import com.dorsalia.module.main.widget.data.bean.LinePlugBean;
import com.dorsalia.module.main.widget.data.bean.TextPlugBean;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 自定义壁纸引擎
 */
public class DiyWallpaperEngine implements RefreshableWallpaperEngine {
  private Context context;
  private CustomWallpaperConfig wallpaperConfig;
  private CustomDynamicWallpaperView wallpaperView;
  private boolean unlocked;
  private ConfigEditor<String> prefs;

  private Handler handler;
  private Runnable drawRunnable;
  private boolean surfaceReady;
  private SurfaceHolder surfaceHolder;
  private boolean visible;

  @Override
  public void onCommand(String action, int x, int y, int z, Bundle extras, boolean resultRequested) {
    // Taps that arrive before any config has been parsed are ignored.
    if(wallpaperConfig == null) return;

    List<TextPlugBean>textPlugBeans = wallpaperConfig.getTextPlugList();
    List<LinePlugBean>linePlugBeans = wallpaperConfig.getLinePlugList();
    List<DrawablePlugBean> drawablePlugBeans = wallpaperConfig.getDrawablePlugList();

    // Plugs are keyed by id across all three lists. An id repeated in a later list replaces the
    // earlier entry, so drawable plugs win over line plugs, which win over text plugs.
    Map<Long, BasePlugBean> plugBeans = new HashMap<>();
    for (int i = 0; i < textPlugBeans.size(); i++) {
      BasePlugBean bean = textPlugBeans.get(i);
      plugBeans.put(Long.valueOf(bean.getId()), bean);
    }
    for (int i = 0; i < linePlugBeans.size(); i++) {
      BasePlugBean bean = linePlugBeans.get(i);
      plugBeans.put(Long.valueOf(bean.getId()), bean);
    }
    for (int i = 0; i < drawablePlugBeans.size(); i++) {
      BasePlugBean bean = drawablePlugBeans.get(i);
      plugBeans.put(Long.valueOf(bean.getId()), bean);
    }

    Object[] plugIndex = plugBeans.keySet().toArray();
    // Keys are Long, so they sort numerically. The loop walks from the largest id down, and the
    // first rectangle that contains the tap ends the search. For example, with ids 3, 7 and 12
    // where both 7 and 12 cover the tap, plug 12 is chosen.
    Arrays.sort(plugIndex);
    for (int i = 0; i < plugBeans.size(); i++) {
      BasePlugBean bean = plugBeans.get(plugIndex[plugIndex.length - i - 1]);
      RectF rectF = new RectF(bean.getLeft(), bean.getTop(), bean.getRight(), bean.getBottom());
      if (rectF.contains(x, y)) {
        String jumpPagePath = bean.getJumpAppPath();
        // A hit plug with no jump path ends the handling; plugs with lower ids under the same
        // point are not tried.
        if (StringUtils2.isEmpty(jumpPagePath)) return;
        if (CommonUtils.isPackageInstalled(context, jumpPagePath)) {
          launchApp(jumpPagePath);
        } else {
          ToastUtils.show("应用未安装");
        }
        break;
      }
    }
  }

  @Override
  public void onSurfaceCreated(SurfaceHolder holder) {
    prefs = ConfigCenter.getMainConfig();
    surfaceHolder = holder;
    wallpaperView = new CustomDynamicWallpaperView(context);
    wallpaperView.surfaceCreated(holder);
    // The no-argument Handler binds to the looper of the thread calling onSurfaceCreated, so
    // drawFrame runs on that thread.
    handler = new Handler();
    drawRunnable = new Runnable() {
      @Override
      public void run() {
        drawFrame();
      }
    };
    loadConfig(getConfigJson());
    surfaceReady = true;
  }

  @Override
  public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
  }

  @Override
  public void onSurfaceDestroyed(SurfaceHolder holder) {
    release();
  }

  @Override
  public void onCreate(Context context) {
    this.context = context;
  }

  @Override
  public void onVisibilityChanged(boolean visible) {
    Logger.logInfo("test_draw_over", "onVisibilityChanged  visible:" + visible);
    // The VIP state is refreshed only here, so a change in membership shows up at the next
    // visibility change.
    unlocked = checkUnlocked();
    this.visible = visible;
    if (handler != null) {
      if (visible) {
        // drawFrame draws at once and queues the next frame. The extra post does no harm, because
        // the next drawFrame removes every pending copy of drawRunnable before queueing one more.
        drawFrame();
        handler.post(drawRunnable);
      } else {
        handler.removeCallbacks(drawRunnable);
      }
    }
  }

  @Override
  public void onTouchEvent(MotionEvent event) {
  }

  @Override
  public boolean isActive() {
    return surfaceReady;
  }

  @Override
  public void onWallpaperChanged() {
    Logger.logInfo("test_draw_over", "wallpaperChanged");
    loadConfig(getConfigJson());
  }

  private void loadConfig(String configJson) {
    // An empty or missing config leaves the previous wallpaperConfig and view state as they were.
    if (!StringUtils2.isEmpty(configJson)) {
      if (wallpaperView == null) return;
      wallpaperConfig = JsonUtils.readString(configJson, CustomWallpaperConfig.class);
      wallpaperView.applyConfig(wallpaperConfig, surfaceHolder);
    }
  }

  private boolean checkUnlocked() {
    boolean vip = UserManager.getInstance().isVip();
    return vip;
  }

  private void drawFrame() {
    Logger.logInfo("test_draw_over", "drawView");
    if (wallpaperView == null) return;
    // Clearing pending callbacks first keeps at most one frame queued, however often drawFrame is
    // entered.
    handler.removeCallbacks(drawRunnable);
    wallpaperView.setVipUnlocked(unlocked);
    wallpaperView.surfaceChanged(surfaceHolder, -1, wallpaperView.getWidth(), wallpaperView.getHeight());
    if (!visible) {
      return;
    }
    // While the wallpaper is visible, the next frame follows 10 ms later; once it is hidden, the
    // chain stops here.
    handler.postDelayed(drawRunnable, 10);
  }


  @Override
  public void onDestroy() {
    release();
  }

  private String getConfigJson() {
    JsonBean configBean = WallpaperEngineManager.getInstance().getCustomWallpaperConfig();
    if (configBean != null) {
      return configBean.toJSONString();
    }
    return null;
  }

  /**
   * 启动应用
   */
  private void launchApp(String launchPage) {
    boolean isFirstClick = prefs.getBoolean("is_first_click_desktop_icon", true);
    Logger.logInfo("test_tips", "packageName:" + launchPage);
    // The app is launched directly unless RomUtils.isOppo() is true, this is the first click, and
    // the package is not one of the two listed. In that case TabMainActivity is opened with a tips
    // extra instead.
    if (!RomUtils.isOppo() || !isFirstClick || "com.tencent.mobileqq".equals(launchPage) || "com.tencent.mm".equals(launchPage)) {
      try {
        Intent launchIntent = AppIntentUtils.getLaunchIntent(context, launchPage);
        if (launchIntent != null) {
          // NEW_TASK is needed to start an activity from a context that is not an activity.
          launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
          PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, launchIntent, PendingIntent.FLAG_IMMUTABLE);
          pendingIntent.send();
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    } else {
      Intent launchIntent = new Intent(context, TabMainActivity.class);
      launchIntent.putExtra("open_elf_main_pending", "show_oppo_background_open_app_permission_tips");
      launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, launchIntent, PendingIntent.FLAG_IMMUTABLE);
      try {
        pendingIntent.send();
      } catch (PendingIntent.CanceledException e) {
        e.printStackTrace();
      }
      // The flag is cleared only after the tips page is sent, so every later tap launches the app
      // directly.
      prefs.putBoolean("is_first_click_desktop_icon", false);
    }
  }

  private void release() {
    // Nulling handler makes onVisibilityChanged do nothing afterwards, and nulling the view makes
    // drawFrame and loadConfig return early.
    if (handler != null) {
      handler.removeCallbacks(drawRunnable);
      handler = null;
    }
    if (wallpaperView != null) {
      wallpaperView.surfaceDestroyed(surfaceHolder);
      wallpaperView = null;
    }
    surfaceReady = false;
  }
}
