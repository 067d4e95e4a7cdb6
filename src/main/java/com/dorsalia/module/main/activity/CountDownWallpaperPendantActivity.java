/*
 * Edits the pendant countdown template (id 0): two name fields joined into one content string, a
 * target time, a single color for both texts and a background. The starting state comes from
 * defaults set in onCreate or, when the intent marks this as the current template, from the JSON
 * stored under the current-template key. The overridden hooks applyText, applyColor, applyTime,
 * applyBackgroundImage and refreshCountdown update the fields and redraw the template text.
 * saveAndPreview copies the fields into a config bean and opens the position-moving activity with
 * it.
 */
package com.dorsalia.module.main.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

import com.dorsalia.lib.config.ConfigRegistry;
import com.dorsalia.lib.config.api.facade.ConfigEditor;
import com.dorsalia.lib.instrument.glide.GlideImageLoader;
import com.dorsalia.lib.instrument.clock.TimeUtils;
import com.dorsalia.lib.instrument.utils.StringUtils2;
import com.dorsalia.lib.instrument.utils.ViewUtils;
import com.dorsalia.lib.json.JsonUtils;
import com.dorsalia.lib.log.Logger;
import com.dorsalia.module.main.R;
import com.dorsalia.module.main.bean.CountdownWallpaperConfigBean;
import com.dorsalia.module.main.databinding.CountdownWallpaperPendantActivityBinding;
import com.dorsalia.module.main.utils.TimeWallpaperTextUtils;
import com.dorsalia.module.main.view.countdownTemplate.CountDownPendantTemplate;

public class CountDownWallpaperPendantActivity extends BaseCountDownTemplateEditActivity implements View.OnClickListener {
    private CountdownWallpaperPendantActivityBinding binding;
    private TextView maleInput;
    private TextView femaleInput;
    private TextView timeInput;
    private ImageView timeIcon;
    private ImageView maleClearIcon;
    private ImageView femaleClearIcon;
    /**
     * The same view as binding.template; it is assigned in onCreate before initViews runs.
     */
    private CountDownPendantTemplate template;

    private int bgResId;

    /**
     * Read from the intent in initViews; when true, state is restored from the stored template
     * JSON.
     */
    private boolean isCurrentTemplate;
    private CountdownWallpaperConfigBean configBean;

    private ConfigEditor<String> configCache = com.dorsalia.lib.config.ConfigCenter.getMainConfig();
    private int bgDrawableIndex = 0;
    /**
     * Overwritten in onCreate with a time relative to now, and again by a restored bean.
     */
    private long targetTime = 1526745600000L;
    private String contentColor = "#000000";
    private String timeColor = "#000000";
    private String content;
    private String bgFilePath;

    /**
     * Order matters: layout adjustment, then state restore, then background, then the name fields
     * split from content, then the template texts and date label are drawn from the final values.
     */
    private void initViews() {
        //oppo机型适配
        applyOppoLayout();
        isCurrentTemplate = getIntent().getBooleanExtra("countdown_wallpaper_is_current_template", false);
        bgResId = getIntent().getIntExtra("countdown_wallpaper_template_bg_resId", 0);
        if (isCurrentTemplate) {
            String templateJsonStr = configCache.getString("countdown_wallpaper_current_template_json", "");
            if (!StringUtils2.isEmpty(templateJsonStr)) {
                // The restored bean is kept, so saveAndPreview reuses it and keeps its other
                // fields, such as the offsets.
                configBean = JsonUtils.readString(templateJsonStr, CountdownWallpaperConfigBean.class);
                configBean.setCurTem(true);
                content = configBean.getContent();
                targetTime = configBean.getTargetTime();
                contentColor = configBean.getContentColor();
                timeColor = configBean.getTimeColor();
                bgFilePath = configBean.getBgFilePath();
                bgDrawableIndex = configBean.getBgDrawableIndex();
                int leftTopX = configBean.getLeftAndTopX();
                int leftTopY = configBean.getLeftAndTopY();
                // Seeds the shared "countdown" entry as "x#y" when both coordinates are set, the
                // same way the position-moving activity does.
                if (leftTopX != -1 && leftTopY != -1) {
                    configCache.putString("countdown", leftTopX + "#" + leftTopY);
                    template.setTag("countdown");
                }
            }
        }

        // Dragging is off here; placement happens in the position-moving activity.
        binding.dragLayout.setDragEnabled(false);
        //加载背景
        if (isCurrentTemplate) {
            if (StringUtils2.isEmpty(bgFilePath)) {
                binding.ivBackground.setImageResource(bgResId);
            } else {
                GlideImageLoader.load(this, bgFilePath, binding.ivBackground);
            }
        } else {
            if (StringUtils2.isEmpty(bgFilePath)) {
                binding.ivBackground.setImageResource(bgResId);
            } else {
                GlideImageLoader.load(this, bgFilePath, binding.ivBackground);
            }
        }

        // The separator is space, pipe, space, with the pipe escaped for the regex. "Tom | Ann"
        // fills both fields. A single part goes to the female field if content starts with "|",
        // otherwise to the male field: "Tom" fills the male field.
        final String[] names = content.split(" \\| ");
        if (names.length == 2) {
            maleInput.setText(names[0]);
            femaleInput.setText(names[1]);
        } else if (names.length == 1) {
            final String s = String.valueOf(content.charAt(0));
            if (s.equals("|")) {
                femaleInput.setText(names[0]);
            } else {
                maleInput.setText(names[0]);
            }
        }
        //加载标题文字
        template.setTopText(TimeWallpaperTextUtils.getPendantTitleText(this, content, contentColor));

        template.setBottomText(TimeWallpaperTextUtils.getPendantTimeText(this, timeColor, targetTime));
        String timeLabelText = TimeUtils.formatDate(targetTime);
        timeInput.setText(timeLabelText);
    }

