/*
 * Edits the birthday countdown wallpaper template. It seeds default texts and a target time, may
 * overwrite them from the stored current-template JSON, and then pushes text, color and time into
 * the CountDownBirthdayTemplate preview and the input rows. Clicks open the base class's text
 * dialog, time picker and background chooser, and results come back through applyText, applyTime
 * and applyBackgroundImage. The two color buttons do not open a picker: each one flips a single
 * shared color between black and white. targetTime, contentText, tipsText, contentColor and
 * bgFilePath are the state every refresh reads, and openLocMoveEditor copies them into a config
 * bean.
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
import com.dorsalia.module.main.databinding.CountdownWallpaperBirthdayActivityBinding;
import com.dorsalia.module.main.utils.DayCountUtils;
import com.dorsalia.module.main.utils.TimeWallpaperTextUtils;
import com.dorsalia.module.main.view.countdownTemplate.CountDownBirthdayTemplate;

/**
 * @ClassName CountDownWallpaperBirthdayActivity
 * @Desc 倒计时生日模板Activity
 */
public class CountDownWallpaperBirthdayActivity extends BaseCountDownTemplateEditActivity implements View.OnClickListener {
  /**
   * Created first in onCreate; every cached view reference and the preview come from it, so
   * nothing may touch it before setContentView runs.
   */
  private CountdownWallpaperBirthdayActivityBinding binding;

  /*顶部文字部分*/
  private TextView titleView;
  /**
   * Although it sits in the tips row, this button toggles the same contentColor as
   * contentColorButton, so both rows always show the same icon.
   */
  private ImageView titleColorButton;

  /*内容部分*/
  private TextView contentView;
  private ImageView contentColorButton;
  private ImageView bgPickButton;

  /*生日部分*/
  private TextView timeView;

  /*整体预览实体*/
  private CountDownBirthdayTemplate birthdayTemplate;

  /*倒计时目标时间*/
  private long targetTime;
  /*正文文本*/
  private String contentText;
  /*提示文本*/
  private String tipsText;
  /*图片地址*/
  private String bgFilePath;

  /*模板内所选背景图片*/
  private int bgDrawableIndex = 3;

  /*模板是否为当前配置的前端模板所以默认值在后续代码中修改*/
  private boolean isCurrentTemplate;

  /**
   * Built-in background resource passed in by the caller's intent, 0 when the extra is absent;
   * shown whenever no picked file path applies.
   */
  private int bgResId;

  /*当前颜色*/
  private String contentColor = "#000000";

  /*配置项实体*/
  private CountdownWallpaperConfigBean configBean;

  /*配置项存储*/
  private ConfigEditor<String> configStore = com.dorsalia.lib.config.ConfigCenter.getMainConfig();

  /**
   * The layout runs full screen; onCreate zeroes the title bar's status bar height, and
   * adjustTopForNotch may add a top margin instead.
   */
  @Override
  protected boolean shouldUseFullScreen() {
    return true;
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // setListener routes the layout's click bindings to onClick, where views are told apart by
    // identity against the fields cached below.
    binding = DataBindingUtil.setContentView(this, R.layout.countdown_wallpaper_birthday_activity);
    binding.setListener(this);
    binding.titleBar.setStatusBarHeight(0);
    /*默认目标时间为245天后*/
    targetTime = TimeUtils.currentTimeMillis() + 21168000000L;
    contentText = getString(R.string.countdown_wallpaper_template03_default_content);
    tipsText = getString(R.string.countdown_wallpaper_template03_default_tips);
    // References are cached here because onClick compares the clicked view with them, and
    // applyInitialState writes into them.
    titleView = binding.tipsInput.inputText;
    contentView = binding.contentInput.inputText;
    timeView = binding.timeInput.timeText;
    bgPickButton = binding.timeInput.backgroundButton;
    titleColorButton = binding.tipsInput.colorButton;
    contentColorButton = binding.contentInput.colorButton;
    birthdayTemplate = binding.countdownTemplate;

    Logger.logDebug("test_tag:", "tag");

    // Must run after the view references above are assigned, since it writes text and images into
    // them.
    applyInitialState();
  }

