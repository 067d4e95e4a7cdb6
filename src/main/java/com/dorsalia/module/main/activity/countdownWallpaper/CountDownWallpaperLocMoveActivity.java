/*
 * Lets the user drag a countdown template over the wallpaper background, then records where its
 * parts sit on screen and saves a screenshot of it. A config bean arrives in the intent, and
 * applyTemplateConfig builds one of four template views from it, adds the view to the drag
 * container, syncs the last drop position into the config store and starts a once-per-second text
 * refresh. The back button opens a dialog whose bottom button leads, after an optional ad, to
 * savePositionsAndCapture. That method writes anchor points and the stored position into the bean
 * and starts async compression of the screenshot. When the save event comes back, the bean is
 * persisted as JSON and the preview screen opens.
 */
package com.dorsalia.module.main.activity.countdownWallpaper;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

import com.gyf.immersionbar.ImmersionBar;
import com.dorsalia.lib.config.ConfigCenter;
import com.dorsalia.lib.config.api.facade.ConfigEditor;
import com.dorsalia.lib.instrument.AppDirectories;
import com.dorsalia.lib.instrument.event.Event;
import com.dorsalia.lib.instrument.event.EventManager;
import com.dorsalia.lib.instrument.glide.GlideImageLoader;
import com.dorsalia.lib.instrument.utils.FileExUtils;
import com.dorsalia.lib.instrument.utils.StringUtils2;
import com.dorsalia.lib.instrument.utils.ToastUtils;
import com.dorsalia.lib.log.Logger;
import com.dorsalia.module.common.app.BaseApplication;
import com.dorsalia.module.main.R;
import com.dorsalia.module.main.activity.permission.CommonPermissionActivity;
import com.dorsalia.module.main.ad.AdDisplayContext;
import com.dorsalia.module.main.ad.AdPolicyManager;
import com.dorsalia.module.main.ad.AdResultCallback;
import com.dorsalia.module.main.ad.AdShowHelper;
import com.dorsalia.module.main.bean.CountdownWallpaperConfigBean;
import com.dorsalia.module.main.callback.text.TextStyleCallback;
import com.dorsalia.module.main.content.base.BaseActivity;
import com.dorsalia.module.main.databinding.CountdownWallpaperLocMoveActivityBinding;
import com.dorsalia.module.main.dialog.ElfDialog;
import com.dorsalia.module.main.task.ImageCompressTask;
import com.dorsalia.module.main.utils.CountdownTextUtils;
import com.dorsalia.module.main.utils.DensityUtils;
import com.dorsalia.module.main.view.countdownTemplate.CountDownBirthdayTemplate;
import com.dorsalia.module.main.view.countdownTemplate.CountDownBubbleTemplate;
import com.dorsalia.module.main.view.countdownTemplate.CountDownGaoKaoTemplate;
import com.dorsalia.module.main.view.countdownTemplate.CountDownPendantTemplate;

import java.io.File;
import java.io.IOException;

import org.apache.commons.io.FileUtils;

public class CountDownWallpaperLocMoveActivity extends BaseActivity implements View.OnClickListener {

  private CountdownWallpaperLocMoveActivityBinding binding;
  /**
   * Shared store: key "countdown" holds "x#y" or "0", and the current template JSON is written
   * here after a save.
   */
  private ConfigEditor<String> configStore = ConfigCenter.getMainConfig();
  private TextStyleCallback template;
  private CountdownWallpaperConfigBean configBean;
  /**
   * timeColor and targetTime are cached from the bean so the refresh task can rebuild spans
   * without reading the bean each tick.
   */
  private String timeColor;
  private long targetTime;
  /**
   * Drives the one-second refresh loop; onDestroy removes the callbacks and then sets this to
   * null.
   */
  private Handler handler = new Handler();
  /**
   * Created in onCreate before loadConfigFromIntent, so the first postDelayed gets a non-null
   * runnable.
   */
  private TextRefreshTask refreshTask;

  /**
   * 保存内容为bitmap
   *
   * @return bitmap
   */
  private Bitmap captureTemplateBitmap() {
    // The drawing cache is built, copied with createBitmap, and only then turned off again, so the
    // returned bitmap does not depend on the cache.
    binding.flTemplateContent.setDrawingCacheEnabled(true);
    binding.flTemplateContent.buildDrawingCache();
    Bitmap originBitmap = binding.flTemplateContent.getDrawingCache();
    Bitmap bitmap = Bitmap.createBitmap(originBitmap);
    binding.flTemplateContent.setDrawingCacheEnabled(false);
    return bitmap;
  }

