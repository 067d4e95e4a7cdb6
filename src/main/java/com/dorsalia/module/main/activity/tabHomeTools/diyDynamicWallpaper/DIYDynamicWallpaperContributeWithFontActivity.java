/*
 * Lets the user submit a DIY dynamic wallpaper theme for review, with a title, description,
 * classification, screenshot, font name, chosen shortcut icons and, for lock-screen themes, a
 * breathing-screen toggle. onCreate maps the bound views to their roles, parses the theme_info and
 * type_info extras, builds a WallpaperUploader with loading and success-dialog callbacks, and
 * calls bindInputListeners last, because that method reads themeConfig and the views. Reactive
 * text listeners and callbacks keep status icons and the submit button colour in step with the
 * inputs, and their subscriptions live in a CompositeDisposable that is released in onDestroy. The
 * shortcut picker returns through request code 49, and submitWork writes font, title and
 * description into the theme before starting the upload.
 */
package com.dorsalia.module.main.activity.tabHomeTools.diyDynamicWallpaper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;

import com.dorsalia.lib.instrument.event.Event;
import com.dorsalia.lib.instrument.glide.GlideImageLoader;
import com.dorsalia.lib.instrument.utils.IntentUtils;
import com.dorsalia.lib.instrument.utils.StringUtils2;
import com.dorsalia.lib.instrument.utils.ViewUtils;
import com.dorsalia.lib.json.JsonUtils;
import com.dorsalia.lib.log.Logger;
import com.dorsalia.module.common.app.BaseApplication;
import com.dorsalia.module.main.R;
import com.dorsalia.module.main.bean.customwallpaper.ShortcutIconBean;
import com.dorsalia.module.main.bean.customwallpaper.ThemeFontBean;
import com.dorsalia.module.main.bean.user.NewElfUserInfoDetailBean;
import com.dorsalia.module.main.bean.work.ContributeClassificationBean;
import com.dorsalia.module.main.bean.work.ContributeTypeGeneral;
import com.dorsalia.module.main.callback.StatusCallback;
import com.dorsalia.module.main.databinding.DiyThemeContributeActivityNewBinding;
import com.dorsalia.module.main.dialog.ContributeSortDialog;
import com.dorsalia.module.main.dialog.ElfDialog;
import com.dorsalia.module.main.dialog.ImageDialog;
import com.dorsalia.module.main.manager.UserManager;
import com.dorsalia.module.main.manager.WallpaperUploader;
import com.dorsalia.module.main.manager.monitor.MonitorData;
import com.dorsalia.module.main.manager.monitor.MonitorTracker;
import com.dorsalia.module.main.picture.ui.activity.contribute.ContributeBaseActivity;
import com.dorsalia.module.main.takephoto.model.TakePhotoResult;
import com.dorsalia.module.main.utils.CommonUtils;
import com.dorsalia.module.main.widget.data.bean.CustomWallpaperConfig;
import com.yalantis.ucrop.UCrop;