  /**
   * 初始化数据
   */
  private void applyInitialState() {
    adjustTopForNotch();
    // Missing extras fall back to false and 0, so an intent without them opens a fresh template
    // over resource 0.
    isCurrentTemplate = getIntent().getBooleanExtra("countdown_wallpaper_is_current_template", false);
    bgResId = getIntent().getIntExtra("countdown_wallpaper_template_bg_resId", 0);
    if (isCurrentTemplate) {
      // An empty stored string means nothing is saved, and the defaults from onCreate stay in
      // place.
      String countDownTemplateConfig = configStore.getString("countdown_wallpaper_current_template_json", "");
      if (!StringUtils2.isEmpty(countDownTemplateConfig)) {
        configBean = JsonUtils.readString(countDownTemplateConfig, CountdownWallpaperConfigBean.class);
        // The flag travels inside the bean as well as in the separate intent extra that
        // openLocMoveEditor sends.
        configBean.setCurTem(true);
        contentText = configBean.getContent();
        tipsText = configBean.getFirstTips();
        targetTime = configBean.getTargetTime();
        contentColor = configBean.getContentColor();
        bgFilePath = configBean.getBgFilePath();
        bgDrawableIndex = configBean.getBgDrawableIndex();
        int x = configBean.getLeftAndTopX();
        int y = configBean.getLeftAndTopY();
        // -1 on either axis means no saved position. Otherwise the pair is written as "x#y" under
        // the key "countdown", and the preview is tagged with that key; for example x=40 and y=120
        // store "40#120".
        if (x != -1 && y != -1) {
          configStore.putString("countdown", x + "#" + y);
          birthdayTemplate.setTag("countdown");
        }
      }
    }
    binding.statusView.setShown(false);
    if (isCurrentTemplate) {
      // A stored file path is loaded through Glide only for the current template with a non-empty
      // path. Every other case uses the resource id from the intent.
      if (StringUtils2.isEmpty(bgFilePath)) {
        binding.backgroundImage.setImageResource(bgResId);
      } else {
        GlideImageLoader.load(this, bgFilePath, binding.backgroundImage);
      }
    } else {
      binding.backgroundImage.setImageResource(bgResId);
    }
    titleView.setText(tipsText);
    contentView.setText(contentText);
    // Any color other than exactly "#000000" (including a differently cased white) shows the white
    // icon on both buttons.
    if ("#000000".equals(contentColor)) {
      binding.tipsInput.colorButton.setImageResource(R.drawable.color_select_color_black);
      binding.contentInput.colorButton.setImageResource(R.drawable.color_select_color_black);
    } else {
      binding.tipsInput.colorButton.setImageResource(R.drawable.color_select_color_white);
      binding.contentInput.colorButton.setImageResource(R.drawable.color_select_color_white);
    }
    // The date row, the three preview texts and the progress bar are all derived from the same
    // targetTime and contentColor.
    String time = TimeUtils.formatDate(targetTime);
    timeView.setText(time);
    birthdayTemplate.setBottomText(TimeWallpaperTextUtils.getBirthdayContentText(this, contentText, contentColor));
    birthdayTemplate.setTopText(TimeWallpaperTextUtils.getBirthdayTopText(this, contentColor, tipsText, targetTime));
    birthdayTemplate.setTipsText(TimeWallpaperTextUtils.getBirthdayTipsText(this, contentColor));
    binding.countdownTemplate.setBGAProgressBar(targetTime);
    binding.countdownTemplate.setProgressBarColor(contentColor);
  }

