/*
 * Builds a contribution for a theme configuration passed as JSON in the intent, then submits it
 * through WallpaperContributeManager. The user supplies a screenshot, a title, a description and a
 * category; the cover URL comes from the configuration. A picked screenshot goes through the base
 * class processing and comes back in handleProcessedFile. Events reaching the activity are
 * forwarded to the manager, which reports start, error and success through the callback set in
 * onCreate.
 */
package com.dorsalia.module.main.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.dorsalia.lib.instrument.event.Event;
import com.dorsalia.lib.instrument.utils.StringUtils2;
import com.dorsalia.lib.instrument.utils.ToastUtils;
import com.dorsalia.lib.instrument.glide.GlideImageLoader;
import com.dorsalia.lib.json.JsonUtils;
import com.dorsalia.lib.log.Logger;
import com.dorsalia.module.main.R;
import com.dorsalia.module.main.bean.work.ContributeClassificationBean;
import com.dorsalia.module.main.bean.work.ContributeTypeGeneral;
import com.dorsalia.module.main.callback.ContributeCallback;
import com.dorsalia.module.main.databinding.DiyThemeContributeActivityBinding;
import com.dorsalia.module.main.dialog.ContributeSortDialog;
import com.dorsalia.module.main.dialog.ElfBaseDialog;
import com.dorsalia.module.main.dialog.ImageDialog;
import com.dorsalia.module.main.manager.WallpaperContributeManager;
import com.dorsalia.module.main.takephoto.model.TakePhotoResult;
import com.dorsalia.module.main.widget.data.bean.CustomWallpaperConfig;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * DIY主题包投稿
 */
public class DIYThemeContributeActivity extends ContributeBaseActivity implements View.OnClickListener {

  /**
   * Bound to the screenshot view, not the cover view; handleProcessedFile shows the chosen
   * screenshot here.
   */
  private ImageView coverView;
  private EditText titleInput;
  private EditText descInput;

  private CustomWallpaperConfig themeConfig;
  /**
   * Slot 0 holds the configuration's cover URL, and slot 1 holds the local path of the screenshot.
   * publish needs both filled.
   */
  private String[] imageUrls = new String[2];
  private List<ImageView> imageViews = new ArrayList<>();
  private WallpaperContributeManager publisher;
  private DiyThemeContributeActivityBinding binding;
  /**
   * Set when the screenshot tip dialog is confirmed; until then handleProcessedFile ignores
   * processed files.
   */
  private boolean screenshotConfirmed;
  private TextView sortText;
  private View sortHint;
  private List<ContributeClassificationBean> classificationList;
  /**
   * Null until a category is chosen in the sort dialog; publish refuses to submit without one.
   */
  private ContributeClassificationBean selectedClassification;

  @Override
  protected void onCreate(@Nullable Bundle bundle) {
    super.onCreate(bundle);
    binding = DataBindingUtil.setContentView(this, R.layout.diy_theme_contribute_activity);
    binding.setListener(this);
    coverView = binding.ivScreenshot;
    titleInput = binding.etTitle;
    descInput = binding.etDesc;
    sortText = binding.tvSort;
    sortHint = binding.wrapperSortHint;

    if (getIntent() != null) {
      //获取当前主题包的所有配置信息
      String themInfo = getIntent().getStringExtra("theme_info");
      Logger.logDebug("test_contribute", "themeInfoStr :" + themInfo);
      if (!StringUtils2.isEmpty(themInfo)) {
        // The configuration stays null when the extra is missing or empty, and then no manager is
        // created below.
        themeConfig = JsonUtils.readString(themInfo, CustomWallpaperConfig.class);
      }
      //获取投稿分类
      String typeInfo = getIntent().getStringExtra("type_info");
      if (!StringUtils2.isEmpty(typeInfo)) {
        ContributeTypeGeneral generalBean = JsonUtils.readString(typeInfo, ContributeTypeGeneral.class);
        if (generalBean != null) {
          classificationList = generalBean.getContributeListBean();
        }
      }
    }
    Logger.logDebug("test_contribute", "onCreate mThemeInfo:" + themeConfig);
    if ((themeConfig != null)) {
      binding.setTheme(themeConfig);
      imageUrls[0] = themeConfig.getCoverUrl();
      publisher = new WallpaperContributeManager();
      // start shows loading, an error shows its message and dismisses loading, and success shows a
      // result dialog whose button finishes the activity.
      publisher.init(getEventTarget(), this, themeConfig, new ContributeCallback() {
        @Override
        public void onError(String error) {
          DIYThemeContributeActivity.this.showToastMessage(error);
          DIYThemeContributeActivity.this.dismissLoading();
        }

        @Override
        public void onSuccess() {
          DIYThemeContributeActivity.this.dismissLoading();
          //显示结果弹窗
          ElfBaseDialog dialog = ElfBaseDialog.create(DIYThemeContributeActivity.this);
          dialog.setIconType(1);
          dialog.setTitleText("恭喜您投稿成功~");
          dialog.setMessageText("请耐心等待作品审核");
          dialog.setConfirmButton("返回主题库", () -> finish());
          dialog.show();
        }

        @Override
        public void start() {
          DIYThemeContributeActivity.this.showLoading();
        }
      });
    }
    imageViews.add(binding.ivCover);
    imageViews.add(binding.ivScreenshot);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Only successful results are used; the cropped file's path from UCrop goes to the base class
    // processing.
    if (resultCode == Activity.RESULT_OK) {
      final Uri resultUri = UCrop.getOutput(data);
      if (resultUri != null) {
        processPhotoPath(resultUri.getPath());
      }
    }
  }