  /** 保存模板截屏 */
  private void saveTemplateScreenshot() {
    Bitmap templateBmp = this.captureTemplateBitmap();
    if (templateBmp != null) {
      File homeDir = AppDirectories.getHomeDir();
      File folder = new File(homeDir, "template_screenShots");
      // 删除临时文件
      if (FileExUtils.exists(folder)) {
        try {
          FileUtils.deleteDirectory(folder);
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
      folder.mkdirs();

      // The millisecond timestamp keeps each file name distinct, e.g.
      // wallpaper_screenShots1700000000000.jpg.
      String filename = "wallpaper_screenShots" + System.currentTimeMillis() + ".jpg";
      ImageCompressTask.Builder builder = new ImageCompressTask.Builder();
      builder.setBitmap(templateBmp);
      builder.setOutputDir(folder.getAbsolutePath());
      builder.setOutputName(filename);
      // The compress task reports through the activity's event helper rather than a direct
      // callback.
      builder.setCallback(getEventHelper());
      builder.setMediaScan(false);
      builder.setCompress(true);
      // Compression runs off the calling thread; the caller shows a loading state until the result
      // event arrives.
      BaseApplication.executeAsync(builder.build(this));
    }
  }

  /**
   * 加载配置信息
   */
  private void loadConfigFromIntent() {
    Intent intent = getIntent();
    // If the extra is missing, the bean is null and applyTemplateConfig does nothing: no template
    // is added and no refresh is posted.
    configBean = intent.getParcelableExtra("countdown_wallpaper_config_data");
    applyTemplateConfig(configBean);
  }

  /**
   * Builds the template view chosen by the bean's template id and places it at a per-template top
   * margin in dp, fills its texts, restores or clears the saved drop position, loads the
   * background and schedules the first text refresh one second later.
   */
  private void applyTemplateConfig(CountdownWallpaperConfigBean configBean) {
    if (configBean != null) {
      timeColor = configBean.getTimeColor();
      targetTime = configBean.getTargetTime();
      int topMargin = 0;
      // Ids 0 to 3 pick pendant, gaokao, bubble and birthday; e.g. id 2 gives the bubble view with
      // a 136dp top margin.
      switch (configBean.getTemplateId()) {
        case 0:
          template = new CountDownPendantTemplate(this, null);
          topMargin = 80;
          template.setTopText(CountdownTextUtils.buildTimeFontSpan(this, configBean.getContent(), configBean.getContentColor()));
          template.setBottomText(CountdownTextUtils.buildCountdownSpan(this, configBean.getTimeColor(), configBean.getTargetTime()));
          break;
        case 1:
          template = new CountDownGaoKaoTemplate(this, null);
          topMargin = 45;
          template.setMiddleText(CountdownTextUtils.buildTitleFontSpan(this, configBean.getContent(), configBean.getContentColor()), configBean.getContentColor());
          template.setBottomText(CountdownTextUtils.buildDaysSpan(this, configBean.getTimeColor(), configBean.getTargetTime()));
          break;
        case 2:
          topMargin = 136;
          template = new CountDownBubbleTemplate(this, null);
          template.setTopText(CountdownTextUtils.buildSmallFontSpan(this, configBean.getContent(), configBean.getContentColor()));
          template.setBottomText(CountdownTextUtils.buildHoursSpan(this, configBean.getTimeColor(), configBean.getTargetTime()));
          break;
        case 3:
          topMargin = 136;
          template = new CountDownBirthdayTemplate(this, null);
          template.setBottomText(CountdownTextUtils.buildNormalSpan(this, configBean.getContent(), configBean.getContentColor()));
          // For the birthday template, the content goes to the bottom text, the remaining-time
          // span to the top, and the progress bar is driven by targetTime and tinted with
          // timeColor.
          template.setTopText(CountdownTextUtils.buildRemainingSpan(this, configBean.getTimeColor(), configBean.getFirstTips(), configBean.getTargetTime()));
          template.setTipsText(CountdownTextUtils.buildDateSpan(this, configBean.getTimeColor()));
          ((CountDownBirthdayTemplate) template).setBGAProgressBar(targetTime);
          ((CountDownBirthdayTemplate) template).setProgressBarColor(timeColor);
          break;
        default:
          break;
      }
      // The view is wrap-content and horizontally centred; e.g. 80dp at density 3 becomes a 240px
      // top margin.
      RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
      lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
      lp.setMargins(0, DensityUtils.dpToPx(topMargin), 0, 0);

      // 倒计时模板
      binding.dragerView.addView((FrameLayout) template, lp);
      // 检查是否存在上次放置倒计时的位置
      int lastX = configBean.getLeftAndTopX();
      int lastY = configBean.getLeftAndTopY();
      // A value of -1 means no saved position. For the current template with both values set, the
      // store gets e.g. "120#300"; for a different template it is reset to "0".
      if (configBean.isCurTem()) {
        if (lastX != -1 && lastY != -1)
          configStore.putString("countdown", lastX + "#" + lastY);
      } else configStore.putString("countdown", "0");

      ((FrameLayout) template).setTag("countdown");
      binding.dragerView.setDraggable(true);
      // The outline is shown while editing; it is hidden before the screenshot and shown again
      // after a successful save.
      template.setStroke(true);
      loadBackground(configBean);
      handler.postDelayed(refreshTask, 1000);
    }
  }

  /**
   * Rebuilds the time-dependent texts with the cached color and target time, then reposts itself,
   * so it ticks every second until onDestroy removes it.
   */
  class TextRefreshTask implements Runnable {
    @Override
    public void run() {
      switch (configBean.getTemplateId()) {
        case 0:
          template.setCenterText(CountdownTextUtils.buildCountdownSpan(CountDownWallpaperLocMoveActivity.this, timeColor, targetTime));
          break;
        case 1:
          template.setCenterText(CountdownTextUtils.buildDaysSpan(CountDownWallpaperLocMoveActivity.this, timeColor, targetTime));
          break;
        case 2:
          template.setCenterText(CountdownTextUtils.buildHoursSpan(CountDownWallpaperLocMoveActivity.this, timeColor, targetTime));
          break;
        case 3:
          template.setTopText(CountdownTextUtils.buildRemainingSpan(CountDownWallpaperLocMoveActivity.this, timeColor, configBean.getFirstTips(), targetTime));
          template.setTipsText(CountdownTextUtils.buildDateSpan(CountDownWallpaperLocMoveActivity.this, timeColor));
          ((CountDownBirthdayTemplate) template).setBGAProgressBar(targetTime);
          break;
        default:
          break;
      }
      handler.postDelayed(refreshTask, 1000);
    }
  }

  /**
   * 获取view的锚点位置
   * @param view 目标view
   * @return  Integer[2]  {x , y}
   */
  private Integer[] getViewAnchorPosition(View view) {
    // The anchor is the centre of the view's bottom edge in screen coordinates; e.g. location
    // (100,400) and size 200x50 give (200,450).
    int[] locations = new int[2];
    view.getLocationOnScreen(locations);
    int viewWidth = view.getWidth();
    int viewHeight = view.getHeight();

    int x = locations[0] + viewWidth / 2;
    int y = locations[1] + viewHeight;
    return new Integer[] { x, y };
  }

  /** 将坐标储存起来 */
  private void savePositionsAndCapture() {
    // 获取中间锚点：小于生日模板时取上方的文字，生日模板则取时间进度条
    if (configBean.getTemplateId() < 3) {
      // Templates 0 to 2 anchor the middle point on their top view.
      Integer[] temPos = getViewAnchorPosition(template.getTopView());
      int centerTxVX = temPos[0];
      int centerTxVY = temPos[1];
      configBean.setMidPositionX(centerTxVX);
      configBean.setMidPositionY(centerTxVY);
    } else if (configBean.getTemplateId() == 3) {
      //生日模板计算进度条的位置
      View view = ((CountDownBirthdayTemplate) template).getBGAProgressBar();
      // The birthday template anchors on the progress bar's left edge at its bottom, not its
      // centre.
      int[] locations = new int[2];
      view.getLocationOnScreen(locations);
      int viewHeight = view.getHeight();
      int rcpBx = locations[0];
      int rcpBy = locations[1] + viewHeight;
      configBean.setMidPositionX(rcpBx);  //设置进度条锚点
      configBean.setMidPositionY(rcpBy);
    }

    // 获取下方View的锚点
    Integer[] anchorPos = getViewAnchorPosition(template.getBottomView());
    int rcpBx = anchorPos[0];
    int rcpBy = anchorPos[1];
    configBean.setBottomPositionX(rcpBx);
    configBean.setBottomPositionY(rcpBy);

    // 获取自定义倒计时上次放置的位置
    configBean.setLeftAndTopX(-1);
    configBean.setLeftAndTopY(-1);
    String countdown = configStore.getString("countdown", "0");
    if (!countdown.equals("0")) {
      String[] temp = countdown.split("#");
      if (temp.length == 2) {
        int lastX = Integer.valueOf(temp[0]);
        int lastY = Integer.valueOf(temp[1]);
        configBean.setLeftAndTopX(lastX);
        configBean.setLeftAndTopY(lastY);
      }
    }
    // Marks the bean as the current template, so a later applyTemplateConfig writes its position
    // back to the store.
    configBean.setCurTem(true);
    // Hides the outline so it is not part of the captured bitmap.
    template.setStroke(false);
    // 保存并截图
    this.saveTemplateScreenshot();
    showLoading();
  }

  private void onSaveClicked() {
    AdDisplayContext adDisplayContext = AdPolicyManager.getInstance().showAd("countdown_save", "countdown_save");
    // A non-null context means an ad is due. The save runs after any ad result, whether it
    // succeeded or not, while a skip only dismisses loading and saves nothing.
    if (adDisplayContext != null) {
      showLoading();
      AdShowHelper.showAdDefault(this, adDisplayContext, new AdResultCallback() {
        @Override
        public void onResult(boolean success) {
          dismissLoading();
          savePositionsAndCapture();
        }

        @Override
        public void onSkip() {
          dismissLoading();
        }
      });
    } else {
      savePositionsAndCapture();
    }
  }

  private void loadBackground(CountdownWallpaperConfigBean configBean) {
    String bgFilePath = configBean.getBgFilePath();
    // An empty file path falls back to the bundled resource id; otherwise Glide loads the file.
    if (StringUtils2.isEmpty(bgFilePath)) {
      binding.ivCountdownBg.setImageResource(configBean.getBgResId());
    } else {
      GlideImageLoader.loadUrl(this, bgFilePath, binding.ivCountdownBg);
    }
  }

  @Override
  public void onClick(View view) {
    // Saving is reachable only through this dialog: the confirm button opens the permission screen
    // and the bottom button starts the save.
    if (view == binding.ivBack) {
      ElfDialog dialog = ElfDialog.create(this);
      dialog.setTitle("倒计时设置");
      dialog.setDescription("开启权限后即可启用");
      dialog.setConfirmButton("开启设置", () -> {
        CommonPermissionActivity.Companion.start(this);
      });
      dialog.setBottomButton("我已开启", this::onSaveClicked);
      dialog.show();
    }
  }

  @Override
  protected boolean isImmersionEnabled() {
    return false;
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    binding = DataBindingUtil.setContentView(this, R.layout.countdown_wallpaper_loc_move_activity);
    binding.setListener(this);
    refreshTask = new TextRefreshTask();
    binding.titleView.setStatusBarHeight(0);
    ImmersionBar.hideStatusBar(getWindow());
    // Runs last because it needs the binding and refreshTask to exist.
    loadConfigFromIntent();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Removing callbacks stops the refresh chain; the null check keeps a repeated call harmless.
    if (handler != null) {
      handler.removeCallbacks(refreshTask);
      handler = null;
    }
  }

  @Override
  protected void onEventReceived(Event event) {
    super.onEventReceived(event);
    // For type 402, the sticky flag is read as the success result and data as the saved file path.
    if (event.type == 402) {
      boolean result = event.sticky;
      String path = (String) event.data;
      Logger.logInfo("test_save_bitmap", "path:" + path + "  result:" + result);
      if (result && !(StringUtils2.isEmpty(path))) {
        // The screenshot path becomes the preview background, and the bean JSON is stored as the
        // current template before the preview screen opens with the bean.
        configBean.setTemplatePreviewBg(path);
        String configBeanJson = configBean.toJSONString();
        configStore.putString("countdown_wallpaper_current_template_json", configBeanJson);
        EventManager.post(Event.obtain(864));
        template.setStroke(true);
        Intent intent = new Intent(this, CountDownWallpaperPreviewActivity.class);
        // 附加倒计时壁纸配置信息
        intent.putExtra("countdown_wallpaper_config_data", configBean);
        startActivity(intent);
      } else {
        ToastUtils.show(R.string.save_fail);
      }
      // Loading is dismissed on both success and failure.
      dismissLoading();
    }
  }
}