    private void applyOppoLayout() {
        int statusBarHeight = ViewUtils.getStatusBarHeight();
        PackageManager pm = getPackageManager();
        if (pm.hasSystemFeature("com.oppo.feature.screen.heteromorphism")) {
            binding.ivTopBg.setImageResource(R.drawable.countdown_wallpaper_top_bg_for_oppo);
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) binding.titleBar.getLayoutParams();
            lp.topMargin = statusBarHeight;
        }
    }

    /**
     * A new bean is created only when none was restored. Template id, title and time positions,
     * and font indexes are fixed at 0 for this template.
     */
    private void saveAndPreview() {
        if (configBean == null) {
            configBean = new CountdownWallpaperConfigBean();
        }
        configBean.setBgDrawableIndex(bgDrawableIndex);
        configBean.setBgFilePath(bgFilePath);
        configBean.setTemplateId(0);
        configBean.setContent(content);
        configBean.setTargetTime(targetTime);
        configBean.setContentColor(contentColor);
        configBean.setTimeColor(timeColor);
        configBean.setTemplateTitlePos(0);
        configBean.setTemplateTimePos(0);
        configBean.setBgResId(bgResId);

        configBean.setTimeFont(TimeWallpaperTextUtils.getTimeFont(0));
        configBean.setContentFont(TimeWallpaperTextUtils.getContentFont(0));

        Intent intent = new Intent(this, CountDownWallpaperLocMoveActivity.class);
        intent.putExtra("countdown_wallpaper_config_data", configBean);
        // The current-template flag is forwarded with the bean.
        intent.putExtra("countdown_wallpaper_is_current_template", isCurrentTemplate);
        startActivity(intent);
    }

    @Override
    void applyBackgroundImage(String pattern) {
        // Kept so saveAndPreview passes the chosen file path on.
        bgFilePath = pattern;
        GlideImageLoader.load(this, pattern, binding.ivBackground);
    }

    @Override
    void applyColor(String colorStr) {
        // One color drives both the title and the time text.
        contentColor = colorStr;
        timeColor = colorStr;
        template.setBottomText(TimeWallpaperTextUtils.getPendantTimeText(this, colorStr, targetTime));
        template.setTopText(TimeWallpaperTextUtils.getPendantTitleText(this, content, contentColor));
    }

    @Override
    void applyText(View targetView, String contentStr) {
        if (targetView == maleInput) {
            if (!StringUtils2.isEmpty(contentStr)) {
                maleInput.setText(contentStr);
            } else {
                maleInput.setText("");
                maleInput.setHint(R.string.countdown_wallpaper_template00_default_hint_male_content);
            }
        } else if (targetView == femaleInput) {
            if (!StringUtils2.isEmpty(contentStr)) {
                femaleInput.setText(contentStr);
            } else {
                femaleInput.setText("");
                femaleInput.setHint(R.string.countdown_wallpaper_template00_default_hint_female_content);
            }
        }

        content = maleInput.getText().toString() + " | " + femaleInput.getText().toString();
        binding.template.setTopText(TimeWallpaperTextUtils.getPendantTitleText(this, content, contentColor));
    }

    @Override
    void applyTime(long timeGap) {
        // The parameter is stored as the target timestamp and also drives the date label.
        targetTime = timeGap;
        String timeLabelText = TimeUtils.formatDate(timeGap);
        timeInput.setText(timeLabelText);

        template.setBottomText(TimeWallpaperTextUtils.getPendantTimeText(this, timeColor, targetTime));
    }

    @Override
    void refreshCountdown() {
        // Redraws only the time text, using the current color and target time.
        template.setBottomText(TimeWallpaperTextUtils.getPendantTimeText(this, timeColor, targetTime));
    }

    @Override
    protected void onBaseCreated() {
        super.onBaseCreated();
    }

    @Override
    public void onClick(View v) {
        // Both name fields open a text input dialog with limit argument 8. The time icon opens the
        // background chooser, and both input-row icons open the color chooser.
        if (v == maleInput) {
            showTextInputDialog(maleInput, 8, getString(R.string.countdown_wallpaper_template00_default_hint_male_content));
        } else if (v == femaleInput) {
            showTextInputDialog(femaleInput, 8, getString(R.string.countdown_wallpaper_template00_default_hint_female_content));
        } else if (v == timeInput) {
            showTimePicker(targetTime);
        } else if (v == binding.tvSave) {
            saveAndPreview();
        } else if (v == timeIcon) {
            chooseBackground();
        } else if (v == maleClearIcon) {
            chooseColor();
        } else if (v == femaleClearIcon) {
            chooseColor();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Content and view lookups must be set before initViews, which reads them.
        binding = DataBindingUtil.setContentView(this, R.layout.countdown_wallpaper_pendant_activity);
        binding.setListener(this);
        binding.titleBar.setStatusBarHeight(0);
        content = getString(R.string.countdown_wallpaper_template00_default_content);
        // The default target time is computed from the current clock, so a fresh editor starts
        // relative to now.
        targetTime = System.currentTimeMillis() - 31595309000L;
        maleInput = binding.maleInputLayout.tvInput;
        femaleInput = binding.femaleInputLayout.tvInput;
        timeInput = binding.timeInputLayout.tvTime;
        timeIcon = binding.timeInputLayout.ivIcon;
        maleClearIcon = binding.maleInputLayout.ivIcon;
        femaleClearIcon = binding.femaleInputLayout.ivIcon;
        template = binding.template;

        Logger.logDebug("test_tag:", "tag");
        initViews();
    }

    @Override
    protected boolean isImmersiveEnabled() {
        return true;
    }
}
