/*
 * Lets the user edit the birthday countdown wallpaper, with a tips text, a content text, a target
 * time and one black-or-white color, shown live in a template preview. onCreate binds the layout,
 * sets defaults, caches the row views and the template, then calls loadTemplateState. When the
 * intent marks this as the current template, loadTemplateState replaces those defaults with the
 * stored template JSON. Clicks open the inherited text, time and background flows, and their
 * callbacks update the fields and rebuild the preview spans. The back view packs the state into a
 * config bean and opens the position-editing screen.
 */
package com.dorsalia.module.main.activity.countdownWallpaper;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

import com.dorsalia.lib.config.ConfigCenter;
import com.dorsalia.lib.config.api.facade.ConfigEditor;
import com.dorsalia.lib.instrument.clock.TimeUtils;
import com.dorsalia.lib.instrument.glide.GlideImageLoader;
import com.dorsalia.lib.instrument.utils.StringUtils2;
import com.dorsalia.lib.json.JsonUtils;
import com.dorsalia.lib.log.Logger;
import com.dorsalia.module.main.R;
import com.dorsalia.module.main.bean.CountdownWallpaperConfigBean;
import com.dorsalia.module.main.databinding.CountdownWallpaperBirthdayActivityBinding;
import com.dorsalia.module.main.utils.CountdownTextUtils;
import com.dorsalia.module.main.utils.DateTimeUtils;
import com.dorsalia.module.main.view.countdownTemplate.CountDownBirthdayTemplate;

