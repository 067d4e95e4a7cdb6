/*
 * Collects a DIY theme contribution and hands it to WallpaperContributeManager for upload. The
 * contribution covers the title, description, classification, font name, a cropped preview
 * screenshot, a shortcut icon list and, for lock-screen themes, a breath-screen flag. onCreate
 * runs initUI, initLocalData and initData in that order: views are cached first, then the theme
 * config and classifications are parsed from the intent extras written by start, then the manager
 * and listeners are built from that config. Validity shows as pass/reject icons and the submit
 * button colour, recomputed from Rx text streams, the classification dialog and the crop callback.
 * submit then repeats the core checks itself before sending.
 */
package com.dorsalia.module.main.activity;

import com.dorsalia.module.main.utils.CommonUtils;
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
import com.dorsalia.lib.instrument.utils.ViewUtils;
import com.dorsalia.lib.instrument.utils.StringUtils2;
import com.dorsalia.lib.json.JsonUtils;
import com.dorsalia.lib.log.Logger;
import com.dorsalia.module.common.app.BaseApplication;
import com.dorsalia.module.main.R;
import com.dorsalia.module.main.bean.customwallpaper.ShortcutIconBean;
import com.dorsalia.module.main.bean.customwallpaper.ThemeFontBean;
import com.dorsalia.module.main.bean.user.NewElfUserInfoDetailBean;
import com.dorsalia.module.main.bean.work.ContributeClassificationBean;
import com.dorsalia.module.main.bean.work.ContributeTypeGeneral;
import com.dorsalia.module.main.callback.ContributeCallback;
import com.dorsalia.module.main.databinding.DiyThemeContributeActivityNewBinding;
import com.dorsalia.module.main.dialog.ContributeSortDialog;
import com.dorsalia.module.main.dialog.ElfBaseDialog;
import com.dorsalia.module.main.dialog.ImageDialog;
import com.dorsalia.module.main.manager.UserManager;
import com.dorsalia.module.main.manager.WallpaperContributeManager;
import com.dorsalia.module.main.manager.monitor.MonitorData;
import com.dorsalia.module.main.manager.monitor.MonitorManager;
import com.dorsalia.module.main.takephoto.model.TakePhotoResult;
import com.dorsalia.module.main.widget.data.bean.CustomWallpaperConfig;
import com.jakewharton.rxbinding3.widget.RxTextView;
import com.yalantis.ucrop.UCrop;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function3;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DIYThemeContributeWithFontActivity extends ContributeBaseActivity implements View.OnClickListener {
  private DiyThemeContributeActivityNewBinding binding;

  private CustomWallpaperConfig config;

  private EditText titleInput;
  private EditText fontNameInput;

  private EditText descriptionInput;
  private TextView classificationText;

  /**
   * Each status view shows passDrawable or rejectDrawable as its left icon through
   * updateStatusIcon.
   */
  private TextView titleStatusView, previewStatusView, fontStatusView, appListStatusView;
  private SwitchCompat breathSwitch;

  private Drawable passDrawable, rejectDrawable;
  private TextView submitButton;
  /**
   * The text fields whose soft keyboard is hidden before the classification and preview dialogs
   * open.
   */
  private List<View> inputViews;

  private WallpaperContributeManager contributeManager;

  private ThemeFontBean selectedFont;
  /**
   * Set only by the preview tip dialog; handleProcessedFile ignores processed files while it is
   * false.
   */
  private boolean waitingForPreview;

  private List<ContributeClassificationBean> classifications;
  private ContributeClassificationBean selectedClassification;
  private ImageView coverPreview;

  /**
   * Slot 0 holds the config's cover URL and slot 1 the cropped preview path; both slots are sent,
   * in that order, as the image list on submit.
   */
  private String[] imagePaths = new String[2];
  private List<ImageView> iconViews = new ArrayList<>();
  /**
   * Holds the text-change subscriptions so onDestroy can dispose all of them together.
   */
  private CompositeDisposable disposables = new CompositeDisposable();

  public DIYThemeContributeWithFontActivity() {
    inputViews = new ArrayList<>();
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    // initData reads config, so initLocalData must run before it.
    super.onCreate(savedInstanceState);
    binding = DataBindingUtil.setContentView(this, R.layout.diy_theme_contribute_activity_new);
    binding.setListener(this);

    this.initUI();
    this.initLocalData();
    this.initData();
  }

  @Override
  protected boolean isImmersiveEnabled() {
    return false;
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    disposables.dispose();
  }

  private void initUI() {
    this.coverPreview = binding.ivPreview;

    this.titleInput = binding.etTitle;
    this.descriptionInput = binding.etDesc;
    this.classificationText = binding.tvSort;
    this.titleStatusView = binding.tvTitleStatus;
    this.previewStatusView = binding.tvPreviewStatus;
    this.fontStatusView = binding.tvFontStatus;

    this.appListStatusView = binding.tvAppIconStatus;

    this.submitButton = binding.tvSubmit;
    this.fontNameInput = binding.etFontName;
    this.breathSwitch = binding.switchBreath;

    this.inputViews.add(titleInput);
    this.inputViews.add(fontNameInput);
    this.inputViews.add(descriptionInput);

    this.passDrawable = getResources().getDrawable(R.drawable.diy_theme_upload_icon_pass);
    this.rejectDrawable = getResources().getDrawable(R.drawable.diy_theme_upload_icon_reject);
  }

  /**
   * config stays null when the theme_info extra is absent or empty, and classifications stays null
   * when type_info is absent, empty or fails to parse.
   */
  private void initLocalData() {
    Intent intent = getIntent();
    if (intent != null) {
      String contribute = intent.getStringExtra("theme_info");
      if (!StringUtils2.isEmpty(contribute)) {
        config = JsonUtils.readString(contribute, CustomWallpaperConfig.class);
      }

      String type = intent.getStringExtra("type_info");
      if (!StringUtils2.isEmpty(type)) {
        ContributeTypeGeneral contributeTypeGeneral = JsonUtils.readString(type, ContributeTypeGeneral.class);
        if (contributeTypeGeneral != null) {
          classifications = contributeTypeGeneral.getContributeListBean();
        }
      }
    }

    NewElfUserInfoDetailBean newElfUserInfoDetailBean = UserManager.getInstance().getUserInfo();
    if (newElfUserInfoDetailBean != null) {
      binding.setUser(newElfUserInfoDetailBean);
    }
  }

  private void initData() {
    Logger.logDebug("test_contribute_font", "onCreate mThemeInfo:" + config);
    if (config != null) {
      binding.setTheme(config);
      imagePaths[0] = config.getCoverUrl();

      // The callback shows loading on start, and shows the message and hides loading on failure.
      // On success it uses runOnUiThread so the result dialog is built on the main thread
      // whichever thread reports it.
      contributeManager = new WallpaperContributeManager();
      contributeManager.init(getHostContext(), this, config, new ContributeCallback() {
        @Override
        public void start() {
          showLoading();
        }

        @Override
        public void onFailure(String msg) {
          showError(msg);
          dismissLoading();
        }

        @Override
        public void onSuccess() {
          runOnUiThread(
              () -> {
                dismissLoading();
                ElfBaseDialog.create(DIYThemeContributeWithFontActivity.this)
                    .setType(1)
                    .setTitleText("恭喜您投稿成功~")
                    .setMessageText("请耐心等待作品审核")
                    .setPositiveButton("返回主题库", () -> DIYThemeContributeWithFontActivity.this.finish())
                    .show();
              });
        }
      });
    }

    this.iconViews.add(this.binding.ivCover);
    this.iconViews.add(this.binding.ivPreview);

    // The breath switch appears only for lock-screen configs; toggling it writes straight into
    // config, which submit later sends.
    if (config.isLockScreen()) {
      this.breathSwitch.setVisibility(View.VISIBLE);
      this.breathSwitch.setChecked(config.isBreathScreen());
      this.breathSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> config.setBreathScreen(isChecked));
    } else {
      this.breathSwitch.setVisibility(View.GONE);
    }

    this.setupListeners();
  }

  private void setupListeners() {
    // RxTextView emits the current text on subscribe, and skip(1) drops that first value.
    // combineLatest needs a value from every source, so nothing is emitted until the title,
    // description and classification text have each changed once. The combiner ignores its
    // arguments and re-reads the views through isInputValid.
    Disposable inputDisposable =
        Observable.combineLatest(
                RxTextView.textChanges(titleInput).skip(1L),
                RxTextView.textChanges(descriptionInput).skip(1L),
                RxTextView.textChanges(classificationText).skip(1L),
                (Function3<CharSequence, CharSequence, CharSequence, Boolean>)
                    (title, desc, classifications) -> isInputValid())
            .subscribe(
                inputValid -> {
                  // The title icon reflects the combined validity of title, description and
                  // classification, not the title alone.
                  updateStatusIcon(titleStatusView, inputValid);
                  updateSubmitState(inputValid, hasPreviewImage());
                });
    this.disposables.add(inputDisposable);

    ThemeFontBean font = config.getFontInfo();
    // A config font with a non-empty name shows its srcName and locks the field; otherwise a blank
    // ThemeFontBean is filled from what the user types.
    if (font != null && !StringUtils2.isEmpty(font.getName())) {
      this.fontNameInput.setText(font.getSrcName());
      this.updateStatusIcon(fontStatusView, true);
      this.fontNameInput.setClickable(false);
      this.selectedFont = font;
      this.fontNameInput.setFocusable(false);
    } else {
      this.selectedFont = new ThemeFontBean();
    }

    // Without skip this fires at once with the current text, so a preset font name is checked and
    // stored again immediately. Text equal to the font-name hint string counts as invalid.
    Disposable fontDisposable =
        RxTextView.textChanges(fontNameInput)
            .subscribe(
                text -> {
                  String hint = getResources().getString(R.string.diy_theme_contribute_input_font_name);

                  boolean valid = !StringUtils2.isEmpty(text) && !hint.equals(text.toString());
                  updateStatusIcon(fontStatusView, valid);

                  if (valid) {
                    // Only valid text is copied, so clearing the field leaves the last valid name
                    // in selectedFont.
                    selectedFont.setSrcName(text.toString());
                  }
                });
    this.disposables.add(fontDisposable);

    // Limits the description to five lines by removing one character whenever the layout reports
    // more. If the cursor is collapsed and strictly inside the text, it removes the character
    // before the cursor. For example, with "abcdef" and the cursor at 3, this gives "ab" + "def" =
    // "abdef". Otherwise it drops the last character, and the cursor is then moved to the end.
    this.descriptionInput.addTextChangedListener(
        new TextWatcher() {
          @Override
          public void afterTextChanged(Editable s) {

            int lineCount = descriptionInput.getLineCount();
            Logger.logDebug("test_lines", "lines:" + lineCount);
            if (lineCount > 5) {
              String firstText = s.toString();
              int selectionStart = descriptionInput.getSelectionStart();
              int selectionEnd = descriptionInput.getSelectionEnd();
              String result;
              if (selectionStart == selectionEnd
                  && selectionStart < firstText.length()
                  && selectionStart >= 1) {
                result =
                    firstText.substring(0, selectionStart - 1) + firstText.substring(selectionStart);
              } else {
                result = firstText.substring(0, s.length() - 1);
              }
              // setText triggers this watcher again, so the line check runs once more on the
              // shortened text.
              descriptionInput.setText(result);
              descriptionInput.setSelection(descriptionInput.getText().length());
            }
          }

          @Override
          public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

          @Override
          public void onTextChanged(CharSequence s, int start, int before, int count) {}
        });
  }

  private void updateStatusIcon(TextView view, boolean valid) {
    view.setCompoundDrawablesWithIntrinsicBounds(valid ? passDrawable : rejectDrawable, null, null, null);
  }

  /**
   * Only the colour changes; the button stays clickable, which is why submit re-checks its
   * conditions. A classification must also be chosen for the active colour.
   */
  private void updateSubmitState(boolean inputValid, boolean hasPreviewImage) {
    boolean valid = inputValid && hasPreviewImage && (selectedClassification != null);

    this.submitButton.setBackgroundColor(
        ContextCompat.getColor(DIYThemeContributeWithFontActivity.this, valid ? R.color.c_56D0FF : R.color.gray));
  }

  private boolean hasPreviewImage() {
    return !StringUtils2.isEmpty(this.imagePaths[1]);
  }

  /**
   * The classification counts as unset while its text still equals the
   * diy_theme_contribute_work_desc_hint string.
   */
  private boolean isInputValid() {
    boolean titleEmpty = StringUtils2.isEmpty(titleInput.getText());
    boolean descriptionEmpty = StringUtils2.isEmpty(descriptionInput.getText());
    String desc_hint = getString(R.string.diy_theme_contribute_work_desc_hint);
    boolean classificationIsDefault =
        classificationText.getText().toString().equals(desc_hint);
    boolean isInputValid = !(titleEmpty || descriptionEmpty || classificationIsDefault);
    return isInputValid;
  }

  // 显示分类框
  private void showClassificationDialog() {
    // The dialog preselects the current choice. A pick turns the text black, stores the bean and
    // recomputes the button state; setting the text also feeds the classification stream.
    ContributeSortDialog.create(
            this,
            this.classifications,
            bean -> {
              this.classificationText.setTextColor(Color.BLACK);
              this.classificationText.setText(bean.getTitle());
              this.selectedClassification = bean;
              updateSubmitState(isInputValid(), hasPreviewImage());
            },
            this.selectedClassification)
        .show();
  }

  /**
   * Serialises both objects to JSON under the theme_info and type_info keys that initLocalData
   * reads back.
   */
  public static void start(
      @NonNull Context context,
      @NonNull CustomWallpaperConfig wallpaperConfig,
      @NonNull ContributeTypeGeneral contributeTypeGeneral) {
    Intent intent = new Intent(context, DIYThemeContributeWithFontActivity.class);
    intent.putExtra("theme_info", wallpaperConfig.toJSONString());
    intent.putExtra("type_info", contributeTypeGeneral.toJSONString());
    IntentUtils.startActivity(context, intent);
  }

  /** 开始提交 */
  private void submit() {
    // Returns silently when a classification, the title, the description or the preview is
    // missing; no message is shown.
    if (selectedClassification == null) {
      return;
    }
    String title = titleInput.getText().toString();
    String desc = descriptionInput.getText().toString();
    if (StringUtils2.isEmpty(title) || StringUtils2.isEmpty(desc)) {
      return;
    }
    if (!hasPreviewImage()) {
      return;
    }

    String cid = this.selectedClassification.getCid();
    // Font, description and title are written into the shared config just before it is passed to
    // the manager.
    this.config.setFontInfo(selectedFont);
    this.config.setDesc(desc);
    this.config.setTitle(title);
    contributeManager.submit(this.config, cid, Arrays.asList(imagePaths));
    showLoading();
  }

  @Override
  public void onSuccess(TakePhotoResult data) {
    super.onSuccess(data);
    // An empty path ends handling; otherwise the path goes to the base class's handleSizedSource.
    String path = getPhotoPath(data);
    if (StringUtils2.isEmpty(path)) {
      return;
    }
    handleSizedSource(this, path);
  }

  @Override
  public boolean refreshSubmitState(boolean validImage) {
    // Ignores validImage and always returns false; this screen manages its own button state.
    return false;
  }

  // 截取图片完毕
  @Override
  public void handleProcessedFile(File file) {
    // Once the preview dialog sets the flag it stays true here, so each later processed file
    // replaces the preview.
    if (waitingForPreview) {
      GlideImageLoader.load(this, file.getAbsolutePath(), coverPreview);
      binding.layoutPreview.setVisibility(View.VISIBLE);
      this.imagePaths[1] = file.getAbsolutePath();
      updateStatusIcon(this.previewStatusView, true);
      // true is passed directly because the preview path was just stored in slot 1.
      updateSubmitState(isInputValid(), true);
    }
  }

  @Override
  protected void onEventReceived(Event event) {
    super.onEventReceived(event);
    contributeManager.onEvent(event);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (resultCode == RESULT_OK) {

      // A crop result's output path is passed to processPhotoPath.
      if (requestCode == UCrop.REQUEST_CROP) {

        final Uri resultUri = UCrop.getOutput(data);
        if (resultUri != null) {

          processPhotoPath(resultUri.getPath());
        }
      } else if (requestCode == 49) {
        String values = data.getStringExtra("CHOOSE_APP_LIST");
        Logger.logDebug("test_contribute_font", values);
        if (!StringUtils2.isEmpty(values)) {
          List<ShortcutIconBean> clist = JsonUtils.readListFromString(values, ShortcutIconBean.class);
          // The parsed list replaces the config's shortcuts; the icon passes only for a non-null,
          // non-empty list. An empty extra leaves both config and icon unchanged.
          config.setShortcutList(clist);
          boolean result = !(clist == null || clist.size() <= 0);
          updateStatusIcon(appListStatusView, result);
        }
      }
    }
  }

  @Override
  public void onClick(View v) {

    int viewId = v.getId();
    if (viewId == R.id.tv_sort) {
      // 显示分类框
      this.showClassificationDialog();
      ViewUtils.hideSoftInput(this, inputViews);
    } else if (viewId == R.id.iv_desc) {
      // 显示预览图提示框
      ViewUtils.hideSoftInput(this, inputViews);
      ImageDialog shareTipDialog = ImageDialog.create(this);
      shareTipDialog.setResId(R.drawable.diy_wallpaper_contribute_push_screenshot_tip);
      shareTipDialog.setListener(
          new ImageDialog.OnClickCallback() {
            @Override
            public void onClick() {
              // The flag is set before the picker opens so the resulting cropped file is taken as
              // the preview.
              waitingForPreview = true;
              getPageHelper().selectPhoto(1);
            }
          });
      shareTipDialog.show();
    } else if (viewId == R.id.tv_submit) {
      // 提交
      submit();
    } else if (viewId == R.id.iv_back) {
      // close
      DIYThemeContributeWithFontActivity.this.onBackPressed();
    } else if (viewId == R.id.tv_upload_app_icon) {
      Intent intent = new Intent(this, DiyThemePushIconActivity.class);
      // The current shortcut list is sent as JSON so the picker can show earlier choices; its
      // result comes back under request code 49.
      List<ShortcutIconBean> shortcutIconBeanList = this.config.getShortcutList();

      Bundle extras = new Bundle();
      extras.putString(
          "diy_wallpaper_shortcut_icon_had_selected_json_string", JsonUtils.toJson(shortcutIconBeanList));
      intent.putExtras(extras);
      startActivityForResult(intent, 49);
    } else if (viewId == R.id.tv_pass_guide) {
      // The click is reported to MonitorManager before the guide page opens.
      MonitorManager.Companion.getInstance()
          .report(
              BaseApplication.getInstance(),
              new MonitorData.Builder().setEventName("diy_theme_contribute_click_how_pass").build());
      CommonUtils.openWebPage(this, "http://redirect.internal.example/theme_contribute_pass_guide");
    }
  }
}
