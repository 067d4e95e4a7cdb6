/*
 * Lets the user edit the exam-themed countdown wallpaper, with one content text, a target date and
 * a color shared by the content and the days count. onCreate sets the defaults, caches the row
 * views and the template, then loadTemplateState replaces them with the stored JSON when the
 * intent marks this as the current template. Clicks open the inherited text, time, background and
 * color flows, and their callbacks update the fields and rebuild the middle and bottom spans. The
 * back view packs the state, including font file names, into a config bean for the
 * position-editing screen.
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
import com.dorsalia.module.main.R;
import com.dorsalia.module.main.bean.CountdownWallpaperConfigBean;
import com.dorsalia.module.main.databinding.CountdownWallpaperGaokaoActivityBinding;
import com.dorsalia.module.main.utils.CountdownTextUtils;
import com.dorsalia.module.main.view.countdownTemplate.CountDownGaoKaoTemplate;

public class CountDownWallpaperGaoKaoActivity extends BaseCountDownTemplateEditActivity
    implements View.OnClickListener {

  private CountdownWallpaperGaokaoActivityBinding gaokaoBinding;

  private boolean isCurrentTemplate;
  /*=============================模板1样式要用的参数===============================*/
  private int bgDrawableIndex = 1;
  private int bgResId;
  private String content;
  /**
   * A fixed absolute default, unlike the other templates, which offset from now; replaced only by
   * stored config or the picker.
   */
  private long targetTime = 1591459200000L;
  private String contentColor = "#000000";
  /**
   * Stored apart from contentColor, though onColorChanged always sets both to the same value.
   */
  private String timeColor = "#000000";
  private String bgFilePath;
  private CountdownWallpaperConfigBean configBean;

  private CountDownGaoKaoTemplate template;
  /**
   * Read for the current-template JSON and written with the "countdown" drag position.
   */
  private ConfigEditor<String> configStore = ConfigCenter.getMainConfig();
  private TextView contentView; //内容文字
  private TextView timeView;
  private ImageView timeEditButton; //时间编辑入口
  private ImageView colorButton; //颜色修改入口

  /** 初始化模板1样式的配置信息 */
  private void loadTemplateState() {
    isCurrentTemplate =
        getIntent().getBooleanExtra("countdown_wallpaper_is_current_template", false);
    // Falls back to 0 when the extra is missing.
    bgResId = getIntent().getIntExtra("countdown_wallpaper_template_bg_resId", 0);

    if (isCurrentTemplate) {
      String jsonStr =
          configStore.getString("countdown_wallpaper_current_template_json", "");
      // An empty string means no saved template, so the defaults remain.
      if (!StringUtils2.isEmpty(jsonStr)) {
        configBean = JsonUtils.readString(jsonStr, CountdownWallpaperConfigBean.class);
        configBean.setCurTem(true);
        content = configBean.getContent();
        targetTime = configBean.getTargetTime();
        contentColor = configBean.getContentColor();
        timeColor = configBean.getTimeColor();
        bgFilePath = configBean.getBgFilePath();
        bgDrawableIndex = configBean.getBgDrawableIndex();

        int leftAndTopX = configBean.getLeftAndTopX();
        int leftAndTopY = configBean.getLeftAndTopY();
        // -1 in either coordinate means no dragged position; otherwise, for example, 10 and 25 are
        // saved as "10#25".
        if (leftAndTopX != -1 && leftAndTopY != -1){ // 如果是按用户的拖动位置存储的设置
          configStore.putString(
              "countdown",
              leftAndTopX + "#" + leftAndTopY);
          // Depends on onCreate assigning template before this method runs.
          template.setTag("countdown");}
      }
    }

    gaokaoBinding.dragerView.setDraggable(false);
    //设置背景图片
    if (isCurrentTemplate) {
      // Only a current template can use a custom file; otherwise the intent's resource id is
      // shown.
      if (StringUtils2.isEmpty(bgFilePath)) { // 如果bgFilePath为空，默认使用模板自带背景
        gaokaoBinding.ivCountdownBg.setImageResource(bgResId);
      } else {
        GlideImageLoader.loadUrl(this, bgFilePath, gaokaoBinding.ivCountdownBg);
      }
    } else {
      gaokaoBinding.ivCountdownBg.setImageResource(bgResId);
    }

    contentView.setText(content);
    // The middle text takes the color both inside the span and as a separate argument.
    template.setMiddleText(
        CountdownTextUtils.buildTitleFontSpan(this, content, contentColor),
        contentColor);
    // The bottom span shows a day count toward targetTime in timeColor.
    template.setBottomText(
        CountdownTextUtils.buildDaysSpan(
            this,
            timeColor,
            targetTime));

    String targetTimeText = TimeUtils.formatDate(targetTime);
    timeView.setText(targetTimeText);
  }

  /** 打开模板编辑器（模板1） */
  private void openLocMoveEditor() {
    // Reusing the loaded bean keeps fields not set below, such as the saved drag position.
    if (configBean == null) {
      configBean = new CountdownWallpaperConfigBean();
    }
    configBean.setBgDrawableIndex(bgDrawableIndex);
    configBean.setBgFilePath(bgFilePath);
    // Template id and both position values are fixed at 1 for this layout.
    configBean.setTemplateId(1);
    configBean.setContent(content);
    configBean.setTargetTime(targetTime);
    configBean.setContentColor(contentColor);
    configBean.setTimeColor(timeColor);
    configBean.setTemplateTitlePos(1);
    configBean.setTemplateTimePos(1);
    configBean.setBgResId(bgResId);
    // The font names come from index 1 of the two name arrays, with ".ttf" appended to each.
    configBean.setTimeFont(CountdownTextUtils.timeFontNames()[1] + ".ttf");
    configBean.setContentFont(CountdownTextUtils.titleFontNames()[1] + ".ttf");
    Intent intent = new Intent(this, CountDownWallpaperLocMoveActivity.class);
    intent.putExtra("countdown_wallpaper_config_data", configBean);
    intent.putExtra("countdown_wallpaper_is_current_template", isCurrentTemplate);
    startActivity(intent);
  }

  @Override
  void onTextChanged(View v, String newText) {
    // Empty input clears the view and shows the hint text.
    if (!StringUtils2.isEmpty(newText)) {
      contentView.setText(newText);
    } else {
      contentView.setText("");
      contentView.setHint(R.string.countdown_wallpaper_template01_default_hint_content);
    }
    // Taken from newText directly, so empty input stores an empty string.
    content = newText;
    // countdownTemplate is the same view as template, which is assigned from it in onCreate.
    gaokaoBinding.countdownTemplate.setMiddleText(
        CountdownTextUtils.buildTitleFontSpan(this, content, contentColor),
        contentColor);
  }

  @Override
  void onTargetTimeChanged(long newTime) {
    // Any picked time is accepted without a range check.
    targetTime = newTime;
    String targetTimeText = TimeUtils.formatDate(targetTime);
    timeView.setText(targetTimeText);

    template.setBottomText(
        CountdownTextUtils.buildDaysSpan(
            this,
            timeColor,
            targetTime));
  }

  @Override
  void onColorChanged(String pickColor) {
    // One picked color sets both texts' colors.
    contentColor = pickColor;
    timeColor = pickColor;
    template.setBottomText(
        CountdownTextUtils.buildDaysSpan(
            this,
            pickColor,
            targetTime));
    template.setMiddleText(
        CountdownTextUtils.buildTitleFontSpan(this, content, contentColor),
        contentColor);
  }

  @Override
  void onBgFileChanged(String newBgFilePath) {
    bgFilePath = newBgFilePath;
    GlideImageLoader.loadUrl(this, newBgFilePath, gaokaoBinding.ivCountdownBg);
  }

  /** 刷新模板时间文字 */
  @Override
  void refreshTemplateTexts() {
    // Only the days span depends on targetTime, so only it is refreshed.
    template.setBottomText(
        CountdownTextUtils.buildDaysSpan(
            this,
            timeColor,
            targetTime));
  }

  @Override
  protected boolean isImmersionEnabled() {
    return false;
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    gaokaoBinding = DataBindingUtil.setContentView(this, R.layout.countdown_wallpaper_gaokao_activity);
    gaokaoBinding.setListener(this);

    // Set before loadTemplateState so a stored template can override it.
    content = getString(R.string.countdown_wallpaper_template01_default_content);

    contentView = gaokaoBinding.llTitleBody.tvText;
    timeView = gaokaoBinding.llTimeBody.tvText;
    timeEditButton = gaokaoBinding.llTimeBody.ivIcon;
    colorButton = gaokaoBinding.llTitleBody.ivIcon;
    template = gaokaoBinding.countdownTemplate;
    // The background height is capped at three times the view's width as measured at this point.
    ImageView ivCountdownBg = gaokaoBinding.ivCountdownBg;
    ivCountdownBg.setMaxHeight(ivCountdownBg.getWidth() * 3);
    // Must run last, because it writes to the cached views and the template.
    loadTemplateState();
  }

  @Override
  protected void onContentReady() {
    super.onContentReady();
  }

  @Override
  public void onClick(View v) {
    if (v == contentView) {
      // The resulting text returns through onTextChanged, which ignores the view argument.
      showTextInputDialog(contentView, 14,
          getString(R.string.countdown_wallpaper_template01_default_hint_content));
    } else if (v == timeView) {
      showTimePicker(targetTime);

    } else if (v == gaokaoBinding.ivBack) {
      openLocMoveEditor();

    } else if (v == timeEditButton) {
      // The icon in the time row starts the background change flow.
      onBgChangeClicked();

    } else if (v == colorButton) {// 文字颜色调整
      // The chosen color returns through onColorChanged and is applied to both spans.
      onColorChangeClicked();
    }
  }
}
