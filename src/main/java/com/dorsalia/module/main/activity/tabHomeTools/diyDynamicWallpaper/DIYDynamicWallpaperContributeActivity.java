/*
 * Lets the user submit a DIY dynamic wallpaper theme, passed in as JSON, for review: it shows the
 * theme, takes a title, description and classification, and collects a second image from the photo
 * picker. onCreate parses two intent extras and builds a WallpaperUploader around the theme, wired
 * to loading, toast and success-dialog callbacks. Picker results pass through the base class and
 * come back in onFileSelected, which fills image slot 1 only after the screenshot dialog has set
 * awaitingScreenshot. The publish button runs submitWork, which checks the inputs and hands the
 * theme, classification id and both image slots to the uploader, whose task results arrive through
 * onEventReceived.
 */
package com.dorsalia.module.main.activity.tabHomeTools.diyDynamicWallpaper;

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

import com.dorsalia.lib.instrument.event.Event;
import com.dorsalia.lib.instrument.glide.GlideImageLoader;
import com.dorsalia.lib.instrument.utils.StringUtils2;
import com.dorsalia.lib.instrument.utils.ToastUtils;
import com.dorsalia.lib.json.JsonUtils;
import com.dorsalia.lib.log.Logger;
import com.dorsalia.module.main.R;
import com.dorsalia.module.main.activity.FeedBackActivity;
import com.dorsalia.module.main.bean.work.ContributeClassificationBean;
import com.dorsalia.module.main.bean.work.ContributeTypeGeneral;
import com.dorsalia.module.main.callback.StatusCallback;
import com.dorsalia.module.main.databinding.DiyThemeContributeActivityBinding;
import com.dorsalia.module.main.dialog.ContributeSortDialog;
import com.dorsalia.module.main.dialog.ElfDialog;
import com.dorsalia.module.main.dialog.ImageDialog;
import com.dorsalia.module.main.manager.WallpaperUploader;
import com.dorsalia.module.main.picture.ui.activity.contribute.ContributeBaseActivity;
import com.dorsalia.module.main.takephoto.model.TakePhotoResult;
import com.dorsalia.module.main.widget.data.bean.CustomWallpaperConfig;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DIYDynamicWallpaperContributeActivity extends ContributeBaseActivity implements View.OnClickListener {
  private DiyThemeContributeActivityBinding binding;
  /**
   * Two image slots passed to the uploader in order: slot 0 holds the theme's cover URL set in
   * onCreate, slot 1 the absolute path of the picked screenshot.
   */
  private String[] imageUrls = new String[2];

  private List<ImageView> imageViews = new ArrayList<>();
  private ImageView coverImageView;
  private EditText titleEditText;
  private EditText descEditText;
  private TextView sortTextView;
  private View sortHintView;
  /**
   * Set when the user confirms the screenshot tip dialog; onFileSelected ignores files while it is
   * false.
   */
  private boolean awaitingScreenshot;
  private List<ContributeClassificationBean> classificationList;
  /**
   * Chosen in the classification dialog and passed back into the dialog when it reopens;
   * submitWork refuses to publish while it is null.
   */
  private ContributeClassificationBean selectedClassification;

  private WallpaperUploader uploadManager;
  private CustomWallpaperConfig themeConfig;

  /**
   * Opens the classification picker over the list from the type_info extra; a pick hides the hint
   * view, shows the sort text with the classification title and stores the choice.
   */
  private void showClassificationDialog() {
    ContributeSortDialog.create(
            this,
            classificationList,
            new ContributeSortDialog.OnSortSelectedListener() {
              @Override
              public void onSortSelected(ContributeClassificationBean data) {
                sortHintView.setVisibility(View.GONE);
                sortTextView.setVisibility(View.VISIBLE);
                sortTextView.setText(data.getTitle());

                selectedClassification = data;
              }
            },
            selectedClassification)
        .show();
  }

  /**
   * Checks in a fixed order and stops at the first failure with a toast: both image slots, then
   * classification, title and description.
   */
  private void submitWork() {

    List<String> urls = new ArrayList<>();

    for (String imageUrl : imageUrls) {
      if (!StringUtils2.isEmpty(imageUrl)) {
        urls.add(imageUrl);
      }
    }

    // Empty slots are dropped first, so with a cover URL but no screenshot yet the list holds one
    // entry and publishing stops here.
    if (urls.size() < 2) {
      ToastUtils.show(R.string.diy_theme_contribute_publish_error_image_lack);
      return;
    }

    String title = titleEditText.getText().toString();
    String desc = descEditText.getText().toString();
    ContributeClassificationBean contributeClassificationBean = selectedClassification;
    if (contributeClassificationBean == null) {
      ToastUtils.show(R.string.diy_theme_contribute_publish_error_sort_is_null);
      return;
    }

    String cid = contributeClassificationBean.getCid();
    if (StringUtils2.isEmpty(title)) {
      ToastUtils.show(R.string.bbs_topic_notice_title_empty);
      return;
    }

    if (StringUtils2.isEmpty(desc)) {
      ToastUtils.show(R.string.diy_theme_contribute_publish_error_desc_is_null);
      return;
    }

    // The typed title and description are written into the shared theme object only after every
    // check has passed.
    themeConfig.setDesc(desc);
    themeConfig.setTitle(title);

    for (String url : imageUrls) {
      Logger.logInfo("test_post_template", "submit url:" + url);
    }

    // The full array is passed rather than the filtered list, which keeps the slot order of cover,
    // then screenshot.
    uploadManager.start(themeConfig, cid, Arrays.asList(imageUrls));
  }

  @Override
  public void onSuccess(TakePhotoResult takePhotoResult) {
    super.onSuccess(takePhotoResult);
    // getImagePath and processPhotoPath are inherited; an empty path ends handling without
    // touching the image slots.
    String path = getImagePath(takePhotoResult);

    if (StringUtils2.isEmpty(path)) {
      return;
    }

    processPhotoPath(this, path);
  }

  @Override
  public void onFileSelected(File file) {
    // Shows the picked file in the preview image, reveals the divider, and records its path as
    // slot 1 so that submitWork counts it.
    if (awaitingScreenshot) {
      GlideImageLoader.loadUrl(this, file.getAbsolutePath(), coverImageView);
      binding.dividerView.setVisibility(View.VISIBLE);
      imageUrls[1] = file.getAbsolutePath();
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    // The request code is not checked, so any OK result is read as a crop output; a null output
    // URI is ignored.
    if (resultCode == Activity.RESULT_OK) {
      final Uri resultUri = UCrop.getOutput(data);

      if (resultUri != null) {
        String path = resultUri.getPath();
        cropImage(path);
      }
    }
  }

  @Override
  public void onClick(View v) {
    int id = v.getId();
    // The sort text and its hint wrapper both open the picker; after a classification is chosen,
    // the sort text replaces the hint.
    if (id == R.id.tv_sort) {
      showClassificationDialog();
    } else if (id == R.id.wrapper_sort_hint) {
      showClassificationDialog();
    } else if (id == R.id.iv_desc) {
      ImageDialog imageDialog = ImageDialog.create(this);
      imageDialog.setResId(R.drawable.diy_wallpaper_contribute_push_screenshot_tip);
      imageDialog.setListener(
          new ImageDialog.OnClickCallback() {
            @Override
            public void onClick() {
              // The flag is armed before picking so that the single chosen file is handled as the
              // screenshot.
              awaitingScreenshot = true;
              getTakePhotoProxy().pickMultiple(1);
            }
          });
      imageDialog.show();
    } else if (id == R.id.tv_publish) {
      submitWork();
    } else if (id == R.id.tv_feedback) {
      FeedBackActivity.Companion.launch(this);
    } else if (id == R.id.iv_back) {
      onBackPressed();
    }
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    binding = DataBindingUtil.setContentView(this, R.layout.diy_theme_contribute_activity);
    binding.setListener(this);

    coverImageView = binding.previewImage;
    titleEditText = binding.titleEditText;
    descEditText = binding.descEditText;
    sortTextView = findViewById(R.id.tv_sort);
    sortHintView = findViewById(R.id.wrapper_sort_hint);

    // Either extra may be missing or empty, which leaves themeConfig or classificationList null.
    if (getIntent() != null) {
      String themeInfo = getIntent().getStringExtra("theme_info");
      Logger.logInfo("test_contribute", "themeInfoStr :" + themeInfo);
      if (!StringUtils2.isEmpty(themeInfo)) {
        themeConfig = JsonUtils.readString(themeInfo, CustomWallpaperConfig.class);
      }

      String typeInfoStr = getIntent().getStringExtra("type_info");
      if (!StringUtils2.isEmpty(typeInfoStr)) {
        ContributeTypeGeneral contributeTypeGeneral =
            JsonUtils.readString(typeInfoStr, ContributeTypeGeneral.class);
        if (contributeTypeGeneral != null) {
          this.classificationList = contributeTypeGeneral.getContributeListBean();
        }
      }
    }
    Logger.logInfo("test_contribute", "onCreate mThemeInfo:" + themeConfig);
    // Binding, cover slot and uploader are set up only when the theme parsed; otherwise
    // uploadManager stays null.
    if (themeConfig != null) {
      binding.setTheme(themeConfig);

      imageUrls[0] = themeConfig.getCoverUrl();

      uploadManager = new WallpaperUploader();
      uploadManager.init(
          getEventHelper(),
          this,
          themeConfig,
          new StatusCallback() {
            @Override
            public void onFailure(String description) {
              showLongToastText(description);
              dismissLoading();
            }

            @Override
            public void start() {
              showLoading();
            }

            @Override
            public void success() {
              dismissLoading();

              ElfDialog dialog = ElfDialog.create(DIYDynamicWallpaperContributeActivity.this);
              dialog.setType(1);
              dialog.setTitle("恭喜您投稿成功~");
              dialog.setDescription("请耐心等待作品审核");
              // Confirming the success dialog closes this screen.
              dialog.setConfirmButton("返回主题库", () -> finish());
              dialog.show();
            }
          });
    }

    imageViews.add(binding.coverImage);
    imageViews.add(binding.previewImage);
  }

  @Override
  protected void onEventReceived(Event event) {
    super.onEventReceived(event);
    // After the base class handles it, each received event is passed on to the uploader.
    uploadManager.onTaskResult(event);
  }

  @Override
  public boolean canSubmit(boolean hasVideo) {
    return false;
  }
}
