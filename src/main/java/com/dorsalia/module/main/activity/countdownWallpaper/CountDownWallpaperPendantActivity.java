/*
 * Edits the pendant countdown template, whose two text fields are joined as "first | second",
 * along with a target time, a color and a background. Initial state comes from onCreate defaults
 * and intent extras; when the intent marks this as the current template, it is overwritten from
 * the saved JSON config. Hooks from the base edit activity (background, color, text and time
 * changes) update the fields and redraw the preview. The back button packs the fields into a
 * config bean with template id 0 and opens the positioning activity.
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
import com.dorsalia.module.main.databinding.CountdownWallpaperPendantActivityBinding;
import com.dorsalia.module.main.utils.CountdownTextUtils;
import com.dorsalia.module.main.view.countdownTemplate.CountDownPendantTemplate;

public class CountDownWallpaperPendantActivity extends BaseCountDownTemplateEditActivity implements View.OnClickListener {

  private CountdownWallpaperPendantActivityBinding binding;
  private TextView maleContentText;
  private TextView femaleContentText;
  private TextView targetTimeText;
  private ImageView bgPickIcon;
  private ImageView maleEditIcon;
  private ImageView femaleEditIcon;
  private CountDownPendantTemplate pendantTemplate;
  private CountdownWallpaperConfigBean configBean;
  private int bgDrawableIndex = 0;  //默认的背景id
  private String content;
  private long targetTime = 1526745600000L;  //2018.5.20
  private String contentColor = "#000000";
  private String timeColor = "#000000";
  private ConfigEditor<String> configStore = ConfigCenter.getMainConfig();
  /**
   * Set from the intent; decides whether saved JSON overrides the defaults.
   */
  private boolean isCurrentTemplate;
  private String bgFilePath;
  private int bgResId;


  private void loadTemplateState() {
    Intent intent = getIntent();
    // The background resource id is read from the intent; 0 if absent.
    isCurrentTemplate = intent.getBooleanExtra("countdown_wallpaper_is_current_template", false);
    bgResId = intent.getIntExtra("countdown_wallpaper_template_bg_resId", 0);

    if (isCurrentTemplate) {
      String configJson = configStore.getString("countdown_wallpaper_current_template_json", "");
      if (!StringUtils2.isEmpty(configJson)) {
        // configBean stays null unless saved JSON is loaded; startLocMoveEditor then creates a
        // fresh one.
        configBean = JsonUtils.readString(configJson, CountdownWallpaperConfigBean.class);
        configBean.setCurTem(true);
        content = configBean.getContent();
        targetTime = configBean.getTargetTime();
        contentColor = configBean.getContentColor();
        timeColor = configBean.getTimeColor();
        bgFilePath = configBean.getBgFilePath();
        bgDrawableIndex = configBean.getBgDrawableIndex();
        int leftX = configBean.getLeftAndTopX();
        int leftY = configBean.getLeftAndTopY();
        // Writes the saved position back in the same "x#y" form the positioning screen reads.
        if (leftX != -1 && leftY != -1) {
          configStore.putString("countdown", leftX + "#" + leftY);
          pendantTemplate.setTag("countdown");
        }
      }
    }
    // Dragging is off here; positioning happens in the next screen.
    binding.dragerView.setDraggable(false);
    // Both branches behave the same: a background file path wins over the resource id.
    if (isCurrentTemplate) {
      if (StringUtils2.isEmpty(bgFilePath)) {
        binding.ivCountdownBg.setImageResource(bgResId);
      } else {
        GlideImageLoader.loadUrl(this, bgFilePath, binding.ivCountdownBg);
      }
    } else {
      if (StringUtils2.isEmpty(bgFilePath)) {
        binding.ivCountdownBg.setImageResource(bgResId);
      } else {
        GlideImageLoader.loadUrl(this, bgFilePath, binding.ivCountdownBg);
      }
    }

    //截取前半段后半段，以" | "为准

    String[] temp = content.split(" \\| ");
    if (temp.length == 2) {
      maleContentText.setText(temp[0]);
      femaleContentText.setText(temp[1]);
    } else if (temp.length == 1) {
      // 说明只有一个输入框输入了值,判断有无|字符
      boolean first = String.valueOf(content.charAt(0)).equals("|");
      if (first) femaleContentText.setText(temp[0]);
      else maleContentText.setText(temp[0]);
    }
    pendantTemplate.setTopText(CountdownTextUtils.buildTimeFontSpan(this, content, contentColor));
    pendantTemplate.setBottomText(CountdownTextUtils.buildCountdownSpan(this, timeColor, targetTime));
    String timeStr = TimeUtils.formatTime(targetTime);
    targetTimeText.setText(timeStr);
  }


  private void startLocMoveEditor() {
    if (configBean == null) {
      configBean = new CountdownWallpaperConfigBean();
    }
    // Each field is copied into the bean; a bean loaded from JSON keeps its position and anchor
    // values, while a new one starts with its defaults.
    configBean.setBgDrawableIndex(bgDrawableIndex);
    configBean.setBgFilePath(bgFilePath);
    configBean.setTemplateId(0);
    configBean.setContent(content);
    configBean.setTargetTime(targetTime);
    configBean.setContentColor(contentColor);
    configBean.setTimeColor(timeColor);
    configBean.setTemplateTitlePos(0);  //先采用默认的
    configBean.setTemplateTimePos(0);
    configBean.setBgResId(bgResId);
    // Both fonts default to the first entry of their name lists with ".ttf" appended.
    configBean.setTimeFont(CountdownTextUtils.timeFontNames()[0] + ".ttf");
    configBean.setContentFont(CountdownTextUtils.titleFontNames()[0] + ".ttf");


    Intent intent = new Intent(this, CountDownWallpaperLocMoveActivity.class);
    intent.putExtra("countdown_wallpaper_config_data", configBean);
    intent.putExtra("countdown_wallpaper_is_current_template", isCurrentTemplate);
    startActivity(intent);
  }


  @Override
  void onBgFileChanged(String bgFilePath) {
    this.bgFilePath = bgFilePath;
    GlideImageLoader.loadUrl(this, bgFilePath, binding.ivCountdownBg);
  }

  @Override
  void onColorChanged(String color) {
    this.contentColor = color;
    this.timeColor = color;
    pendantTemplate.setBottomText(CountdownTextUtils.buildCountdownSpan(this, color, targetTime));
    pendantTemplate.setTopText(CountdownTextUtils.buildTimeFontSpan(this, content, contentColor));
  }

  @Override
  void onTextChanged(View view, String text) {
    if (view == maleContentText) {
      if (!StringUtils2.isEmpty(text)) {
        maleContentText.setText(text);
      } else {
        maleContentText.setText("");
        maleContentText.setHint(R.string.countdown_wallpaper_template00_default_hint_male_content);
      }
    } else if (view == femaleContentText) {
      if (!StringUtils2.isEmpty(text)) {
        femaleContentText.setText(text);
      } else {
        femaleContentText.setText("");
        femaleContentText.setHint(R.string.countdown_wallpaper_template00_default_hint_female_content);
      }
    }
    // Content is rebuilt from both views; an empty second field gives e.g. "Tom | ".
    content = maleContentText.getText().toString() + " | " + femaleContentText.getText().toString();
    binding.pendantTemplate.setTopText(CountdownTextUtils.buildTimeFontSpan(this, content, contentColor));
  }

  @Override
  void onTargetTimeChanged(long utc) {
    this.targetTime = utc;
    String timeStr = TimeUtils.formatTime(utc);
    targetTimeText.setText(timeStr);
    pendantTemplate.setBottomText(CountdownTextUtils.buildCountdownSpan(this, timeColor, targetTime));
  }

  @Override
  void refreshTemplateTexts() {
    // Only the countdown text depends on the current time, so only the bottom text is redrawn.
    pendantTemplate.setBottomText(CountdownTextUtils.buildCountdownSpan(this, timeColor, targetTime));
  }

  @Override
  public void onClick(View view) {
    if (view == maleContentText) {
      showTextInputDialog(maleContentText, 8, getString(R.string.countdown_wallpaper_template00_default_hint_male_content));
    } else if (view == femaleContentText) {
      showTextInputDialog(femaleContentText, 8, getString(R.string.countdown_wallpaper_template00_default_hint_female_content));
    } else if (view == targetTimeText) {
      showTimePicker(targetTime);
    } else if (view == binding.ivBack) {
      // The back icon opens the positioning screen instead of closing.
      startLocMoveEditor();
    } else if (view == bgPickIcon) {
      onBgChangeClicked();
    } else if (view == maleEditIcon) {
      // Both edit icons open the same color picker; the background picker sits in the time row.
      onColorChangeClicked();
    } else if (view == femaleEditIcon) {
      onColorChangeClicked();
    }
  }

  @Override
  protected boolean isImmersionEnabled() {
    return false;
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    binding = DataBindingUtil.setContentView(this, R.layout.countdown_wallpaper_pendant_activity);
    binding.setListener(this);
    binding.titleView.setStatusBarHeight(0);
    // These defaults are set before loadTemplateState, which may replace them with saved values.
    content = getString(R.string.countdown_wallpaper_template00_default_content);
    targetTime = System.currentTimeMillis() - 31595309000L; //设置为默认时间
    maleContentText = binding.llTextBody.tvText;
    femaleContentText = binding.llTitleBody.tvText;
    targetTimeText = binding.llTimeBody.tvText;
    bgPickIcon = binding.llTimeBody.ivIcon;
    maleEditIcon = binding.llTextBody.ivIcon;
    femaleEditIcon = binding.llTitleBody.ivIcon;
    // The views are assigned before loadTemplateState because it writes to them.
    pendantTemplate = binding.pendantTemplate;
    Logger.logInfo("test_tag:", "tag");
    loadTemplateState();
  }

  @Override
  protected void onContentReady() {
    super.onContentReady();
  }
}
