/*
 * Edits the gaokao countdown wallpaper template. It seeds a default text and a fixed default
 * target time, may overwrite them from the stored current-template JSON, and renders the content
 * and time texts into the CountDownGaoKaoTemplate preview. Clicks open the base class's text
 * dialog, time picker, color picker and background chooser, and results come back through
 * applyText, applyTime, applyColor and applyBackgroundImage. openLocMoveEditor copies the current
 * fields into a config bean for the position editor.
 */
package com.dorsalia.module.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

import com.dorsalia.lib.config.api.facade.ConfigEditor;
import com.dorsalia.lib.instrument.glide.GlideImageLoader;
import com.dorsalia.lib.instrument.clock.TimeUtils;
import com.dorsalia.lib.instrument.utils.ViewUtils;
import com.dorsalia.lib.instrument.utils.StringUtils2;
import com.dorsalia.lib.json.JsonUtils;
import com.dorsalia.lib.log.Logger;
import com.dorsalia.module.main.R;
import com.dorsalia.module.main.bean.CountdownWallpaperConfigBean;
import com.dorsalia.module.main.databinding.CountdownWallpaperGaokaoActivityBinding;
import com.dorsalia.module.main.utils.TimeWallpaperTextUtils;
import com.dorsalia.module.main.view.countdownTemplate.CountDownGaoKaoTemplate;

/**
 * @ClassName CountDownWallpaperGaoKaoActivity
 * @Desc 倒计时高考模板Activity
 */
public class CountDownWallpaperGaoKaoActivity extends BaseCountDownTemplateEditActivity implements View.OnClickListener {
  private CountdownWallpaperGaokaoActivityBinding binding;

  /*内容部分*/
  private TextView contentView;
  private ImageView contentColorButton;
  private ImageView bgPickButton;

  /*倒计时部分*/
  private TextView timeView;

  /*整体预览实体*/
  private CountDownGaoKaoTemplate gaoKaoTemplate;

  /*倒计时目标时间*/
  private long targetTime = 1591459200000L;
  /*正文文本*/
  private String contentText;

  /*图片地址*/
  private String bgFilePath;

  /*模板内所选背景图片*/
  private int bgDrawableIndex = 1;

  /*模板是否为当前配置的前端模板所以默认值在后续代码中修改*/
  private boolean isCurrentTemplate;

  private int bgResId;

  /*当前颜色*/
  private String contentColor = "#000000";

  /**
   * Saved apart from contentColor in the bean, but applyColor always sets both to the same value.
   */
  private String timeColor = "#000000";

  /*配置项实体*/
  private CountdownWallpaperConfigBean configBean;

  /*配置项存储*/
  private ConfigEditor<String> configStore = com.dorsalia.lib.config.ConfigCenter.getMainConfig();

  @Override
  protected boolean shouldUseFullScreen() {
    return true;
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Binding first, because every view reference and the background sizing below read from it.
    binding = DataBindingUtil.setContentView(this, R.layout.countdown_wallpaper_gaokao_activity);
    binding.setListener(this);
    binding.titleBar.setStatusBarHeight(0);
    contentText = getString(R.string.countdown_wallpaper_template01_default_content);
    contentView = binding.contentInput.inputText;
    timeView = binding.timeInput.timeText;
    bgPickButton = binding.timeInput.backgroundButton;
    contentColorButton = binding.contentInput.colorButton;
    gaoKaoTemplate = binding.countdownTemplate;
    ImageView imageView = binding.backgroundImage;
    // Caps the background image height at three times the width it reports at this point in
    // onCreate.
    imageView.setMaxHeight(imageView.getWidth() * 3);

    Logger.logDebug("test_tag:", "tag");

    // Runs after the references are assigned, because it writes into those views.
    applyInitialState();
  }

  /**
   * 初始化数据
   */
  private void applyInitialState() {
    adjustTopForNotch();
    isCurrentTemplate = getIntent().getBooleanExtra("countdown_wallpaper_is_current_template", false);
    // Missing extras give false and 0, so a plain intent opens fresh defaults over resource 0.
    bgResId = getIntent().getIntExtra("countdown_wallpaper_template_bg_resId", 0);
    if (isCurrentTemplate) {
      // An empty stored string keeps the onCreate defaults and the fixed target time.
      String countDownTemplateConfig = configStore.getString("countdown_wallpaper_current_template_json", "");
      if (!StringUtils2.isEmpty(countDownTemplateConfig)) {
        configBean = JsonUtils.readString(countDownTemplateConfig, CountdownWallpaperConfigBean.class);
        configBean.setCurTem(true);
        contentText = configBean.getContent();
        targetTime = configBean.getTargetTime();
        contentColor = configBean.getContentColor();
        timeColor = configBean.getTimeColor();
        bgFilePath = configBean.getBgFilePath();
        bgDrawableIndex = configBean.getBgDrawableIndex();
        int x = configBean.getLeftAndTopX();
        int y = configBean.getLeftAndTopY();
        // -1 on either axis means no saved position. Otherwise "x#y" goes under "countdown" and
        // the preview gets the same tag; for example 0 and 50 store "0#50".
        if (x != -1 && y != -1) {
          configStore.putString("countdown", x + "#" + y);
          gaoKaoTemplate.setTag("countdown");
        }
      }
    }
    binding.statusView.setShown(false);
    if (isCurrentTemplate) {
      // The picked file is loaded only for the current template with a non-empty path; every other
      // case uses bgResId.
      if (StringUtils2.isEmpty(bgFilePath)) {
        binding.backgroundImage.setImageResource(bgResId);
      } else {
        GlideImageLoader.load(this, bgFilePath, binding.backgroundImage);
      }
    } else {
      binding.backgroundImage.setImageResource(bgResId);
    }
    contentView.setText(contentText);
    // Unlike the other templates' setters, the content setter also takes the color as a separate
    // argument.
    gaoKaoTemplate.setContentText(TimeWallpaperTextUtils.getGaoKaoContentText(this, contentText, contentColor), contentColor);
    gaoKaoTemplate.setBottomText(TimeWallpaperTextUtils.getGaoKaoTimeText(this, timeColor, targetTime));
    String time = TimeUtils.formatDate(targetTime);
    timeView.setText(time);
  }