public class CountDownWallpaperBirthdayActivity extends BaseCountDownTemplateEditActivity
    implements View.OnClickListener {

  private CountdownWallpaperBirthdayActivityBinding birthdayBinding;

  /**
   * True when the intent says the wallpaper in use is being edited; only then are the stored JSON
   * and a custom background file read.
   */
  private boolean isCurrentTemplate;
  /**
   * Replaced by the stored value when a current template is loaded, and passed on unchanged in
   * openLocMoveEditor.
   */
  private int bgDrawableIndex = 3;
  private int bgResId;
  private String firstTips;
  private String content;
  private long targetTime;
  /**
   * The toggles in onClick only set "#000000" or "#ffffff", but a loaded config can hold any
   * string here.
   */
  private String contentColor = "#000000";
  private String bgFilePath;
  /**
   * Stays null unless stored JSON was read; openLocMoveEditor creates a fresh bean in that case.
   */
  private CountdownWallpaperConfigBean configBean;

  private CountDownBirthdayTemplate template;
  /**
   * Read for the current-template JSON and written with the "countdown" drag position.
   */
  private ConfigEditor<String> configStore = ConfigCenter.getMainConfig();
  private TextView contentView; //下文字
  private TextView tipsView; //上提示文字
  private TextView timeView;
  private ImageView timeEditButton; //时间编辑入口
  private ImageView topColorButton; //上颜色修改入口
  private ImageView bottomColorButton; //下颜色修改入口

  /** 初始化生日模板的配置信息 */
  private void loadTemplateState() {
    isCurrentTemplate =
        getIntent().getBooleanExtra("countdown_wallpaper_is_current_template", false);
    // Falls back to 0 when the extra is missing, and that value is then set as the background
    // resource.
    bgResId = getIntent().getIntExtra("countdown_wallpaper_template_bg_resId", 0);

    if (isCurrentTemplate) {
      // An empty result means no saved template, so the defaults from onCreate stay in place.
      String jsonStr =
          configStore.getString("countdown_wallpaper_current_template_json", "");
      if (!StringUtils2.isEmpty(jsonStr)) {
        configBean = JsonUtils.readString(jsonStr, CountdownWallpaperConfigBean.class);
        configBean.setCurTem(true);
        // Each value read here overrides its onCreate default, so the saved template takes
        // precedence.
        content = configBean.getContent();
        firstTips = configBean.getFirstTips();
        targetTime = configBean.getTargetTime();
        contentColor = configBean.getContentColor();
        bgFilePath = configBean.getBgFilePath();
        bgDrawableIndex = configBean.getBgDrawableIndex();

        int leftAndTopX = configBean.getLeftAndTopX();
        int leftAndTopY = configBean.getLeftAndTopY();
        // A value of -1 in either coordinate means no dragged position was saved; otherwise, for
        // example, X=120 and Y=300 are stored as "120#300".
        if (leftAndTopX != -1 && leftAndTopY != -1) { // 如果是按用户的拖动位置存储的设置
          configStore.putString(
              "countdown",
              leftAndTopX + "#" + leftAndTopY);
          // Relies on onCreate assigning template before calling this method.
          template.setTag("countdown");
        }
      }
    }

    // The preview cannot be dragged here; positioning happens on the screen opened by
    // openLocMoveEditor.
    birthdayBinding.dragerView.setDraggable(false);
    //设置背景图片
    if (isCurrentTemplate) {
      // Only a current template can carry a custom file; a new template always shows the resource
      // id from the intent.
      if (StringUtils2.isEmpty(bgFilePath)) { // 如果bgFilePath为空，默认使用模板自带背景
        birthdayBinding.ivCountdownBg.setImageResource(bgResId);
      } else {
        GlideImageLoader.loadUrl(this, bgFilePath, birthdayBinding.ivCountdownBg);
      }
    } else {
      birthdayBinding.ivCountdownBg.setImageResource(bgResId);
    }

    tipsView.setText(firstTips);
    contentView.setText(content);
    // Only the exact string "#000000" selects black icons, and any other color shows white ones.
    if ("#000000".equals(contentColor)) {
      birthdayBinding.llTopBody.ivIcon.setImageResource(R.drawable.color_select_color_black);
      birthdayBinding.llBottomBody.ivIcon.setImageResource(R.drawable.color_select_color_black);
    } else {
      birthdayBinding.llTopBody.ivIcon.setImageResource(R.drawable.color_select_color_white);
      birthdayBinding.llBottomBody.ivIcon.setImageResource(R.drawable.color_select_color_white);
    }
    String targetTimeText = TimeUtils.formatDate(targetTime);
    timeView.setText(targetTimeText);

    // All three spans are rebuilt from the fields so the preview matches the row texts.
    template.setBottomText(
        CountdownTextUtils.buildNormalSpan(this, content, contentColor));
    template.setTopText(
        CountdownTextUtils.buildRemainingSpan(this, contentColor, firstTips, targetTime));
    template.setTipsText(
        CountdownTextUtils.buildDateSpan(this, contentColor));
    // The progress bar is driven by targetTime and recolored with the same single color.
    birthdayBinding.commonTemplate.setBGAProgressBar(targetTime);
    birthdayBinding.commonTemplate.setProgressBarColor(contentColor);
  }

  /** 打开模板编辑器 */
  private void openLocMoveEditor() {
    // Reusing the loaded bean keeps the fields not set below, such as the saved drag position and
    // the current-template flag.
    if (configBean == null) {
      configBean = new CountdownWallpaperConfigBean();
    }
    configBean.setBgDrawableIndex(bgDrawableIndex);
    configBean.setBgFilePath(bgFilePath);
    // The template id and both position values are fixed at 3 for this layout.
    configBean.setTemplateId(3);
    configBean.setContent(content);
    configBean.setFirstTips(firstTips);
    configBean.setTargetTime(targetTime);
    configBean.setContentColor(contentColor);
    // This template has one color, so the time color mirrors the content color.
    configBean.setTimeColor(contentColor);
    configBean.setTemplateTitlePos(3);
    configBean.setTemplateTimePos(3);
    configBean.setBgResId(bgResId);
    Intent intent = new Intent(this, CountDownWallpaperLocMoveActivity.class);
    intent.putExtra("countdown_wallpaper_config_data", configBean);
    intent.putExtra("countdown_wallpaper_is_current_template", isCurrentTemplate);
    startActivity(intent);
  }

  @Override
  void onTextChanged(View v, String newText) {
    // Empty input clears the view and shows a hint, so the stored field becomes "" and not the
    // default text.
    if (v == tipsView) {
      if (!StringUtils2.isEmpty(newText)) {
        tipsView.setText(newText);
      } else {
        tipsView.setText("");
        tipsView.setHint(R.string.countdown_wallpaper_template03_default_hint_tips);
      }

    } else if (v == contentView) {
      if (!StringUtils2.isEmpty(newText)) {
        contentView.setText(newText);
      } else {
        contentView.setText("");
        contentView.setHint(R.string.countdown_wallpaper_template03_default_hint_content);
      }
    }
    // Both fields are re-read from the views instead of newText, so they stay in sync whichever
    // view changed.
    content = contentView.getText().toString();
    firstTips = tipsView.getText().toString();
    // commonTemplate is the same view as template, which is assigned from it in onCreate.
    birthdayBinding.commonTemplate.setBottomText(
        CountdownTextUtils.buildNormalSpan(this, content, contentColor));
    birthdayBinding.commonTemplate.setTopText(
        CountdownTextUtils.buildRemainingSpan(this, contentColor, firstTips, targetTime));
  }

  @Override
  void onTargetTimeChanged(long newTime) {
    try {
      // Rejects a target more than 365 days away or in the past with a toast and leaves the time
      // unchanged; for example, a count of 400 returns early.
      int diffDays = Integer.valueOf(DateTimeUtils.getDaysBetween(newTime));
      if (diffDays > 365) {
        showShortToast(R.string.countdown_wallpaper_input_time_too_large_error);
        return;
      } else if (diffDays < 0) {
        showShortToast(R.string.countdown_wallpaper_input_time_too_short_error);
        return;
      }
    } catch (Exception ex) {
      // Any exception from the day count is only printed, and the new time is then applied without
      // the range check.
      ex.printStackTrace();
    }

    targetTime = newTime;
    String targetTimeText = TimeUtils.formatDate(targetTime);
    timeView.setText(targetTimeText);
    template.setTopText(CountdownTextUtils.buildRemainingSpan(this, contentColor, firstTips, targetTime));
    // Only the time-dependent spans are rebuilt; the bottom content text does not depend on the
    // time.
    template.setTipsText(CountdownTextUtils.buildDateSpan(this, contentColor));
    birthdayBinding.commonTemplate.setBGAProgressBar(targetTime);
  }

  /**
   * Color here changes through the toggle buttons in onClick, not through this callback.
   */
  @Override
  void onColorChanged(String pickColor) {}

  @Override
  void onBgFileChanged(String newBgFilePath) {
    // Kept so openLocMoveEditor passes the chosen file on to the next screen.
    bgFilePath = newBgFilePath;
    GlideImageLoader.loadUrl(this, newBgFilePath, birthdayBinding.ivCountdownBg);
  }

  /** 刷新模板文字和进度条 */
  @Override
  void refreshTemplateTexts() {
    // Refreshes the spans and progress bar that depend on the current time relative to targetTime.
    template.setTopText(
        CountdownTextUtils.buildRemainingSpan(this, contentColor, firstTips, targetTime));
    template.setTipsText(
        CountdownTextUtils.buildDateSpan(this, contentColor));
    birthdayBinding.commonTemplate.setBGAProgressBar(targetTime);
  }

  @Override
  protected boolean isImmersionEnabled() {
    return false;
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Must run before any binding field is read below.
    birthdayBinding = DataBindingUtil.setContentView(this, R.layout.countdown_wallpaper_birthday_activity);
    birthdayBinding.setListener(this);

    birthdayBinding.titleView.setStatusBarHeight(0);

    // Default target offset from the current time, used unless a stored template replaces it.
    targetTime = TimeUtils.currentTimeMillis() + 21168000000L;

    // Set before loadTemplateState so a loaded template can override them.
    content = getString(R.string.countdown_wallpaper_template03_default_content);
    firstTips = getString(R.string.countdown_wallpaper_template03_default_tips);

    // The top row holds the tips text and the bottom row holds the content, and each row's icon
    // doubles as a color toggle.
    tipsView = birthdayBinding.llTopBody.tvText;
    contentView = birthdayBinding.llBottomBody.tvText;
    timeView = birthdayBinding.llTimeBody.tvText;
    timeEditButton = birthdayBinding.llTimeBody.ivIcon;
    topColorButton = birthdayBinding.llTopBody.ivIcon;
    bottomColorButton = birthdayBinding.llBottomBody.ivIcon;
    template = birthdayBinding.commonTemplate;
    Logger.logInfo("test_tag:" ,"tag");
    // Must run last, because it writes to the views and the template cached above.
    loadTemplateState();
  }

  @Override
  protected void onContentReady() {
    super.onContentReady();
  }

  @Override
  public void onClick(View v) {
    if (v == tipsView) {
      // onTextChanged later tells the tips text from the content text by comparing its view
      // argument with these fields.
      showTextInputDialog(tipsView, 40,
          getString(R.string.countdown_wallpaper_template03_default_hint_tips));
    } else if (v == contentView) {
      showTextInputDialog(contentView, 40,
          getString(R.string.countdown_wallpaper_template03_default_hint_content));
    } else if (v == timeView) {
      showTimePicker(targetTime);

    } else if (v == birthdayBinding.ivBack) {
      openLocMoveEditor();

    } else if (v == timeEditButton) {
      // The icon in the time row starts the background change flow, not time editing.
      onBgChangeClicked();

    } else if (v == topColorButton) {// 顶部颜色调整
      // Toggles the color: "#000000" becomes "#ffffff", and any other value, such as a loaded
      // "#ff0000", becomes "#000000".
      if (contentColor.equals("#000000")) {
        contentColor = "#ffffff";
        template.setProgressBarColor("#ffffff");
        birthdayBinding.llTopBody.ivIcon.setImageResource(R.drawable.color_select_color_white);
        birthdayBinding.llBottomBody.ivIcon.setImageResource(R.drawable.color_select_color_white);
      } else {
        contentColor = "#000000";
        template.setProgressBarColor("#000000");
        birthdayBinding.llTopBody.ivIcon.setImageResource(R.drawable.color_select_color_black);
        birthdayBinding.llBottomBody.ivIcon.setImageResource(R.drawable.color_select_color_black);
      }
      template.setBottomText(
          CountdownTextUtils.buildNormalSpan(this, content, contentColor));
      template.setTopText(
          CountdownTextUtils.buildRemainingSpan(this, contentColor, firstTips, targetTime));
      template.setTipsText(
          CountdownTextUtils.buildDateSpan(this, contentColor));
    } else if (v == bottomColorButton) {
      // Same toggle as the top button; both rows share contentColor, so both icons always switch
      // together.
      if (contentColor.equals("#000000")) {
        contentColor = "#ffffff";
        template.setProgressBarColor("#ffffff");
        birthdayBinding.llTopBody.ivIcon.setImageResource(R.drawable.color_select_color_white);
        birthdayBinding.llBottomBody.ivIcon.setImageResource(R.drawable.color_select_color_white);
      } else {
        contentColor = "#000000";
        template.setProgressBarColor("#000000");
        birthdayBinding.llTopBody.ivIcon.setImageResource(R.drawable.color_select_color_black);
        birthdayBinding.llBottomBody.ivIcon.setImageResource(R.drawable.color_select_color_black);
      }
    }

    // Runs after every click, including text and time clicks, so the preview always reflects the
    // current fields.
    template.setBottomText(
        CountdownTextUtils.buildNormalSpan(this, content, contentColor));
    template.setTopText(
        CountdownTextUtils.buildRemainingSpan(this, contentColor, firstTips, targetTime));
    template.setTipsText(
        CountdownTextUtils.buildDateSpan(this, contentColor));
  }
}