import com.jakewharton.rxbinding3.widget.RxTextView;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function3;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DIYDynamicWallpaperContributeWithFontActivity extends ContributeBaseActivity
    implements View.OnClickListener {
  private DiyThemeContributeActivityNewBinding binding;
  /**
   * Slot 0 holds the theme's cover URL set in onCreate and slot 1 the picked screenshot path;
   * hasCoverImage checks only slot 1.
   */
  private String[] imageUrls = new String[2];

  private List<ImageView> imageViews = new ArrayList<>();
  private ImageView coverImageView;
  private EditText titleEditText;
  private EditText fontNameEditText;
  private EditText descEditText;
  private TextView sortTextView;
  private TextView titleStatusView;
  private TextView coverStatusView;
  private TextView fontNameStatusView;
  private TextView shortcutStatusView;
  private SwitchCompat breathSwitch;
  /**
   * Shown at the left of a status label to mark a field as valid or invalid; both are loaded in
   * onCreate before any status is set.
   */
  private Drawable passIcon;
  private Drawable rejectIcon;
  /**
   * Only its background colour changes with validity; submitWork repeats the checks itself.
   */
  private TextView submitButton;

  private boolean awaitingScreenshot;
  private List<ContributeClassificationBean> classificationList;
  private ContributeClassificationBean selectedClassification;

  private WallpaperUploader uploadManager;
  private CustomWallpaperConfig themeConfig;

  /**
   * Font data written into the theme on submit: the theme's own font when it has a name, otherwise
   * a fresh bean filled from the font name field.
   */
  private ThemeFontBean fontInfo;

  private CompositeDisposable disposables = new CompositeDisposable();

  /**
   * Fields whose soft keyboard is hidden before a dialog opens.
   */
  private List<View> inputViews = new ArrayList<>();

  /**
   * Needs themeConfig, the views and both status icons set first, so onCreate calls it only after
   * setting them up.
   */
  private void bindInputListeners() {
    // RxTextView emits the current text on subscribe, and skip(1) drops that emission; because
    // combineLatest waits for a value from every source, validation fires only after title,
    // description and sort text have each changed once.
    io.reactivex.disposables.Disposable inputDisposable =
        Observable.combineLatest(
                RxTextView.textChanges(titleEditText).skip(1L),
                RxTextView.textChanges(descEditText).skip(1L),
                RxTextView.textChanges(sortTextView).skip(1L),
                new Function3<CharSequence, CharSequence, CharSequence, Boolean>() {
                  @Override
                  public Boolean apply(
                      @NonNull CharSequence charSequence,
                      @NonNull CharSequence charSequence2,
                      @NonNull CharSequence charSequence3)
                      throws Exception {
                    return isInputValid();
                  }
                })
            .subscribe(
                new Consumer<Boolean>() {
                  @Override
                  public void accept(Boolean isValid) throws Exception {
                    // The title status icon reflects the combined check of title, description and
                    // classification, not the title alone.
                    setStatusIcon(titleStatusView, isValid);
                    boolean coverValid = hasCoverImage();
                    updateSubmitButton(isValid, coverValid);
                  }
                });

    disposables.add(inputDisposable);

    ThemeFontBean themeFontBean = themeConfig.getFontInfo();

    // A theme font with a non-empty name fills the field with its source name and locks the field
    // against clicks and focus.
    if (themeFontBean != null && !StringUtils2.isEmpty(themeFontBean.getName())) {
      fontNameEditText.setText(themeFontBean.getSrcName());
      setStatusIcon(fontNameStatusView, true);
      fontNameEditText.setClickable(false);

      fontInfo = themeFontBean;
      fontNameEditText.setFocusable(false);
    } else {
      fontInfo = new ThemeFontBean();
    }

    io.reactivex.disposables.Disposable fontNameInputDisposable =
        RxTextView.textChanges(fontNameEditText)
            .subscribe(
                new Consumer<CharSequence>() {
                  @Override
                  public void accept(CharSequence fontName) throws Exception {
                    String hintText =
                        getResources().getString(R.string.diy_theme_contribute_input_font_name);
                    boolean nameValid = false;

                    // A name equal to the font-name hint string counts as not entered.
                    if (!StringUtils2.isEmpty(fontName) && !hintText.equals(fontName.toString())) {
                      nameValid = true;
                    }
                    setStatusIcon(fontNameStatusView, nameValid);
                    if (nameValid) {
                      // Only valid names are stored, so clearing the field leaves the last valid
                      // name in fontInfo.
                      fontInfo.setSrcName(fontName.toString());
                    }
                  }
                });
    disposables.add(fontNameInputDisposable);

    descEditText.addTextChangedListener(
        new TextWatcher() {
          @Override
          public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

          @Override
          public void onTextChanged(CharSequence s, int start, int before, int count) {}

          @Override
          public void afterTextChanged(Editable s) {
            int lineCount = descEditText.getLineCount();
            Logger.logInfo("test_lines", "lines:" + lineCount);
            // Caps the description at five lines by deleting one character per pass. With a caret
            // at 2 in "abc", the character before it goes and "ac" remains; with a selection, or a
            // caret at the start or end, the last character goes. setText runs this watcher again,
            // so deletion repeats until five lines fit, and the cursor is then moved to the end.
            if (lineCount > 5) {
              String sText = s.toString();
              int start = descEditText.getSelectionStart();
              int end = descEditText.getSelectionEnd();

              String newText;
              if (start == end && start < sText.length() && start >= 1) {
                newText = sText.substring(0, start - 1) + sText.substring(start);
              } else {
                newText = sText.substring(0, s.length() - 1);
              }
              descEditText.setText(newText);
              descEditText.setSelection(descEditText.getText().length());
            }
          }
        });
  }

  private void setStatusIcon(TextView textView, boolean isValid) {
    textView.setCompoundDrawablesWithIntrinsicBounds(isValid ? passIcon : rejectIcon, null, null, null);
  }

  private void updateSubmitButton(boolean isInputValid, boolean isCoverValid) {

    // All three parts must hold: inputs valid, screenshot chosen and a classification selected;
    // otherwise the button turns gray.
    boolean isValid = isInputValid && isCoverValid && selectedClassification != null;

    submitButton.setBackgroundColor(
        ContextCompat.getColor(
            this, isValid ? R.color.c_56D0FF : R.color.gray));
  }

  private boolean hasCoverImage() {
    return !StringUtils2.isEmpty(imageUrls[1]);
  }

  private boolean isInputValid() {
    boolean titleValid = !StringUtils2.isEmpty(titleEditText.getText());

    boolean descValid = !StringUtils2.isEmpty(descEditText.getText());

    String hintText = getString(R.string.diy_theme_contribute_work_desc_hint);
    // The sort label counts as set once its text differs from this hint string.
    boolean sortValid = !sortTextView.getText().toString().equals(hintText);

    return titleValid && descValid && sortValid;
  }

  private void showClassificationDialog() {
    ContributeSortDialog dialog =
        ContributeSortDialog.create(
            this,
            classificationList,
            new ContributeSortDialog.OnSortSelectedListener() {
              @Override
              public void onSortSelected(ContributeClassificationBean data) {

                // Black text marks the sort label as a real choice rather than placeholder text.
                sortTextView.setTextColor(Color.BLACK);
                sortTextView.setText(data.getTitle());

                selectedClassification = data;
                // setText above also emits into the combined text stream, but the button colour is
                // refreshed here directly as well.
                updateSubmitButton(isInputValid(), hasCoverImage());
              }
            },
            selectedClassification);

    dialog.show();
  }

  /**
   * Both objects are serialised to JSON under the same extra keys that onCreate reads back.
   */
  public static void launch(
      @NonNull Context context,
      @NonNull CustomWallpaperConfig config,
      @NonNull ContributeTypeGeneral contributeTypeGeneral) {
    Intent intent = new Intent(context, DIYDynamicWallpaperContributeWithFontActivity.class);
    intent.putExtra("theme_info", config.toJSONString());
    intent.putExtra("type_info", contributeTypeGeneral.toJSONString());
    IntentUtils.startActivity(context, intent);
  }

  private void submitWork() {
    // Unlike the button colour, these checks do not look at the sort label text; each failure
    // returns silently with no toast.
    if (selectedClassification == null) {
      return;
    }
    String title = titleEditText.getText().toString();
    String desc = descEditText.getText().toString();

    if (StringUtils2.isEmpty(title) || StringUtils2.isEmpty(desc)) {
      return;
    }
    if (!hasCoverImage()) {
      return;
    }
    String cid = selectedClassification.getCid();
    // Font, description and title are written into the shared theme object right before the upload
    // starts.
    themeConfig.setFontInfo(fontInfo);
    themeConfig.setDesc(desc);
    themeConfig.setTitle(title);

    uploadManager.start(themeConfig, cid, Arrays.asList(imageUrls));
    // The loading indicator is shown here as well as by the uploader's start callback.
    showLoading();
  }

  @Override
  public void onSuccess(TakePhotoResult takePhotoResult) {
    super.onSuccess(takePhotoResult);
    String path = getImagePath(takePhotoResult);

    if (StringUtils2.isEmpty(path)) {
      return;
    }
    processPhotoPath(this, path);
  }

  @Override
  public void onFileSelected(File file) {
    if (awaitingScreenshot) {
      GlideImageLoader.loadUrl(this, file.getAbsolutePath(), coverImageView);
      binding.dividerView.setVisibility(View.VISIBLE);
      // Recording slot 1 makes hasCoverImage true, so the cover status and button colour are
      // updated at once.
      imageUrls[1] = file.getAbsolutePath();
      setStatusIcon(coverStatusView, true);
      updateSubmitButton(isInputValid(), true);
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    if (resultCode == Activity.RESULT_OK) {
      switch (requestCode) {
        // The crop path is picked by the UCrop request code; any other request code is ignored.
        case UCrop.REQUEST_CROP:
          final Uri resultUri = UCrop.getOutput(data);

          if (resultUri != null) {
            String path = resultUri.getPath();
            cropImage(path);
          }
          break;

        // Result of the shortcut icon picker opened with request code 49; its chosen apps arrive
        // as a JSON list.
        case 49:
          String chooseJsonStr = data.getStringExtra("CHOOSE_APP_LIST");

          Logger.logInfo("test_contribute_font", chooseJsonStr);
          if (!StringUtils2.isEmpty(chooseJsonStr)) {
            List<ShortcutIconBean> shortcutIconBeanListValue =
                JsonUtils.readListFromString(chooseJsonStr, ShortcutIconBean.class);
            // The parsed list replaces the theme's shortcuts even when it is null or empty, and
            // then the status shows rejected.
            themeConfig.setShortcutList(shortcutIconBeanListValue);
            boolean status =
                shortcutIconBeanListValue != null && shortcutIconBeanListValue.size() > 0;
            setStatusIcon(shortcutStatusView, status);
          }

          break;
        default:
          break;
      }
    }
  }

  @Override
  public void onClick(View v) {
    int id = v.getId();
    if (id == R.id.tv_sort) {
      showClassificationDialog();
      // 隐藏键盘
      ViewUtils.hideSoftInput(this, inputViews);

    } else if (id == R.id.iv_desc) {
      // 隐藏键盘
      ViewUtils.hideSoftInput(this, inputViews);

      ImageDialog imageDialog = ImageDialog.create(this);
      imageDialog.setResId(R.drawable.diy_wallpaper_contribute_push_screenshot_tip);
      imageDialog.setListener(
          new ImageDialog.OnClickCallback() {
            @Override
            public void onClick() {
              awaitingScreenshot = true;
              getTakePhotoProxy().pickMultiple(1);
            }
          });
      imageDialog.show();
    } else if (id == R.id.tv_submit) {
      submitWork();
    } else if (id == R.id.iv_back) {
      onBackPressed();
    } else if (id == R.id.tv_upload_app_icon) {
      // The current shortcut list goes to the picker as JSON so it can start from the existing
      // selection.
      Intent intent = new Intent(this, DiyThemePushIconActivity.class);

      List<ShortcutIconBean> shortcutList = themeConfig.getShortcutList();
      Bundle bundle = new Bundle();

      bundle.putString(
          "diy_wallpaper_shortcut_icon_had_selected_json_string", JsonUtils.toJson(shortcutList));
      intent.putExtras(bundle);
      startActivityForResult(intent, 49);
    } else if (id == R.id.tv_pass_guide) {

      // Records the click on the pass guide before opening the guide page in a browser view.
      MonitorTracker.Companion.getInstance()
          .reportToUmeng(
              BaseApplication.getInstance(),
              new MonitorData.Builder()
                  .setReportKey("diy_theme_contribute_click_how_pass")
                  .build());

      CommonUtils.openWebPage(
          this, "http://redirect.internal.example/theme_contribute_pass_guide");
    }
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    binding = DataBindingUtil.setContentView(this, R.layout.diy_theme_contribute_activity_new);
    binding.setListener(this);

    coverImageView = binding.previewImage;
    // The role names given here, not the binding field names, are what the rest of the class uses.
    titleEditText = binding.tagEditText;
    descEditText = binding.descEditText;
    sortTextView = binding.previewLabel;

    titleStatusView = binding.submitLabel;
    coverStatusView = binding.hintLabel;
    fontNameStatusView = binding.titleLabel;
    shortcutStatusView = binding.saveLabel;
    submitButton = binding.coverLabel;

    fontNameEditText = binding.titleEditText;
    breathSwitch = binding.settingSwitch;

    inputViews.add(titleEditText);
    inputViews.add(fontNameEditText);
    inputViews.add(descEditText);

    // Icons are loaded before the listeners are bound, because setStatusIcon uses them as soon as
    // a status is computed.
    passIcon = getResources().getDrawable(R.drawable.diy_theme_upload_icon_pass);
    rejectIcon = getResources().getDrawable(R.drawable.diy_theme_upload_icon_reject);

    if (getIntent() != null) {
      String themeInfo = getIntent().getStringExtra("theme_info");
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

    // Binds the logged-in user's info to the layout when a user is present.
    NewElfUserInfoDetailBean userInfo = UserManager.getInstance().getUserInfo();
    if (userInfo != null) {
      binding.setUser(userInfo);
    }

    Logger.logInfo("test_contribute_font", "onCreate mThemeInfo:" + themeConfig);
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
              // The success callback posts its UI work to the main thread before dismissing
              // loading and showing the dialog.
              runOnUiThread(
                  () -> {
                    dismissLoading();

                    ElfDialog.create(DIYDynamicWallpaperContributeWithFontActivity.this)
                        .setType(1)
                        .setDialogTitle("恭喜您投稿成功~")
                        .setDescription("请耐心等待作品审核")
                        .setConfirmButton("返回主题库", () -> finish())
                        .show();
                  });
            }
          });
    }

    imageViews.add(binding.coverImage);
    imageViews.add(binding.previewImage);

    // The breathing-screen switch is shown only for lock-screen themes, starts from the theme's
    // value, and writes each toggle straight back into the theme.
    if (themeConfig.isLockScreen()) {
      breathSwitch.setVisibility(View.VISIBLE);
      breathSwitch.setChecked(themeConfig.isBreathScreen());

      breathSwitch.setOnCheckedChangeListener(
          (buttonView, isChecked) -> {
            themeConfig.setBreathScreen(isChecked);
          });
    } else {
      breathSwitch.setVisibility(View.GONE);
    }
    // Called last, so that the views, icons, fontInfo source and themeConfig are all ready.
    bindInputListeners();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Disposes every text subscription when the screen is destroyed.
    disposables.dispose();
  }

  @Override
  protected void onEventReceived(Event event) {
    super.onEventReceived(event);
    // After the base class handles it, each received event is passed on to the uploader.
    uploadManager.onTaskResult(event);
  }

  /**
   * @return 返回沉浸式模式状态
   */
  @Override
  protected boolean isImmersionEnabled() {
    // Turns immersive mode off for this screen.
    return false;
  }

  @Override
  public boolean canSubmit(boolean hasVideo) {
    return false;
  }
}
