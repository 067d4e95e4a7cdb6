/*
 * Previews a countdown wallpaper described by a config bean from the launching intent, then saves
 * it and asks the wallpaper engine to apply it. onCreate parses the template list from an asset
 * JSON file and reads the config. applyConfig builds one of four template views into the drag
 * container, and a RefreshTask repaints its countdown text every second through the shared
 * handler. A tap on the body layout or on the newbie-guide highlight sends control to
 * onSetWallpaperClick, which writes a "template" JSON string to the main config and activates the
 * wallpaper. Template ids below 3 take the time-wallpaper path and the rest take the birthday
 * path. Back navigation depends on whether a set was attempted.
 */
package com.dorsalia.module.main.activity.countdownWallpaper;

import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

import com.app.hubert.guide.NewbieGuide;
import com.app.hubert.guide.core.Builder;
import com.app.hubert.guide.core.Controller;
import com.app.hubert.guide.model.GuidePage;
import com.app.hubert.guide.model.HighLight;
import com.app.hubert.guide.model.HighlightOptions;
import com.app.hubert.guide.listener.OnHighlightDrewListener;
import com.gyf.immersionbar.ImmersionBar;
import com.dorsalia.lib.config.api.facade.ConfigEditor;
import com.dorsalia.lib.config.ConfigCenter;
import com.dorsalia.lib.instrument.AppDirectories;
import com.dorsalia.lib.instrument.event.Event;
import com.dorsalia.lib.instrument.glide.GlideImageLoader;
import com.dorsalia.lib.instrument.utils.FileExUtils;
import com.dorsalia.lib.instrument.utils.StringUtils2;
import com.dorsalia.lib.json.JsonUtils;
import com.dorsalia.lib.log.Logger;
import com.dorsalia.module.common.app.BaseApplication;
import com.dorsalia.module.main.R;
import com.dorsalia.module.main.activity.CountDownTemplateChoosenActivity;
import com.dorsalia.module.main.activity.basic.BaseSetDynamicWallpaperActivity;
import com.dorsalia.module.main.bean.CountdownWallpaperConfigBean;
import com.dorsalia.module.main.bean.timeWallpaper.ItemTextInfo;
import com.dorsalia.module.main.bean.timeWallpaper.SymbolInfoBean;
import com.dorsalia.module.main.bean.timeWallpaper.TemplateInfo;
import com.dorsalia.module.main.bean.timeWallpaper.TimeWallpaperConfig;
import com.dorsalia.module.main.bean.work.CountDownBirthdayConfigBean;
import com.dorsalia.module.main.callback.text.TextStyleCallback;
import com.dorsalia.module.main.databinding.CountdownWallpaperPreviewActivityBinding;
import com.dorsalia.module.main.manager.monitor.MonitorData;
import com.dorsalia.module.main.manager.monitor.MonitorTracker;
import com.dorsalia.module.main.service.WallpaperEngineManager;
import com.dorsalia.module.main.utils.ToastHelper;
import com.dorsalia.module.main.utils.CountdownTextUtils;
import com.dorsalia.module.main.utils.DensityUtils;
import com.dorsalia.module.main.view.countdownTemplate.CountDownBirthdayTemplate;
import com.dorsalia.module.main.view.countdownTemplate.CountDownBubbleTemplate;
import com.dorsalia.module.main.view.countdownTemplate.CountDownGaoKaoTemplate;
import com.dorsalia.module.main.view.countdownTemplate.CountDownPendantTemplate;
import com.dorsalia.module.main.view.pop.SharePopup;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CountDownWallpaperPreviewActivity extends BaseSetDynamicWallpaperActivity
    implements View.OnClickListener {
  /**
   * Posts RefreshTask once a second. It is set to null in onDestroy after its pending callbacks
   * are removed.
   */
  private Handler handler = new Handler();
  private CountdownWallpaperPreviewActivityBinding binding;
  private RefreshTask refreshTask;
  /**
   * The view for the current template id, cast to FrameLayout when it is added and to
   * CountDownBirthdayTemplate for id 3.
   */
  private TextStyleCallback template;
  /**
   * Copied from the config in applyConfig, then read on every refresh tick and by
   * buildTemplateInfo.
   */
  private long targetTime;
  private String timeColor;
  private View previewView;
  /**
   * Stays null until showNewbieGuide builds it, and is kept so that onSetWallpaperClick can remove
   * the guide.
   */
  private Controller guideController;
  /**
   * Holds the "countdown" position string that applyConfig writes.
   */
  private ConfigEditor<String> configStore = ConfigCenter.getMainConfig();
  private CountdownWallpaperConfigBean config;
  /**
   * Becomes true on the first set attempt, whether or not it succeeds, and decides where
   * exitToChooser sends the user.
   */
  private boolean wallpaperSet;
  /**
   * Parsed from the asset in onCreate and indexed by the config's time position, title position
   * and template id in buildTemplateInfo.
   */
  private List<TemplateInfo> templateList;

  /**
   * Highlights previewView with a white dashed rounded border. Tapping the highlight runs the same
   * set-wallpaper path as tapping the body. alwaysShow(false) hands the show-once decision to the
   * library under the label "preview".
   */
  private void showNewbieGuide() {
    // 自定义View
    HighlightOptions.Builder bigButton = new HighlightOptions.Builder();
    bigButton.setOnHighlightDrewListener(
        new OnHighlightDrewListener() {
          @Override
          public void onHighlightDrew(Canvas c, RectF rectF) {
            Paint p = new Paint();
            p.setColor(Color.WHITE); // 边框颜色
            p.setStyle(Paint.Style.STROKE); // 空心
            p.setStrokeWidth(3);
            // Dashes are 15px long with 12px gaps, starting at phase 0.
            p.setPathEffect(new DashPathEffect(new float[] {15, 12}, 0)); // 画虚线效果
            // Corner radii are 20 on x and 15 on y, in canvas pixels.
            c.drawRoundRect(rectF, 20, 15, p); // 画焦点区域
          }
        });

    bigButton.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            onSetWallpaperClick();
          }
        });

    HighlightOptions bit = bigButton.build();

    Builder builder = NewbieGuide.with(this);
    builder.setLabel("preview");
    builder.alwaysShow(false);
    // 设置高亮的区域
    GuidePage controller = GuidePage.newInstance();
    controller.addHighLightWithOptions(previewView, HighLight.Shape.RECTANGLE, 20, 20, bit);

    // 设置提示的高亮布局
    int layoutId = R.layout.countdown_wallpaper_newbie_guide_view;
    controller.setLayoutRes(layoutId, R.id.ll_preview_content);

    builder.addGuidePage(controller);
    // The controller is built and shown at once, and the field keeps it for removal after a click.
    guideController = builder.build();
    guideController.show();
  }

  /**
   * Returns false after only finishing when no set was attempted. Otherwise it opens the template
   * chooser, finishes and returns true. onBackIntercepted passes this value on, while
   * onBackPressed ignores it.
   */
  private boolean exitToChooser() {
    if (!wallpaperSet) {
      finish();
      return false;
    } else {
      Intent intent = new Intent(this, CountDownTemplateChoosenActivity.class);
      startActivity(intent);
      finish();
      return true;
    }
  }

  /**
   * The flag is set before saving, so back leads to the chooser even if activation then fails.
   */
  private void onSetWallpaperClick() {
    wallpaperSet = true;
    // The title comes from the string array indexed by template id, so id 2 reports the third
    // title.
    String title = getTemplateTitles()[config.getTemplateId()];
    MonitorData.Builder monitorBuilder = new MonitorData.Builder();
    monitorBuilder.setMapKey("key_template_title");
    monitorBuilder.setMapValue(title);
    monitorBuilder.setEventName("countdown_wallpaper_click_set_wallpaper");
    MonitorTracker.Companion.getInstance().reportToUmeng(this, monitorBuilder.build());
    saveTemplateAndSetWallpaper();

    // 引导的点击回调
    if (guideController != null) {
      guideController.remove();
    }
  }

  /**
   * Acts only on a list holding exactly one item named "content". It builds one item per char of
   * the template content, so "AB" gives two items with the source item's color, name and size. The
   * font is copied only when it is non-empty. The result replaces the list that was passed in.
   */
  private void splitContentText(List<ItemTextInfo> list, TemplateInfo templateInfo) {
    // A list of zero items or several items is left as it is.
    if (list.size() != 1) {
      return;
    }
    if (!list.get(0).getName().equals("content")) {
      return;
    }

    String s = templateInfo.getContent();
    ItemTextInfo item = list.get(0);
    char[] chars = s.toCharArray();
    List<ItemTextInfo> newList = new ArrayList<>();
    for (char aChar : chars) {
      ItemTextInfo info = new ItemTextInfo();
      info.setValue(String.valueOf(aChar));
      info.setColor(item.getColor());
      info.setName(item.getName());
      info.setSize(item.getSize());
      if (!StringUtils2.isEmpty(item.getFont())) {
        info.setFont(item.getFont());
      }
      newList.add(info);
    }
    // Chooses the slot by reference identity. For a midList holding one "content" item and content
    // "Hi", the mid slot becomes the items "H" and "i". Any other list object goes to the bottom
    // slot.
    if (list == templateInfo.getMidList()) {
      templateInfo.setMidList(newList);
    } else {
      templateInfo.setBottomList(newList);
    }
  }

  /**
   * The bean may be absent from the intent, and applyConfig then skips all setup, including the
   * first refresh post.
   */
  private void loadConfigFromIntent() {
    Intent intent = getIntent();
    config = intent.getParcelableExtra("countdown_wallpaper_config_data");
    applyConfig(config);
  }

  /**
   * The top margin y in dp depends on the template: 80 for id 0, 45 for id 1, the initial 136 for
   * ids 2 and 3, and 0 for unknown ids. For example, id 2 keeps y = 136 and gets dpToPx(136) as
   * its margin.
   */
  private void applyConfig(CountdownWallpaperConfigBean config) {
    if (config == null) {
      return;
    }
    timeColor = config.getTimeColor();
    targetTime = config.getTargetTime();
    int y = 136;
    int type = config.getTemplateId();
    switch (type) {
      case 0:
        template = new CountDownPendantTemplate(this, null);
        y = 80;
        // These first texts are set once here. RefreshTask later rewrites the countdown part every
        // second.
        template.setTopText(CountdownTextUtils.buildTimeFontSpan(this, config.getContent(), config.getContentColor()));
        template.setBottomText(CountdownTextUtils.buildCountdownSpan(this, config.getTimeColor(), config.getTargetTime()));
        break;
      case 1:
        template = new CountDownGaoKaoTemplate(this, null);
        y = 45;
        template.setMiddleText(CountdownTextUtils.buildTitleFontSpan(this, config.getContent(), config.getContentColor()), config.getContentColor());
        template.setBottomText(CountdownTextUtils.buildDaysSpan(this, config.getTimeColor(), config.getTargetTime()));
        break;
      case 2:
        template = new CountDownBubbleTemplate(this, null);
        template.setTopText(CountdownTextUtils.buildSmallFontSpan(this, config.getContent(), config.getContentColor()));
        template.setBottomText(CountdownTextUtils.buildHoursSpan(this, config.getTimeColor(), config.getTargetTime()));
        break;
      case 3:
        template = new CountDownBirthdayTemplate(this, null);
        template.setBottomText(CountdownTextUtils.buildNormalSpan(this, config.getContent(), config.getContentColor()));
        template.setTopText(CountdownTextUtils.buildRemainingSpan(this, config.getTimeColor(), config.getFirstTips(), config.getTargetTime()));
        template.setTipsText(CountdownTextUtils.buildDateSpan(this, config.getTimeColor()));
        ((CountDownBirthdayTemplate) template).setBGAProgressBar(targetTime);
        ((CountDownBirthdayTemplate) template).setProgressBarColor(timeColor);
        break;
      default:
        y = 0;
        break;
    }

    // The template is centred horizontally and pushed down by the y chosen above.
    RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
    lp.setMargins(0, DensityUtils.dpToPx(y), 0, 0);
    binding.dragerView.addView((FrameLayout) template, lp);
    int x = config.getLeftAndTopX();
    int y1 = config.getLeftAndTopY();
    // A stored position such as x = 120, y = 340 is written as "120#340". A -1 in either
    // coordinate writes "0" instead.
    if (x != -1 && y1 != -1) {
      configStore.putString("countdown", x + "#" + y1);
    } else {
      configStore.putString("countdown", "0");
    }

    ((FrameLayout) template).setTag("countdown");
    // Dragging is switched off, so the preview cannot be moved here.
    binding.dragerView.setDraggable(false);
    template.setStroke(false);
    loadBackground(config);

    // The first refresh runs one second after setup, and each run posts the next one.
    handler.postDelayed(refreshTask, 1000);
  }

  private void loadBackground(CountdownWallpaperConfigBean config) {
    String bgPath = config.getBgFilePath();
    // An empty file path falls back to the bundled resource id. Otherwise Glide loads the path.
    if (StringUtils2.isEmpty(bgPath)) {
      binding.ivCountdownBg.setImageResource(config.getBgResId());
    } else {
      GlideImageLoader.loadUrl(this, bgPath, binding.ivCountdownBg);
    }
  }

  /**
   * Rebuilds the time-dependent spans from the cached timeColor and targetTime. Ids 0–2 update the
   * centre text, and id 3 updates the remaining text, the date tips and the progress bar. It
   * reposts itself for any id, and only removeCallbacks in onDestroy stops the loop.
   */
  class RefreshTask implements Runnable {
    @Override
    public void run() {
      int type = config.getTemplateId();
      switch (type) {
        case 0:
          template.setCenterText(CountdownTextUtils.buildCountdownSpan(CountDownWallpaperPreviewActivity.this, timeColor, targetTime));
          break;
        case 1:
          template.setCenterText(CountdownTextUtils.buildDaysSpan(CountDownWallpaperPreviewActivity.this, timeColor, targetTime));
          break;
        case 2:
          template.setCenterText(CountdownTextUtils.buildHoursSpan(CountDownWallpaperPreviewActivity.this, timeColor, targetTime));
          break;
        case 3:
          template.setTopText(CountdownTextUtils.buildRemainingSpan(CountDownWallpaperPreviewActivity.this, timeColor, config.getFirstTips(), targetTime));
          template.setTipsText(CountdownTextUtils.buildDateSpan(CountDownWallpaperPreviewActivity.this, timeColor));
          ((CountDownBirthdayTemplate) template).setBGAProgressBar(targetTime);
          break;
      }

      handler.postDelayed(refreshTask, 1000);
    }
  }

  /*** 保存模板，并设置壁纸 */
  private void saveTemplateAndSetWallpaper() {
    boolean isSuccess = false;
    if (config.getTemplateId() < 3) {
      // isReverse decides whether the time items take the middle slot.
      TemplateInfo templateInfo = buildTemplateInfo(config.isReverse());
      String timeWallpaperDirPath =
          new String(
              new File(AppDirectories.getInternalFilesDir(), "timewallpaper")
                  .getAbsolutePath());
      String fontDirPath =
          new String(new File(AppDirectories.getInternalFilesDir(), "font").getAbsolutePath());

      // This local shadows the field, so the activity's bean is reached through this.config in
      // this branch.
      TimeWallpaperConfig config = new TimeWallpaperConfig();
      config.setBottomLayerFilePath(this.config.getBgFilePath());
      config.setMidPositionX(this.config.getMidPositionX());
      config.setMidPositionY(this.config.getMidPositionY());
      config.setBottomPositionX(this.config.getBottomPositionX());
      config.setBottomPositionY(this.config.getBottomPositionY());
      config.setFontFileDirPath(fontDirPath);
      config.setTemplateInfo(templateInfo);
      config.setDefaultBgIndex(this.config.getBgDrawableIndex());
      config.setSymbolFileDirPath(timeWallpaperDirPath);
      config.setAdaptivePoint(true);

      // Both lists are captured before splitting, so the second call compares the old bottom list
      // against a midList that the first call may already have replaced.
      List<ItemTextInfo> midList = templateInfo.getMidList();
      List<ItemTextInfo> bottomList = templateInfo.getBottomList();

      splitContentText(midList, templateInfo);
      splitContentText(bottomList, templateInfo);

      Logger.logInfo("test_edit_config", "config:" + config);
      // Serialised only after the content lists have been split.
      ConfigCenter.getMainConfig().putString("template", config.toJSONString());

      isSuccess = WallpaperEngineManager.getInstance().activateTimeWallpaper(this);
    } else {
      CountDownBirthdayConfigBean c = new CountDownBirthdayConfigBean();
      c.setContent(this.config.getContent());
      c.setBgFilePath(this.config.getBgFilePath());
      c.setColor(this.config.getContentColor());
      c.setFirstTips(this.config.getFirstTips());
      c.setTargetTime(this.config.getTargetTime());
      c.setTemplateId(this.config.getTemplateId());
      // In the birthday layout the progress bar position reuses the mid position fields.
      c.setProgressBarX(this.config.getMidPositionX());
      c.setProgressBarY(this.config.getMidPositionY());
      ConfigCenter.getMainConfig().putString("template", c.toJSONString());
      Logger.logInfo("test_edit_config", "config:" + c.toJSONString());
      isSuccess = WallpaperEngineManager.getInstance().activateCountdownBirthdayWallpaper(this);
    }
    if (isSuccess) {
      MonitorData.Builder monitorBuilder = new MonitorData.Builder();
      // Reported only when activation returns true. The later start event is reported separately
      // in onWallpaperApplied.
      monitorBuilder.setEventName("countdown_wallpaper_each_set_wallpaper_suc");
      MonitorTracker.Companion.getInstance().reportToUmeng(BaseApplication.getInstance(), monitorBuilder.build());
    }

    processWallpaperSetting(isSuccess);
  }

  /**
   * Takes the time items from templateList[templateTimePos], the description items from
   * templateList[templateTitlePos], and the layout data from templateList[templateId]. All three
   * indices must be valid, and each chosen template needs a non-empty midList.
   */
  private TemplateInfo buildTemplateInfo(boolean isTimeFirst) {
    TemplateInfo templateInfo = new TemplateInfo();

    int timeTxtIndex = config.getTemplateTimePos();
    int descTxtIndex = config.getTemplateTitlePos();

    TemplateInfo timeTemplate = templateList.get(timeTxtIndex);
    TemplateInfo descTemplate = templateList.get(descTxtIndex);
    TemplateInfo configTemplate = templateList.get(config.getTemplateId());

    // A template whose first mid item is named "content" keeps its time items in the bottom list.
    // For example, with isTimeFirst true and time template mid [content], the middle slot gets
    // that template's bottom list.
    boolean timeTxtNotContent = !"content".equals(timeTemplate.getMidList().get(0).getName());
    boolean descTxtNotContent = !"content".equals(descTemplate.getMidList().get(0).getName());

    if (isTimeFirst) {
      templateInfo.setMidList(
          timeTxtNotContent ? timeTemplate.getMidList() : timeTemplate.getBottomList());
      // Symbols come from whichever template fills the middle slot and are copied only when
      // non-null.
      List<SymbolInfoBean> symbols = timeTemplate.getMidSymbolList();
      if (symbols != null) {
        templateInfo.setMidSymbolList(symbols);
      }
      templateInfo.setBottomList(
          descTxtNotContent ? descTemplate.getBottomList() : descTemplate.getMidList());
    } else {
      templateInfo.setMidList(
          descTxtNotContent ? descTemplate.getBottomList() : descTemplate.getMidList());
      List<SymbolInfoBean> symbols = descTemplate.getMidSymbolList();
      if (symbols != null) {
        templateInfo.setMidSymbolList(symbols);
      }
      templateInfo.setBottomList(
          timeTxtNotContent ? timeTemplate.getMidList() : timeTemplate.getBottomList());
    }
    // Empty content becomes a single space, so splitContentText still yields one item.
    templateInfo.setContent(
        StringUtils2.isEmpty(config.getContent()) ? " " : config.getContent());
    templateInfo.setContentFont(descTemplate.getContentFont());
    templateInfo.setTargetTime(targetTime);
    templateInfo.setTimeFont(timeTemplate.getTimeFont());
    templateInfo.setVerticalSeparate(configTemplate.getVerticalSeparate());
    templateInfo.setId(configTemplate.getId());
    templateInfo.setBottomBgInfo(configTemplate.getBottomBgInfo());
    templateInfo.setMidBgInfo(configTemplate.getMidBgInfo());
    List<ItemTextInfo> midList = templateInfo.getMidList();
    List<ItemTextInfo> bottomList = templateInfo.getBottomList();

    // Middle items take the time colour when time is first and the content colour otherwise. The
    // bottom loop does the reverse.
    for (ItemTextInfo itemTextInfo : midList) {
      if (isTimeFirst) {
        itemTextInfo.setColor(config.getTimeColor());
      } else {
        itemTextInfo.setColor(config.getContentColor());
      }
    }

    for (ItemTextInfo itemTextInfo : bottomList) {
      if (isTimeFirst) {
        itemTextInfo.setColor(config.getContentColor());
      } else {
        itemTextInfo.setColor(config.getTimeColor());
      }
    }
    return templateInfo;
  }

  /**
   * Reports the start-success event when the base class signals that the wallpaper was applied.
   */
  @Override
  protected void onWallpaperApplied() {
    MonitorData.Builder monitorBuilder = new MonitorData.Builder();
    monitorBuilder.setEventName("countdown_wallpaper_start_wallpaper_suc");
    MonitorTracker.Companion.getInstance().reportToUmeng(BaseApplication.getInstance(), monitorBuilder.build());
  }

  /**
   * Indexed by template id in onSetWallpaperClick.
   */
  public String[] getTemplateTitles() {
    return BaseApplication.getInstance().getResources().getStringArray(R.array.new_countdown_wallpaper_title);
  }

  @Override
  public void initView() {}

  /**
   * Routes back through exitToChooser without calling super, and discards the returned value.
   */
  @Override
  public void onBackPressed() {
    exitToChooser();
  }

  @Override
  public void onClick(View v) {
    // Only the body layout reacts to a click through the listener bound in onCreate.
    if (v == binding.bodyLayout) {
      onSetWallpaperClick();
    }
  }

  /**
   * Order matters here. refreshTask must exist before loadConfigFromIntent, because applyConfig
   * posts it. templateList must be parsed before any set click. previewView must be assigned
   * before the guide highlights it.
   */
  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    binding =
        DataBindingUtil.setContentView(
            this, R.layout.countdown_wallpaper_preview_activity);
    binding.setListener(this);
    // The title view gets no status-bar padding, since the status bar is hidden just below.
    binding.titleView.setStatusBarHeight(0);
    previewView = binding.bodyLayout;

    ImmersionBar.hideStatusBar(getWindow());

    refreshTask = new RefreshTask();
    templateList =
        JsonUtils.readListFromString(
            FileExUtils.readAssetText(this, "wall_paper_template.json"),
            TemplateInfo.class);
    loadConfigFromIntent();
    showNewbieGuide();
  }

  @Override
  protected boolean isImmersionEnabled() {
    return false;
  }

  /**
   * Drops the pending refresh so that RefreshTask stops reposting after the activity is destroyed.
   */
  @Override
  protected void onDestroy() {
    super.onDestroy();
    if (handler != null) {
      handler.removeCallbacks(refreshTask);
      handler = null;
    }
  }

  @Override
  protected void onContentReady() {
    super.onContentReady();
  }

  @Override
  protected void onEventReceived(Event event) {
    super.onEventReceived(event);
    // Event type 402 carries a success flag in sticky and a saved file path in data.
    if (event.type == 402) {
      boolean result = event.sticky;
      String path = (String) event.data;

      Logger.logInfo("test_save_bitmap", "path:" + path + "  result:" + result);

      // The share popup appears only when the save succeeded and the file exists on disk.
      if (result && !StringUtils2.isEmpty(path)) {
        File file = new File(path);
        if (FileExUtils.exists(file)) {
          SharePopup sharePopup = new SharePopup(this);
          sharePopup.setShareImage(file);
          ToastHelper.showPopupAtBottom(sharePopup, this);
        }
      }
    }
  }

  /**
   * Reports the back press as handled only when the chooser was opened.
   */
  @Override
  protected boolean onBackIntercepted() {
    return exitToChooser();
  }

  /**
   * Shares the template preview image when its path is non-empty and the file exists. It returns
   * true either way, so the base class treats the right button as handled.
   */
  @Override
  protected boolean onRightButtonIntercepted() {
    String imageFilePath = config.getTemplatePreviewBg();
    if (!StringUtils2.isEmpty(imageFilePath)) {
      File imageFile = new File(imageFilePath);
      if (FileExUtils.exists(imageFile)) {
        SharePopup sharePopup = new SharePopup(this);
        sharePopup.setShareImage(imageFile);
        ToastHelper.showPopupAtBottom(sharePopup, this);
      }
    }
    return true;
  }
}
