/*
 * Previews a countdown wallpaper described by a CountdownWallpaperConfigBean passed in the
 * launching Intent, then installs it as a live wallpaper on request. onCreate reads the template
 * list from the asset JSON before loading the config, because buildTemplateInfo indexes that list
 * later. setupTemplate picks one of four template views by template id and starts a Handler loop
 * that redraws the countdown text about once a second until onDestroy. Tapping the set-wallpaper
 * button, or its highlighted area in the newbie guide, leads to saveConfigAndSetWallpaper. That
 * method writes either a time-wallpaper or a birthday config as JSON under the "template" key of
 * the main config, then asks WallpaperServiceHelper to apply it.
 */
package com.dorsalia.module.main.activity;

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

import com.app.hubert.guide.model.HighLight;
import com.gyf.immersionbar.ImmersionBar;
import com.dorsalia.lib.config.ConfigCenter;
import com.dorsalia.lib.config.api.facade.ConfigEditor;
import com.dorsalia.lib.instrument.event.Event;
import com.dorsalia.lib.instrument.glide.GlideImageLoader;
import com.dorsalia.lib.instrument.utils.FileExUtils;
import com.dorsalia.lib.instrument.utils.ViewUtils;
import com.dorsalia.lib.instrument.utils.StringUtils2;
import com.dorsalia.lib.json.JsonUtils;
import com.dorsalia.lib.log.Logger;
import com.dorsalia.module.common.app.BaseApplication;
import com.dorsalia.module.main.R;
import com.dorsalia.module.main.bean.CountdownWallpaperConfigBean;
import com.dorsalia.module.main.bean.timeWallpaper.ItemTextInfo;
import com.dorsalia.module.main.bean.timeWallpaper.SymbolInfoBean;
import com.dorsalia.module.main.bean.timeWallpaper.TemplateInfo;
import com.dorsalia.module.main.bean.timeWallpaper.TimeWallpaperConfig;
import com.dorsalia.module.main.bean.work.CountDownBirthdayConfigBean;
import com.dorsalia.module.main.callback.countdown.CountDownTemplateView;
import com.dorsalia.module.main.databinding.CountdownWallpaperPreviewActivityBinding;
import com.dorsalia.module.main.manager.monitor.MonitorData;
import com.dorsalia.module.main.manager.monitor.MonitorManager;
import com.dorsalia.module.main.service.WallpaperServiceHelper;
import com.dorsalia.module.main.utils.PopupUtils;
import com.dorsalia.module.main.utils.TimeWallpaperTextUtils;
import com.dorsalia.module.main.utils.DensityUtils;
import com.dorsalia.module.main.view.countdownTemplate.CountDownBirthdayTemplate;
import com.dorsalia.module.main.view.countdownTemplate.CountDownBubbleTemplate;
import com.dorsalia.module.main.view.countdownTemplate.CountDownGaoKaoTemplate;
import com.dorsalia.module.main.view.countdownTemplate.CountDownPendantTemplate;
import com.dorsalia.module.main.view.pop.FilePreviewPopup;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Shared state (config, template, timeColor, targetTime) is filled in by setupTemplate and read by
 * the refresh runnable and the save path.
 */
public class CountDownWallpaperPreviewActivity extends BaseSetLivePaperActivity implements View.OnClickListener {
  /**
   * Drives the once-a-second countdown refresh; onDestroy removes pending callbacks and sets it to
   * null.
   */
  private Handler handler = new Handler();

  private UpdateTextRunnable updateTask;

  /**
   * Main config store; setupTemplate writes the template position here under the key "countdown".
   */
  private ConfigEditor<String> configStore = ConfigCenter.getMainConfig();

  private CountDownTemplateView template;

  /**
   * Copied from the config in setupTemplate and reused by every refresh, so the countdown target
   * stays fixed for the life of the screen.
   */
  private long targetTime;

  private String timeColor;

  private List<TemplateInfo> templateList;

  private CountdownWallpaperConfigBean config;

  private CountdownWallpaperPreviewActivityBinding binding;

  /**
   * Set once the user asks to set the wallpaper; exitActivity then sends the user to the template
   * chooser instead of simply going back.
   */
  private boolean setWallpaperClicked;

  /**
   * Holds the set-wallpaper button, which the newbie guide highlights.
   */
  private View previewView;

  //新手引导控制器
  private com.app.hubert.guide.core.b guideController;

  @Override
  public void onEachSetWallpaperDone() {

  }

