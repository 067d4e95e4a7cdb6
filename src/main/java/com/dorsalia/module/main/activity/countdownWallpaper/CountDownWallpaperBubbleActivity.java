/*
 * Lets the user edit the bubble countdown wallpaper, with one content text, a target time and a
 * color applied to both the content and the time. onCreate sets the defaults, caches the row views
 * and the template, then loadTemplateState overrides them from the stored JSON when the intent
 * marks this as the current template. Clicks open the inherited text, time, background and color
 * flows, and their callbacks update the fields and rebuild the top and bottom spans. The back view
 * packs the state, including font file names, into a config bean for the position-editing screen.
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
import com.dorsalia.module.main.databinding.CountdownWallpaperBubbleActivityBinding;
import com.dorsalia.module.main.utils.CountdownTextUtils;
import com.dorsalia.module.main.view.countdownTemplate.CountDownBubbleTemplate;

public class CountDownWallpaperBubbleActivity extends BaseCountDownTemplateEditActivity
    implements View.OnClickListener {

  private CountdownWallpaperBubbleActivityBinding bubbleBinding;

  private boolean isCurrentTemplate;
  /**
   * Replaced by the stored value when a current template is loaded, and passed on in
   * openLocMoveEditor.
   */
  private int bgDrawableIndex = 2;
  private int bgResId;
  private String content;
  private long targetTime;
  private String contentColor = "#000000";
  /**
   * Kept apart from contentColor because the stored config has both, though onColorChanged always
   * sets them to the same value.
   */
  private String timeColor = "#000000";
  private String bgFilePath; // 背景图片路径配置
  private CountdownWallpaperConfigBean configBean;

  private CountDownBubbleTemplate template;
  private ConfigEditor<String> configStore = ConfigCenter.getMainConfig();
  private TextView contentView; //内容文字
  private TextView timeView;
  private ImageView timeEditButton; //时间编辑入口
  private ImageView colorButton; //颜色修改入口

  /** 初始化气泡模板的配置信息 */
  private void loadTemplateState() {
    isCurrentTemplate =
        getIntent().getBooleanExtra("countdown_wallpaper_is_current_template", false);
    // Falls back to 0 when the extra is missing.
    bgResId = getIntent().getIntExtra("countdown_wallpaper_template_bg_resId", 0);

    if (isCurrentTemplate) {
      String jsonStr =
          configStore.getString("countdown_wallpaper_current_template_json", "");
      // An empty string means no saved template, so the onCreate defaults stay.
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
        // -1 in either coordinate means no dragged position; otherwise, for example, 40 and 80 are
        // stored as "40#80".
        if (leftAndTopX != -1 && leftAndTopY != -1){ // 如果是按用户的拖动位置存储的设置
        configStore.putString(
            "countdown",
            leftAndTopX + "#" + leftAndTopY);
        // template must already be assigned, which onCreate does before calling this method.
        template.setTag("countdown");}
      }
    }

    bubbleBinding.dragerView.setDraggable(false);
    //设置背景图片
    if (isCurrentTemplate) {
      // Only a current template can use a custom file; otherwise the intent's resource id is
      // shown.
      if (StringUtils2.isEmpty(bgFilePath)) { // 如果bgFilePath为空，默认使用模板自带背景
        bubbleBinding.ivCountdownBg.setImageResource(bgResId);
      } else {
        GlideImageLoader.loadUrl(this, bgFilePath, bubbleBinding.ivCountdownBg);
      }
    } else {
      bubbleBinding.ivCountdownBg.setImageResource(bgResId);
    }

    contentView.setText(content);
    template.setTopText(CountdownTextUtils.buildSmallFontSpan(this, content, contentColor));
    // The bottom span uses timeColor and is built by the hours builder from targetTime.
    template.setBottomText(
        CountdownTextUtils.buildHoursSpan(
            this,
            timeColor,
            targetTime));

    String targetTimeText = TimeUtils.formatDate(targetTime);
    timeView.setText(targetTimeText);
  }

  /** 打开模板编辑器 */
  private void openLocMoveEditor() {
    // Reusing the loaded bean keeps fields not set below, such as the saved drag position.
    if (configBean == null) {
      configBean = new CountdownWallpaperConfigBean();
    }
    configBean.setBgDrawableIndex(bgDrawableIndex);
    configBean.setBgFilePath(bgFilePath);
    configBean.setTemplateId(2);
    configBean.setContent(content);
    configBean.setTargetTime(targetTime);
    configBean.setContentColor(contentColor);
    configBean.setTimeColor(timeColor);
    configBean.setTemplateTitlePos(2);
    configBean.setTemplateTimePos(2);
    configBean.setBgResId(bgResId);
    // The font names come from index 2 of the two name arrays, with ".ttf" appended to each.
    configBean.setTimeFont(CountdownTextUtils.timeFontNames()[2] + ".ttf");
    configBean.setContentFont(CountdownTextUtils.titleFontNames()[2] + ".ttf");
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
      contentView.setHint(R.string.countdown_wallpaper_template02_default_hint_content);
    }
    // Taken from newText directly, so empty input stores an empty content string.
    content = newText;
    bubbleBinding.bubbleTemplate.setTopText(
        CountdownTextUtils.buildSmallFontSpan(this, content, contentColor));
  }

  @Override
  void onTargetTimeChanged(long newTime) {
    // No range check here; any time from the picker is accepted.
    targetTime = newTime;
    String targetTimeText = TimeUtils.formatDate(targetTime);
    timeView.setText(targetTimeText);

    template.setBottomText(
        CountdownTextUtils.buildHoursSpan(
            this,
            timeColor,
            targetTime));
  }

  @Override
  void onColorChanged(String pickColor) {
    // One picked color sets both the content color and the time color.
    contentColor = pickColor;
    timeColor = pickColor;
    template.setBottomText(
        CountdownTextUtils.buildHoursSpan(
            this,
            pickColor,
            targetTime));
    template.setTopText(CountdownTextUtils.buildSmallFontSpan(this, content, contentColor));
  }

  @Override
  void onBgFileChanged(String newBgFilePath) {
    bgFilePath = newBgFilePath;
    GlideImageLoader.loadUrl(this, newBgFilePath, bubbleBinding.ivCountdownBg);
  }

  /** 刷新模板时间文字 */
  @Override
  void refreshTemplateTexts() {
    // Only the bottom time span depends on targetTime, so only it is refreshed.
    template.setBottomText(
        CountdownTextUtils.buildHoursSpan(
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

    bubbleBinding = DataBindingUtil.setContentView(this, R.layout.countdown_wallpaper_bubble_activity);
    bubbleBinding.setListener(this);

    content = getString(R.string.countdown_wallpaper_template02_default_content);
    // Default target offset before the current time, replaced only by stored config or the picker.
    targetTime = System.currentTimeMillis() - 8637508000L;

    contentView = bubbleBinding.llTitleBody.tvText;
    timeView = bubbleBinding.llTimeBody.tvText;
    timeEditButton = bubbleBinding.llTimeBody.ivIcon;
    colorButton = bubbleBinding.llTitleBody.ivIcon;
    // Assigned before loadTemplateState, which writes to the template.
    template = bubbleBinding.bubbleTemplate;
    loadTemplateState();
  }

  @Override
  protected void onContentReady() {
    super.onContentReady();
  }

  @Override
  public void onClick(View v) {
    if (v == contentView) {
      // The resulting text returns through onTextChanged, which here ignores the view argument.
      showTextInputDialog(contentView, 30,
          getString(R.string.countdown_wallpaper_template02_default_hint_content));
    } else if (v == timeView) {
      showTimePicker(targetTime);

    } else if (v == bubbleBinding.ivBack) {
      openLocMoveEditor();

    } else if (v == timeEditButton) {
      // The icon in the time row starts the background change flow.
      onBgChangeClicked();

    } else if (v == colorButton) {// 文字颜色调整
      // The chosen color returns through onColorChanged and is applied to both texts.
      onColorChangeClicked();
    }
  }
}