  /**
   * 机型适配调整顶部布局 部分机型为异形屏，需手动调整顶部布局的上边距
   */
  private void adjustTopForNotch() {
    int notchHeight = ViewUtils.getStatusBarHeight();
    if (getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism")) {
      binding.topBackgroundImage.setImageResource(R.drawable.countdown_wallpaper_top_bg_for_oppo);
      ((ViewGroup.MarginLayoutParams) binding.titleBar.getLayoutParams()).topMargin = notchHeight;
    }
  }

  /**
   * 进入自定义位置界面
   */
  private void openLocMoveEditor() {
    // The loaded bean is reused so its saved position and current-template flag carry over; a new
    // one is created only when none was read.
    if (configBean == null) {
      configBean = new CountdownWallpaperConfigBean();
    }
    configBean.setBgDrawableIndex(bgDrawableIndex);
    configBean.setBgFilePath(bgFilePath);
    // Template id, positions and fonts all use 1 for this layout.
    configBean.setTemplateId(1);
    configBean.setContent(contentText);
    configBean.setTargetTime(targetTime);
    configBean.setContentColor(contentColor);
    configBean.setTimeColor(timeColor);
    configBean.setTemplateTitlePos(1);
    configBean.setTemplateTimePos(1);
    configBean.setBgResId(bgResId);
    configBean.setTimeFont(TimeWallpaperTextUtils.getTimeFont(1));
    configBean.setContentFont(TimeWallpaperTextUtils.getContentFont(1));
    Intent intent = new Intent(this, CountDownWallpaperLocMoveActivity.class);
    intent.putExtra("countdown_wallpaper_config_data", configBean);
    intent.putExtra("countdown_wallpaper_is_current_template", isCurrentTemplate);
    startActivity(intent);
  }

  @Override
  public void onClick(View view) {
    /*编辑内容文本*/
    if (view == contentView) {
      // Opens the text dialog with a limit of 14. applyText ignores its view argument because this
      // is the only text row.
      showTextInputDialog(contentView, 14, getString(R.string.countdown_wallpaper_template01_default_hint_content));
    }
    /*选择高考时间*/
    else if (view == timeView) {
      showTimePicker(targetTime);
    }
    /*进行图片位置编辑*/
    else if (view == binding.locMoveButton) {
      openLocMoveEditor();
    }
    /*通过图库选择背景图片*/
    else if (view == bgPickButton) {
      chooseBackground();
    }
    /*编辑内容颜色*/
    else if (view == contentColorButton) {
      // Opens the color picker; the chosen value arrives in applyColor.
      chooseColor();
    }
  }

  @Override
  void applyColor(String color) {
    // One chosen color becomes both the content and time colors, and both preview parts are
    // rebuilt.
    contentColor = color;
    timeColor = color;
    gaoKaoTemplate.setBottomText(TimeWallpaperTextUtils.getGaoKaoTimeText(this, color, targetTime));
    gaoKaoTemplate.setContentText(TimeWallpaperTextUtils.getGaoKaoContentText(this, contentText, contentColor), contentColor);

  }

  @Override
  void applyText(View view, String text) {
    // Empty input clears the row and shows the hint. contentText keeps the raw argument, so the
    // preview is rebuilt from exactly what was entered.
    if (!StringUtils2.isEmpty(text)) {
      contentView.setText(text);
    } else {
      contentView.setText("");
      contentView.setHint(R.string.countdown_wallpaper_template01_default_hint_content);
    }
    contentText = text;
    /*应用生效*/
    binding.countdownTemplate.setContentText(TimeWallpaperTextUtils.getGaoKaoContentText(this, text, contentColor), contentColor);
  }

  @Override
  void applyBackgroundImage(String path) {
    bgFilePath = path;
    GlideImageLoader.load(this, path, binding.backgroundImage);
  }

  @Override
  void applyTime(long time) {
    // Any time is accepted without a range check. Only the date row and the time text are
    // refreshed, since the content text does not depend on time.
    targetTime = time;
    String time1 = TimeUtils.formatDate(time);
    timeView.setText(time1);
    gaoKaoTemplate.setBottomText(TimeWallpaperTextUtils.getGaoKaoTimeText(this, timeColor, targetTime));
  }

  @Override
  void refreshCountdown() {
    // Rebuilds the time text from the unchanged targetTime and timeColor.
    gaoKaoTemplate.setBottomText(TimeWallpaperTextUtils.getGaoKaoTimeText(this, timeColor, targetTime));
  }

  @Override
  protected void onEditPrepared() {
    super.onEditPrepared();
  }
}