  @Override
  public boolean refreshSubmitState(boolean hasRequired) {
    return false;
  }

  @Override
  public void onClick(View v) {
    int id = v.getId();
    if (id == R.id.iv_back) {
      onBackPressed();
    } else if (id == R.id.tv_feedback) {
      FeedbackAPI.openFeedbackActivity();
    } else if (id == R.id.tv_publish) {
      publish();
    } else if (id == R.id.iv_desc) {
      final ImageDialog shareTip = ImageDialog.create(this);
      shareTip.setResId(R.drawable.diy_wallpaper_contribute_push_screenshot_tip);
      shareTip.setListener(new ImageDialog.OnClickCallback() {
        @Override
        public void onClick() {
          screenshotConfirmed = true;
          // Opens the picker for one image after the user has seen the tip.
          getTakePhotoProxy().pickMultiple(1);
        }
      });
      shareTip.show();
    } else if (id == R.id.wrapper_sort_hint) {
      showSortDialog();
    } else if (id == R.id.tv_sort) {
      showSortDialog();
    }
  }
  /**
   * Opens the category dialog with the current selection. Choosing a category hides the hint,
   * shows its title and stores it for publish.
   */
  private void showSortDialog() {
    ContributeSortDialog.create(this, this.classificationList, new ContributeSortDialog.OnSortSelectedListener() {
      @Override
      public void onSortSelected(ContributeClassificationBean bean) {
        sortHint.setVisibility(View.GONE);
        sortText.setVisibility(View.VISIBLE);
        sortText.setText(bean.getTitle());
        selectedClassification = bean;
      }
    }, selectedClassification).show();
  }

  /**
   * Checks run in order: two images, a category, a title, then a description. The first failure
   * shows a toast and stops. With only the cover set, result holds one entry, so the image-lack
   * toast shows.
   */
  private void publish() {
    List<String> result = new ArrayList<>();
    for (String s : imageUrls) {
      if (!StringUtils2.isEmpty(s)) {
        result.add(s);
      }
    }
    if (result.size() < 2) {
      ToastUtils.show(R.string.diy_theme_contribute_publish_error_image_lack);
      return;
    }
    String title = titleInput.getText().toString();
    String desc = descInput.getText().toString();
    ContributeClassificationBean classification = this.selectedClassification;
    if (classification == null) {
      ToastUtils.show(R.string.diy_theme_contribute_publish_error_sort_is_null);
      return;
    }
    String sortId = classification.getCid();
    if (StringUtils2.isEmpty(title)) {
      ToastUtils.show(R.string.bbs_topic_notice_title_empty);
      return;
    }
    if (StringUtils2.isEmpty(desc)) {
      ToastUtils.show(R.string.diy_theme_contribute_publish_error_desc_is_null);
      return;
    }
    // The typed title and description are written into the shared configuration object before it
    // is submitted.
    themeConfig.setDesc(desc);
    themeConfig.setTitle(title);
    for (String str : imageUrls) {
      Logger.logDebug("test_post_template", "submit url:" + str);
    }
    publisher.submit(themeConfig, sortId, Arrays.asList(imageUrls));
  }

  @Override
  protected void handleEvent(Event event) {
    super.handleEvent(event);
    // The manager exists only when a configuration was parsed in onCreate.
    if (publisher != null) {
      publisher.onEvent(event);
    }
  }

  @Override
  public void onSuccess(TakePhotoResult result) {
    super.onSuccess(result);
    // An empty path from the picked result stops here; otherwise the image goes to the base class
    // resizing, which ends in handleProcessedFile.
    String path = getImagePath(result);
    if (StringUtils2.isEmpty(path)) {
      return;
    }
    handleSizedSource(this, path);
  }

  @Override
  public void handleProcessedFile(File file) {
    if (screenshotConfirmed) {
      GlideImageLoader.loadUrl(this, file.getAbsolutePath(), coverView);
      binding.screenshotOverlay.setVisibility(View.VISIBLE);
      imageUrls[1] = file.getAbsolutePath();
    }
  }
}