  @Override
  protected boolean isFullScreen() {
    // Returning true makes the base activity treat this screen as full screen; the status bar is
    // also hidden explicitly in onCreate.
    return true;
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    this.binding = DataBindingUtil.setContentView(this, R.layout.countdown_wallpaper_preview_activity);
    this.binding.setListener(this);
    // The title bar reserves no status bar height because the status bar is hidden two lines
    // below.
    this.binding.titleBar.setStatusBarHeight(0);
    this.previewView = this.binding.btnSetWallpaper;
    ImmersionBar.hideStatusBar(this.getWindow());
    this.adjustTopForOppo();
    updateTask = new UpdateTextRunnable();
    // Must run before loadConfigFromIntent, since saving later looks up entries of this list by
    // position and template id.
    templateList = JsonUtils.readListFromString(FileExUtils.readAssetText(this, "wall_paper_template.json"), TemplateInfo.class);
    loadConfigFromIntent();
    showNewbieGuide();
  }

  private void showNewbieGuide() {
    //1、设置高亮画笔
    com.app.hubert.guide.model.b.a builder = new com.app.hubert.guide.model.b.a();
    // Highlight painter: a white dashed rounded rectangle with a 3px stroke, 15px dashes and 12px
    // gaps, drawn around the highlighted area.
    builder.c(new m.b.a.a.c.c() {
      @Override
      public void a(Canvas canvas, RectF rectF) {
        Paint paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3f);
        paint.setPathEffect(new DashPathEffect(new float[]{15f, 12f}, 0));
        canvas.drawRoundRect(rectF, 20f, 15f, paint);
      }
    });
    // A tap on the highlight acts like a tap on the real button, so the guide itself can trigger
    // setting the wallpaper.
    builder.b(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        onSetWallpaperClick();
      }
    });
    com.app.hubert.guide.model.b highLight = builder.a();
    com.app.hubert.guide.core.a guideBuilder = m.b.a.a.a.a(this);
    guideBuilder.f("preview");
    guideBuilder.b(false);
    com.app.hubert.guide.model.a guidePage = com.app.hubert.guide.model.a.l();
    guidePage.a(previewView, HighLight.Shape.RECTANGLE, 20, 20, highLight);
    guidePage.o(R.layout.countdown_wallpaper_newbie_guide_view, R.id.ll_preview_content);
    guideBuilder.a(guidePage);
    guideController = guideBuilder.d();
    guideController.m();
  }

  @Override
  protected boolean showTemplatePreviewBg() {
    // The preview popup opens only when the template preview background path is non-empty and the
    // file exists; true is returned in every case.
    String templateBgPath = config.getTemplatePreviewBg();
    if (!StringUtils2.isEmpty(templateBgPath)) {
      final File templateBg = new File(templateBgPath);
      if (FileExUtils.exists(templateBg)) {
        FilePreviewPopup filePreviewPopup = new FilePreviewPopup(this);
        filePreviewPopup.setFile(templateBg);
        PopupUtils.showPopup(filePreviewPopup, this);
      }
    }
    return true;
  }

  @Override
  protected void onSaveBitmapResult(Event message) {
    super.onSaveBitmapResult(message);
    // Only events of type 402 are handled here; the sticky flag is read as the success result and
    // data as the saved file path.
    if (message.type == 402) {
      boolean result = message.sticky;
      String pa = (String) message.data;
      Logger.logDebug("test_save_bitmap", "path:" + pa + "  result:" + result);
      // The saved image is previewed only on success with a non-empty path that points to an
      // existing file.
      if (result && !StringUtils2.isEmpty(pa)) {
        File path = new File(pa);
        if (FileExUtils.exists(path)) {
          FilePreviewPopup filePreviewPopup = new FilePreviewPopup(this);
          filePreviewPopup.setFile(path);
          PopupUtils.showPopup(filePreviewPopup, this);
        }
      }
    }
  }

  @Override
  protected void onStartWallpaperSuccess() {
    // Reported only when the base class signals the wallpaper started successfully, separate from
    // the per-set report in saveConfigAndSetWallpaper.
    MonitorData startWallpaperSuc = new MonitorData.Builder().setEventId("countdown_wallpaper_start_wallpaper_suc").build();
    MonitorManager.Companion.getInstance().report(BaseApplication.getInstance(), startWallpaperSuc);
  }

  @Override
  protected boolean onBackIntercept() {
    // Uses the exitActivity result, so after a set-wallpaper click the back action is handled by
    // opening the template chooser.
    return exitActivity();
  }

  @Override
  public void onBackPressed() {
    exitActivity();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    if (handler != null) {
      // Removing the runnable stops the self-reposting refresh loop; without it the loop would
      // keep touching views after the activity is gone.
      handler.removeCallbacks(updateTask);
      handler = null;
    }
  }

  /**
   * 退出当前Activity
   *
   * @return true-需要直接跳转到模板选择页，false-只是普通回退
   */
  private boolean exitActivity() {
    // After a set-wallpaper click, back opens CountDownTemplateChoosenActivity and finishes this
    // screen; otherwise it only finishes.
    if (setWallpaperClicked) {
      Intent intent = new Intent(this, CountDownTemplateChoosenActivity.class);
      startActivity(intent);
      finish();
      return true;
    }
    finish();
    return false;
  }

  /**
   * 点击设置壁纸
   */
  private void onSetWallpaperClick() {
    // The flag is set before anything else, so even a failed set changes back navigation to the
    // template chooser.
    this.setWallpaperClicked = true;
    // 获取当前倒数日模板名，并上报统计
    String[] titles = getTemplateTitles();
    int templateId = config.getTemplateId();
    // The template id indexes the title string array directly, e.g. id 2 reports the third title
    // in new_countdown_wallpaper_title.
    String templateTitle = titles[templateId];
    MonitorData setWallpaper = new MonitorData.Builder()
      .setKey("key_template_title")
      .setValue(templateTitle)
      .setEventId("countdown_wallpaper_click_set_wallpaper").build();
    MonitorManager.Companion.getInstance().report(this, setWallpaper);
    saveConfigAndSetWallpaper();
    // The guide controller exists only after showNewbieGuide has run in onCreate; the null check
    // covers clicks before that.
    if (guideController != null) {
      guideController.k();
    }
  }

  /**
   * 将文字拆分成单个字符
   * <p>
   * 其实就是将content字段拆分为单个强调字段
   *
   * @param middle   大字部分信息
   * @param selected 当前选中的模板
   */
  private void splitContentIntoChars(List<ItemTextInfo> middle, TemplateInfo selected) {
    //1、首先决定是哪一部分是content字段
    if (middle.size() == 1 && middle.get(0).getName().equals("content")) {
      //2、将每个content文字单独弄成一个ItemTextInfo
      String content = selected.getContent();
      // This branch runs only when the list holds exactly one item and that item is named
      // "content"; any other list is left unchanged. The single item acts as the style template
      // for each character.
      ItemTextInfo contentFlag = middle.get(0);
      char[] contentChars = content.toCharArray();
      List<ItemTextInfo> items = new ArrayList<>();
      // Content "Hi" becomes two items with values "H" and "i", each copying color, name and size,
      // and the font only when it is non-empty.
      for (char contentChar : contentChars) {
        ItemTextInfo info = new ItemTextInfo();
        info.setValue(String.valueOf(contentChar));
        info.setColor(contentFlag.getColor());
        info.setName(contentFlag.getName());
        info.setSize(contentFlag.getSize());
        if (!StringUtils2.isEmpty(contentFlag.getFont())) {
          info.setFont(contentFlag.getFont());
        }
        items.add(info);
      }
      // The split items replace whichever list of the selected template was passed in.
      if (middle == selected.getBottomList()) {
        selected.setBottomList(items);
      } else {
        selected.setMidList(items);
      }
    }
  }

  /**
   * 从Intent中加载倒数日配置
   */
  private void loadConfigFromIntent() {
    Intent intent = getIntent();
    // A missing extra leaves config null; setupTemplate then builds no template and never starts
    // the refresh loop.
    config = intent.getParcelableExtra("countdown_wallpaper_config_data");
    setupTemplate(config);
  }

  private void setupTemplate(CountdownWallpaperConfigBean config) {
    if (config == null) {
      return;
    }
    timeColor = config.getTimeColor();
    targetTime = config.getTargetTime();
    int templateId = config.getTemplateId();
    // Top margin in dp per template: pendant (0) 80, gaokao (1) 45, bubble (2) and birthday (3)
    // 136. Any other id keeps 0 and creates no template.
    int topMargin = 0;
    switch (templateId) {
      case 0:
        template = new CountDownPendantTemplate(this, null);
        topMargin = 80;
        template.setTopText(TimeWallpaperTextUtils.getPendantContentText(this, config.getContent(), config.getContentColor()));
        template.setBottomText(TimeWallpaperTextUtils.getPendantTimeText(this, config.getTimeColor(), config.getTargetTime()));
        break;
      case 1:
        template = new CountDownGaoKaoTemplate(this, null);
        topMargin = 45;
        // The gaokao template also receives the content color directly, in addition to the styled
        // text.
        template.setTopTextWithColor(TimeWallpaperTextUtils.getGaoKaoContentText(this, config.getContent(), config.getContentColor()), config.getContentColor());
        template.setBottomText(TimeWallpaperTextUtils.getGaoKaoTimeText(this, config.getTimeColor(), config.getTargetTime()));
        break;
      case 2:
        template = new CountDownBubbleTemplate(this, null);
        topMargin = 136;
        template.setTopText(TimeWallpaperTextUtils.getBubbleContentText(this, config.getContent(), config.getContentColor()));
        template.setBottomText(TimeWallpaperTextUtils.getBubbleTimeText(this, config.getTimeColor(), config.getTargetTime()));
        break;
      case 3:
        topMargin = 136;
        template = new CountDownBirthdayTemplate(this, null);
        // The birthday template reverses the layout: content goes in the bottom text and the
        // countdown in the top text, with a tips line and a progress bar driven by the target
        // time.
        template.setBottomText(TimeWallpaperTextUtils.getBirthdayContentText(this, config.getContent(), config.getContentColor()));
        template.setTopText(TimeWallpaperTextUtils.getBirthdayTimeText(this, config.getTimeColor(), config.getFirstTips(), config.getTargetTime()));
        template.setTipsText(TimeWallpaperTextUtils.getBirthdayTipsText(this, config.getTimeColor()));
        ((CountDownBirthdayTemplate) this.template).setBGAProgressBar(targetTime);
        ((CountDownBirthdayTemplate) this.template).setProgressBarColor(this.timeColor);
        break;
      default:
        break;
    }
    // -2 is WRAP_CONTENT for both width and height; the template is centred horizontally below the
    // dp top margin.
    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-2,
      -2);
    layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
    layoutParams.setMargins(0, DensityUtils.dpToPx(topMargin), 0, 0);
    this.binding.templateContainer.addView((FrameLayout) template, layoutParams);
    // The stored position is "0" when either coordinate is -1; otherwise both are joined with "#",
    // e.g. 120 and 300 give "120#300".
    int posX = config.getLeftAndTopX(), posY = config.getLeftAndTopY();
    if (posX == -1 || posY == -1) {
      configStore.putString("countdown", "0");
    } else {
      configStore.putString("countdown", posX + "#" + posY);
    }
    ((FrameLayout) template).setTag("countdown");
    // The preview is display-only: the container is not editable and the template draws no stroke.
    this.binding.templateContainer.setEditable(false);
    this.template.setStroke(false);
    loadBackground(config);
    // First refresh after 1000 ms; UpdateTextRunnable reposts itself from then on.
    this.handler.postDelayed(updateTask, 1000);
  }

  /**
   * 刷新OPPO手机上需要的顶部区域
   */
  private void adjustTopForOppo() {
    // When the package manager reports the screen heteromorphism feature, the top background image
    // changes and the title bar's top margin is set to the status bar height.
    int realTopHeight = ViewUtils.getStatusBarHeight();
    if (getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism")) {
      this.binding.ivTopBg.setImageResource(R.drawable.countdown_wallpaper_top_bg_for_oppo);
      ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) this.binding.titleBar.getLayoutParams();
      params.topMargin = realTopHeight;
    }
  }

  /**
   * 加载倒数日需要的背景图并显示
   *
   * @param config 倒数日配置
   */
  private void loadBackground(CountdownWallpaperConfigBean config) {
    // An empty background path falls back to the config's drawable resource id; otherwise Glide
    // loads the file path into the background view.
    String bgPath = config.getBgFilePath();
    if (StringUtils2.isEmpty(bgPath)) {
      this.binding.ivBackground.setImageResource(config.getBgResId());
    } else {
      GlideImageLoader.loadUrl(this, bgPath, this.binding.ivBackground);
    }
  }

  /**
   * 保存配置信息到内部存储并设置为倒数日动态壁纸
   */
  private void saveConfigAndSetWallpaper() {
    boolean isSuc = false;
    // Template ids 0 to 2 take the time-wallpaper path; 3 and above take the birthday path,
    // matching the birthday case in setupTemplate.
    if (config.getTemplateId() < 3) {
      TemplateInfo selected = buildTemplateInfo(config.isReverse());
      // Symbol and font files are expected in the "timewallpaper" and "font" folders under the app
      // home directory.
      String symbolDirPath = new String(new File(com.dorsalia.lib.instrument.AppDirectories.getHomeDir(), "timewallpaper").getAbsolutePath());
      String fontDirPath = new String(new File(com.dorsalia.lib.instrument.AppDirectories.getHomeDir(), "font").getAbsolutePath());
      TimeWallpaperConfig twpc = new TimeWallpaperConfig();
      twpc.setBottomLayerFilePath(config.getBgFilePath());
      twpc.setMidPositionX(config.getMidPositionX());
      twpc.setMidPositionY(config.getMidPositionY());
      twpc.setBottomPositionX(config.getBottomPositionX());
      twpc.setBottomPositionY(config.getBottomPositionY());
      twpc.setFontFileDirPath(fontDirPath);
      twpc.setTemplateInfo(selected);
      twpc.setDefaultBgIndex(config.getBgDrawableIndex());
      twpc.setSymbolFileDirPath(symbolDirPath);
      twpc.setAdaptivePoint(true);
      List<ItemTextInfo> middle = selected.getMidList();
      List<ItemTextInfo> bottom = selected.getBottomList();
      //将正文切碎
      splitContentIntoChars(middle, selected);
      splitContentIntoChars(bottom, selected);
      Logger.logDebug("test_edit_config", "config:" + twpc);
      // Both branches write to the same "template" key, so each save replaces the previous
      // wallpaper config.
      ConfigCenter.getMainConfig().putString("template", twpc.toJSONString());
      isSuc = WallpaperServiceHelper.getInstance().setTimeWallpaper(this);
    } else {
      //以下是保存配置
      CountDownBirthdayConfigBean config = new CountDownBirthdayConfigBean();
      config.setContent(this.config.getContent());
      config.setBgFilePath(this.config.getBgFilePath());
      config.setColor(this.config.getContentColor());
      config.setFirstTips(this.config.getFirstTips());
      config.setTargetTime(this.config.getTargetTime());
      config.setTemplateId(this.config.getTemplateId());
      // The birthday progress bar reuses the mid text position from the preview config.
      config.setProgressBarX(this.config.getMidPositionX());
      config.setProgressBarY(this.config.getMidPositionY());
      ConfigCenter.getMainConfig().putString("template", config.toJSONString());
      Logger.logDebug("test_edit_config", "config:" + config.toJSONString());
      isSuc = WallpaperServiceHelper.getInstance().setCountdownBirthdayWallpaper(this);
    }
    // The success event is reported only when the helper returns true; onSetWallpaperResult
    // receives the result in both cases.
    if (isSuc) {
      MonitorData setWallpaperSuc = new MonitorData.Builder().setEventId("countdown_wallpaper_each_set_wallpaper_suc").build();
      MonitorManager.Companion.getInstance().report(BaseApplication.getInstance(), setWallpaperSuc);
    }
    onSetWallpaperResult(isSuc);
  }

  /**
   * 构建时间壁纸模板Bean
   *
   * @param isReverse 是否交换时间与标题的位置
   */
  private TemplateInfo buildTemplateInfo(boolean isReverse) {
    TemplateInfo selected = new TemplateInfo();
    // Three positions index templateList: time styling comes from timePos, title styling from
    // titlePos, and layout properties from the template id.
    int timePos = config.getTemplateTimePos(), titlePos = config.getTemplateTitlePos();
    int id = config.getTemplateId();
    TemplateInfo timeTemplate = templateList.get(timePos);
    TemplateInfo titleTemplate = templateList.get(titlePos);
    TemplateInfo idTemplate = templateList.get(id);
    ItemTextInfo firstInTime = timeTemplate.getMidList().get(0), firstInTitle = titleTemplate.getMidList().get(0);
    // A template whose first mid item is named "content" keeps its title in the mid list;
    // otherwise the title sits in its bottom list and the time in its mid list.
    boolean timeTemplateFirstNotContent = !"content".equals(firstInTime.getName());
    boolean titleTemplateFirstNotContent = !"content".equals(firstInTitle.getName());
    // Example: reversed, with the time template's first mid item named "content", the mid slot
    // takes its bottom list (the time lines) and the bottom slot takes the title lines.
    if (isReverse) {
      //交换位置：时间在中间，标题在底部
      selected.setMidList(timeTemplateFirstNotContent ? timeTemplate.getMidList() : timeTemplate.getBottomList());
      List<SymbolInfoBean> symbolInfoBeans = timeTemplate.getMidSymbolList();
      if (symbolInfoBeans != null) {
        selected.setMidSymbolList(symbolInfoBeans);
      }
      selected.setBottomList(titleTemplateFirstNotContent ? titleTemplate.getBottomList() : titleTemplate.getMidList());
    } else {
      //不交换：标题在中间，时间在底部
      selected.setMidList(titleTemplateFirstNotContent ? titleTemplate.getBottomList() : titleTemplate.getMidList());
      List<SymbolInfoBean> symbolInfoBeans = titleTemplate.getMidSymbolList();
      if (symbolInfoBeans != null) {
        selected.setMidSymbolList(symbolInfoBeans);
      }
      selected.setBottomList(timeTemplateFirstNotContent ? timeTemplate.getMidList() : timeTemplate.getBottomList());
    }
    // Empty content is replaced by a single space.
    selected.setContent(StringUtils2.isEmpty(config.getContent()) ? " " : config.getContent());
    selected.setContentFont(titleTemplate.getContentFont());
    selected.setTargetTime(targetTime);
    selected.setTimeFont(timeTemplate.getTimeFont());
    // Vertical separation, id and background infos come from the template at the template id, not
    // from the time or title templates.
    selected.setVerticalSeparate(idTemplate.getVerticalSeparate());
    // 设置模板 ID
    selected.setId(idTemplate.getId());
    selected.setBottomBgInfo(idTemplate.getBottomBgInfo());
    selected.setMidBgInfo(idTemplate.getMidBgInfo());
    List<ItemTextInfo> middle = selected.getMidList();
    List<ItemTextInfo> bottom = selected.getBottomList();
    // Colors follow the slot's role: the mid list gets the time color when reversed and the
    // content color otherwise, and the bottom list the opposite.
    for (ItemTextInfo info : middle) {
      if (isReverse) {
        info.setColor(config.getTimeColor());
      } else {
        info.setColor(config.getContentColor());
      }
    }
    for (ItemTextInfo info : bottom) {
      if (isReverse) {
        info.setColor(config.getContentColor());
      } else {
        info.setColor(config.getTimeColor());
      }
    }
    return selected;
  }

  @Override
  public void onClick(View v) {
    // Only the set-wallpaper button is handled; clicks from other bound views are ignored.
    if (v == this.binding.btnSetWallpaper) {
      onSetWallpaperClick();
    }
  }

  public String[] getTemplateTitles() {
    // Read from the application resources; the array order must match template ids, since
    // onSetWallpaperClick indexes it by id.
    return BaseApplication.getInstance().getResources().getStringArray(R.array.new_countdown_wallpaper_title);
  }

  @Override
  protected void onPrepareLayout() {
    super.onPrepareLayout();
  }

    /**
     * 每秒刷新倒计时文字
     */
    class UpdateTextRunnable implements Runnable {
        @Override
        public void run() {
            // Rebuilds the countdown text with the same helpers as setupTemplate, from the stored
            // timeColor and targetTime. The birthday case also refreshes the tips and progress
            // bar.
            switch (config.getTemplateId()) {
                case 0:
                    template.updateBottomText(TimeWallpaperTextUtils.getPendantTimeText(
                            CountDownWallpaperPreviewActivity.this, timeColor, targetTime));
                    break;
                case 1:
                    template.updateBottomText(TimeWallpaperTextUtils.getGaoKaoTimeText(
                            CountDownWallpaperPreviewActivity.this, timeColor, targetTime));
                    break;
                case 2:
                    template.updateBottomText(TimeWallpaperTextUtils.getBubbleTimeText(
                            CountDownWallpaperPreviewActivity.this, timeColor, targetTime));
                    break;
                case 3:
                    template.setTopText(TimeWallpaperTextUtils.getBirthdayTimeText(
                            CountDownWallpaperPreviewActivity.this, timeColor, config.getFirstTips(), targetTime));
                    template.setTipsText(TimeWallpaperTextUtils.getBirthdayTipsText(CountDownWallpaperPreviewActivity.this, timeColor));
                    ((CountDownBirthdayTemplate) template).setBGAProgressBar(targetTime);
                    break;
                default:
                    break;
            }
            // Reposting at the end keeps the loop going about once a second until onDestroy
            // removes the callback.
            handler.postDelayed(updateTask, 1000);
        }
    }
}