  /**
   * 机型适配调整顶部布局 部分机型为异形屏，需手动调整顶部布局的上边距
   */
  private void adjustTopForNotch() {
    // The status bar height becomes the title bar's top margin only when the device reports this
    // system feature; otherwise the zero height set in onCreate stands.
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
    // The loaded bean is reused, so values not set below, such as the saved position and the
    // current-template flag, carry over. A new bean is created only when none was read.
    if (configBean == null) {
      configBean = new CountdownWallpaperConfigBean();
    }
    configBean.setBgDrawableIndex(bgDrawableIndex);
    configBean.setBgFilePath(bgFilePath);
    // Template id 3 and both position values 3 identify this layout; the bubble editor uses 2 and
    // the gaokao editor 1.
    configBean.setTemplateId(3);
    configBean.setContent(contentText);
    configBean.setFirstTips(tipsText);
    configBean.setTargetTime(targetTime);
    configBean.setContentColor(contentColor);
    /*内容颜色与时间颜色在这个模板中统一为一种颜色，因此颜色直接赋为一个*/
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
  public void onClick(View view) {
    /*编辑标题文本*/
    if (view == titleView) {
      // Both text rows open with a limit of 40. applyText then decides which row to update by
      // comparing its view argument with titleView and contentView.
      showTextInputDialog(titleView, 40, getString(R.string.countdown_wallpaper_template03_default_hint_tips));
    }
    /*编辑内容文本*/
    else if (view == contentView) {
      showTextInputDialog(contentView, 40, getString(R.string.countdown_wallpaper_template03_default_hint_content));
    }
    /*选择生日时间*/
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
    /*编辑标题颜色*/
    else if (view == titleColorButton) {
      // Black becomes white and anything else becomes black, so a stored non-black color turns
      // black on the first click.
      if (contentColor.equals("#000000")) {
        contentColor = "#ffffff";
        birthdayTemplate.setProgressBarColor("#ffffff");
        binding.tipsInput.colorButton.setImageResource(R.drawable.color_select_color_white);
        binding.contentInput.colorButton.setImageResource(R.drawable.color_select_color_white);
      } else {
        contentColor = "#000000";
        birthdayTemplate.setProgressBarColor("#000000");
        binding.tipsInput.colorButton.setImageResource(R.drawable.color_select_color_black);
        binding.contentInput.colorButton.setImageResource(R.drawable.color_select_color_black);
      }
      /*编辑完成后整体刷新布局*/
      birthdayTemplate.setBottomText(TimeWallpaperTextUtils.getBirthdayContentText(this, contentText, contentColor));
      birthdayTemplate.setTopText(TimeWallpaperTextUtils.getBirthdayTopText(this, contentColor, tipsText, targetTime));
      birthdayTemplate.setTipsText(TimeWallpaperTextUtils.getBirthdayTipsText(this, contentColor));
    }
    /*编辑内容颜色*/
    else if (view == contentColorButton) {
      if (contentColor.equals("#000000")) {
        contentColor = "#ffffff";
        birthdayTemplate.setProgressBarColor("#ffffff");
        binding.tipsInput.colorButton.setImageResource(R.drawable.color_select_color_white);
        binding.contentInput.colorButton.setImageResource(R.drawable.color_select_color_white);
      } else {
        contentColor = "#000000";
        birthdayTemplate.setProgressBarColor("#000000");
        binding.tipsInput.colorButton.setImageResource(R.drawable.color_select_color_black);
        binding.contentInput.colorButton.setImageResource(R.drawable.color_select_color_black);
      }
    }
    /*编辑完成后整体刷新布局*/
    birthdayTemplate.setBottomText(TimeWallpaperTextUtils.getBirthdayContentText(this, contentText, contentColor));
    birthdayTemplate.setTopText(TimeWallpaperTextUtils.getBirthdayTopText(this, contentColor, tipsText, targetTime));
    birthdayTemplate.setTipsText(TimeWallpaperTextUtils.getBirthdayTipsText(this, contentColor));
  }

  @Override
  void applyColor(String color) {
    /*颜色在点击时直接切换，此处无需处理*/
  }

  @Override
  void applyText(View view, String text) {
    // Empty input clears the row and shows its hint. Since getText does not include the hint, the
    // field read back below becomes "".
    if (view == titleView) {
      if (!StringUtils2.isEmpty(text)) {
        titleView.setText(text);
      } else {
        titleView.setText("");
        titleView.setHint(R.string.countdown_wallpaper_template03_default_hint_tips);
      }
    } else if (view == contentView) {
      if (!StringUtils2.isEmpty(text)) {
        contentView.setText(text);
      } else {
        contentView.setText("");
        contentView.setHint(R.string.countdown_wallpaper_template03_default_hint_content);
      }
    }
    // Both fields are re-read from the views, so an edit to one row also picks up the other row's
    // current text.
    contentText = contentView.getText().toString();
    tipsText = titleView.getText().toString();
    /*应用生效*/
    binding.countdownTemplate.setBottomText(TimeWallpaperTextUtils.getBirthdayContentText(this, contentText, contentColor));
    binding.countdownTemplate.setTopText(TimeWallpaperTextUtils.getBirthdayTopText(this, contentColor, tipsText, targetTime));
  }

  @Override
  void applyBackgroundImage(String path) {
    bgFilePath = path;
    GlideImageLoader.load(this, path, binding.backgroundImage);
  }

  @Override
  void applyTime(long time) {
    // Only a day count from 0 to 365 inclusive is accepted. For example, "400" shows the too-large
    // toast and "-3" the too-short toast, and both return before targetTime changes.
    try {
      String dd = DayCountUtils.getDaysUntil(time);
      int date = Integer.valueOf(dd);
      if (date > 365) {
        showToast(R.string.countdown_wallpaper_input_time_too_large_error);
        return;
      }
      if (date < 0) {
        showToast(R.string.countdown_wallpaper_input_time_too_short_error);
        return;
      }
    } catch (Exception e) {
      // 数据异常直接忽略不影响主业务
      e.printStackTrace();
    }
    // Reached when the range check passes or when it threw.
    targetTime = time;
    String time1 = TimeUtils.formatDate(time);
    timeView.setText(time1);
    birthdayTemplate.setTopText(TimeWallpaperTextUtils.getBirthdayTopText(this, contentColor, tipsText, targetTime));
    birthdayTemplate.setTipsText(TimeWallpaperTextUtils.getBirthdayTipsText(this, contentColor));
    binding.countdownTemplate.setBGAProgressBar(targetTime);
  }

  @Override
  void refreshCountdown() {
    // Re-renders the time-dependent parts from the unchanged targetTime.
    birthdayTemplate.setTopText(TimeWallpaperTextUtils.getBirthdayTopText(this, contentColor, tipsText, targetTime));
    birthdayTemplate.setTipsText(TimeWallpaperTextUtils.getBirthdayTipsText(this, contentColor));
    binding.countdownTemplate.setBGAProgressBar(targetTime);
  }

  @Override
  protected void onEditPrepared() {
    super.onEditPrepared();
  }
}
