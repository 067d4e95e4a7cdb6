/*
 * Collects a title, description, optional font name, optional article link with a platform type,
 * and a screenshot and preview image for a custom long widget whose config arrives as JSON in the
 * intent extras, then hands the config and image paths to ContributeHelper for upload. onCreate
 * runs loadWidgetData first, which parses the config, builds the helper and the platform list and
 * pre-fills fields; then initUserInfo; then initInputWatchers, which reads the parsed config. Pass
 * or reject icons and the submit button color show validation as the user types. Events tagged
 * 1060 fill the platform list; all other events go to the helper. Picked files come back through
 * onFileSelected, routed by two picking flags.
 */
package com.dorsalia.module.main.activity;

import com.dorsalia.module.main.utils.CommonUtils;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.dorsalia.lib.instrument.event.Event;
import com.dorsalia.lib.instrument.glide.GlideImageLoader;
import com.dorsalia.lib.instrument.http.callback.EventCodedBeanCallback;
import com.dorsalia.lib.instrument.utils.ViewUtils;
import com.dorsalia.lib.instrument.utils.StringUtils2;
import com.dorsalia.lib.instrument.utils.ToastUtils;
import com.dorsalia.lib.json.JsonUtils;
import com.dorsalia.lib.log.Logger;
import com.dorsalia.module.common.app.BaseApplication;
import com.dorsalia.module.main.R;
import com.dorsalia.module.main.adapter.BaseAdapter;
import com.dorsalia.module.main.adapter.BaseRecyclerAdapter;
import com.dorsalia.module.main.adapter.ViewHolder;
import com.dorsalia.module.main.bean.PlatformItemBean;
import com.dorsalia.module.main.bean.SocialPlatform;
import com.dorsalia.module.main.bean.customwallpaper.ThemeFontBean;
import com.dorsalia.module.main.bean.diywidget.CustomWidgetConfig;
import com.dorsalia.module.main.bean.user.NewElfUserInfoDetailBean;
import com.dorsalia.module.main.callback.ContributeCallback;
import com.dorsalia.module.main.databinding.DiyLongWidgetContributeActivityBinding;
import com.dorsalia.module.main.dialog.ElfBaseDialog;
import com.dorsalia.module.main.dialog.ImageDialog;
import com.dorsalia.module.main.manager.PictureManager;
import com.dorsalia.module.main.manager.monitor.MonitorData;
import com.dorsalia.module.main.manager.monitor.MonitorManager;
import com.dorsalia.module.main.manager.UserManager;
import com.dorsalia.module.main.picture.ui.activity.contribute.ContributeBaseActivity;
import com.dorsalia.module.main.takephoto.model.TakePhotoResult;
import com.dorsalia.module.main.widget.helper.ContributeHelper;
import com.yalantis.ucrop.UCrop;

import com.jakewharton.rxbinding3.widget.RxTextView;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.Observable;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DiyLongWidgetContributeActivity extends ContributeBaseActivity implements View.OnClickListener {
  private DiyLongWidgetContributeActivityBinding binding;
  /**
   * Holds the Rx text-change subscriptions made in initInputWatchers; disposed in onDestroy so
   * those streams stop firing into a destroyed binding.
   */
  private CompositeDisposable disposables = new CompositeDisposable();
  private BaseRecyclerAdapter<PlatformItemBean> platformAdapter;
  /**
   * -1 means no article platform chosen; checkArticleValid and submitContribution both treat -1 as
   * missing. Set from the loaded config or by tapping a platform row.
   */
  private int selectedTypeId = -1;
  /**
   * Loaded in loadWidgetData; setStatusIcon picks between these two for every label's left
   * drawable.
   */
  private Drawable passIcon, rejectIcon;
  private ArrayList<PlatformItemBean> platformItems = new ArrayList<>();
  private CustomWidgetConfig widgetConfig;
  /**
   * Views whose soft keyboard is hidden before an image-picking dialog opens.
   */
  private List<View> inputViews = new ArrayList<>();
  private ContributeHelper contributeHelper;
  /**
   * Set in onResume and never cleared, since onPause leaves it alone; photo and crop results are
   * ignored until the first resume.
   */
  private boolean resumed;
  /**
   * Exactly one of the two picking flags is set by the dialog listeners in onClick, and
   * onFileSelected clears it after using the file, so a later file without a pending pick is
   * dropped.
   */
  private boolean pickingScreenshot = false;
  private boolean pickingPreview = false;
  /**
   * Slot 0 holds the preview path, slot 1 the cover URL and slot 2 the screenshot path; any slot
   * not yet filled stays null and is passed to submit as is.
   */
  private String[] imagePaths = new String[3];
  /**
   * Stays true unless the config carries a user and someone is logged in, in which case
   * loadWidgetData recomputes it.
   */
  private boolean isOwner = true;
  private ThemeFontBean fontInfo;
  /**
   * Read from the extras; when true it overrides the ownership check and marks the contribution as
   * a resubmit.
   */
  private boolean forceContribute = false;
  /**
   * Guards the article link watcher: its own setText fires afterTextChanged again, so the link is
   * rewritten at most once until the field loses focus.
   */
  private boolean linkFormatted = false;

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    binding = DataBindingUtil.setContentView(this, R.layout.diy_long_widget_contribute_activity);
    binding.setListener(this);
    // Must run before initInputWatchers, which reads widgetConfig.getFontInfo() and relies on the
    // pass and reject icons loaded here.
    loadWidgetData();
    initUserInfo();
    initInputWatchers();
    MonitorManager monitorManager = MonitorManager.Companion.getInstance();
    MonitorData.Builder builder = new MonitorData.Builder();
    builder.setEventName("widget_contribute_entry");
    monitorManager.report(this, builder.build());
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    disposables.dispose();
  }

  private void initInputWatchers() {
    // skip(1) drops the current text that RxTextView emits on subscribe, so the labels only change
    // once the user edits title or description.
    disposables.add(
        Observable.merge(
                RxTextView.textChanges(binding.title).skip(1L),
                RxTextView.textChanges(binding.desc).skip(1L))
            .map(t -> checkTitleDescValid())
            .subscribe(
                o -> {
                  setStatusIcon(binding.workInfoText, (Boolean) o);
                  // The button color depends on title, description and screenshot only; the
                  // article section never enters it.
                  updateSubmitButton((Boolean) o, checkScreenshotValid());
                }));

    disposables.add(
        Observable.merge(
                RxTextView.textChanges(binding.articleLink).skip(1L),
                RxTextView.textChanges(binding.articleTitle).skip(1L))
            .map(o -> checkArticleValid())
            .subscribe(
                o -> {
                  setStatusIcon(binding.articleLabel, (Boolean) o);
                  // Article validity only drives its own label; the button is recomputed from
                  // title, description and screenshot as in the first stream.
                  updateSubmitButton(checkTitleDescValid(), checkScreenshotValid());
                }));

    // 自定义字体
    ThemeFontBean fontInfo = widgetConfig.getFontInfo();
    // With no font or an empty font name the field stays editable and the font (possibly null) is
    // just stored; otherwise its source name is shown and the field is locked.
    if (fontInfo == null || StringUtils2.isEmpty(fontInfo.getName())) {
      this.fontInfo = fontInfo;
    } else {
      binding.fontName.setText(fontInfo.getSrcName());
      setStatusIcon(binding.fontStatusText, true);
      binding.fontName.setClickable(false);
      this.fontInfo = fontInfo;
      binding.fontName.setFocusable(false);
    }

    // No skip here, so the current text is judged at once: empty text or the placeholder string
    // marks the font as rejected. A typed name is copied into fontInfo's source name only when
    // fontInfo exists.
    disposables.add(
        RxTextView.textChanges(binding.fontName)
            .subscribe(
                charSequence -> {
                  String placeHolder =
                      getResources().getString(R.string.diy_theme_contribute_input_font_name);
                  boolean visible =
                      !StringUtils2.isEmpty(charSequence) && !placeHolder.equals(charSequence.toString());
                  setStatusIcon(binding.fontStatusText, visible);
                  if (visible && this.fontInfo != null) {
                    this.fontInfo.setSrcName(charSequence.toString());
                  }
                }));

    binding.desc.addTextChangedListener(
        new TextWatcher() {
          @Override
          public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

          @Override
          public void onTextChanged(CharSequence s, int start, int before, int count) {}

          @Override
          public void afterTextChanged(Editable s) {
            int lines = binding.desc.getLineCount();
            Logger.logDebug("test_lines", "lines:" + lines);
            // Caps the description at five lines by deleting one character whenever the limit is
            // exceeded: the one before a collapsed cursor inside the text, otherwise the last
            // character. Example: text "abcdef" with the cursor at 3 becomes "abdef".
            if (lines > 5) {
              String str = s.toString();
              int selection = binding.desc.getSelectionStart();
              String newStr;
              if (selection == binding.desc.getSelectionEnd()
                  && selection < str.length()
                  && selection >= 1) {
                int pos = selection - 1;
                newStr = str.substring(0, pos) + str.substring(selection);
              } else {
                newStr = str.substring(0, s.length() - 1);
              }

              binding.desc.setText(newStr);
              // setText drops the cursor, so it is moved to the end of the trimmed text.
              binding.desc.setSelection(binding.desc.getText().length());
            }
          }
        });
    binding.articleLink.addTextChangedListener(
        new TextWatcher() {
          @Override
          public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

          @Override
          public void onTextChanged(CharSequence s, int start, int before, int count) {}

          @Override
          public void afterTextChanged(Editable s) {
            String regex = "http[s]?://(?:(?!http[s]?://)[a-zA-Z]|[0-9]|[$\\-_@.&+/]|[!*\\(\\),]|"
                + "(?:%[0-9a-fA-F][0-9a-fA-F]))+";
            Pattern p = Pattern.compile(regex);
            String str = s.toString();
            Matcher m = p.matcher(str);
            if (m.find() && !linkFormatted) {
              linkFormatted = true;
              binding.articleLink.setText(m.group());
            }
          }
        });
    binding.articleLink.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        if (!hasFocus) {
          // Leaving the field re-arms URL extraction for the next editing session.
          linkFormatted = false;
        }
      }
    });
  }

  /**
   * Puts the pass icon on the left of the label when hasWrite is true and the reject icon
   * otherwise.
   */
  private void setStatusIcon(TextView textView, boolean hasWrite) {
    Drawable drawable = hasWrite ? passIcon : rejectIcon;
    textView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
  }

  /**
   * Only sets the background color of binding.fontChangeText; no view is enabled or disabled, so
   * taps still reach onClick and submitContribution repeats its own checks.
   */
  private void updateSubmitButton(boolean textSatisfied, boolean screenshotSatisfied) {
    boolean enabled = textSatisfied && screenshotSatisfied;
    binding.fontChangeText.setBackgroundColor(
        ContextCompat.getColor(this, enabled ? R.color.c_56D0FF : R.color.gray));
  }

  /**
   * Needs a link, a title and a chosen platform; it also updates the article label as a side
   * effect, which some callers repeat.
   */
  private boolean checkArticleValid() {
    boolean valid =
        !StringUtils2.isEmpty(binding.articleLink.getText())
            && !StringUtils2.isEmpty(binding.articleTitle.getText())
            && selectedTypeId != -1;
    setStatusIcon(binding.articleLabel, valid);
    return valid;
  }

  /**
   * Returns false without touching the label when the config or its screenshot path is null; an
   * empty path is false and sets the reject icon.
   */
  private boolean checkScreenshotValid() {
    boolean enabled = false;
    if (widgetConfig != null && widgetConfig.getScreenshotImgPath() != null) {
      enabled = !widgetConfig.getScreenshotImgPath().isEmpty();
      setStatusIcon(binding.screenshotLabel, enabled);
    }
    return enabled;
  }

  /**
   * True only when both title and description are non-empty; the work info label is updated as a
   * side effect.
   */
  private boolean checkTitleDescValid() {
    boolean valid = !StringUtils2.isEmpty(binding.title.getText()) && !StringUtils2.isEmpty(binding.desc.getText());
    setStatusIcon(binding.workInfoText, valid);
    return valid;
  }

  protected boolean isTitleBarVisible() {
    return false;
  }

  /**
   * Fills inputViews for keyboard hiding, and binds a placeholder user when nobody is logged in so
   * the layout always gets a user object.
   */
  private void initUserInfo() {
    inputViews.add(binding.title);
    inputViews.add(binding.desc);
    inputViews.add(binding.fontName);

    NewElfUserInfoDetailBean userInfo = UserManager.getInstance().getUserInfo();
    if (userInfo == null) {
      userInfo = new NewElfUserInfoDetailBean();
      userInfo.setNickName("未登录哦 :(");
      userInfo.setUid("null");
    }
    binding.setUser(userInfo);
  }

  /** 获取投稿初始化数据 */
  private void loadWidgetData() {
    Bundle bundle = getIntent().getExtras();
    if (bundle != null) {
      // widgetConfig is set only when the extras hold a non-empty JSON string; everything after
      // this block reads it.
      String json = bundle.getString("diy_widget_data_json_str");
      forceContribute = bundle.getBoolean("diy_widget_force_contribute");
      if (!StringUtils2.isEmpty(json)) {
        widgetConfig = JsonUtils.readString(json, CustomWidgetConfig.class);
        // Seeds the preview and cover slots of imagePaths; the screenshot slot is filled only by
        // picking a file.
        imagePaths[0] = widgetConfig.getPreviewPath();
        imagePaths[1] = widgetConfig.getCoverUrl();
      }
    }
    passIcon = getResources().getDrawable(R.drawable.diy_theme_upload_icon_pass);
    rejectIcon = getResources().getDrawable(R.drawable.diy_theme_upload_icon_reject);
    GlideImageLoader.loadUrl(this, widgetConfig.getCoverUrl(), binding.coverImage);

    contributeHelper = new ContributeHelper();
    // Helper callbacks are posted to the main thread before they touch views. Failure shows the
    // message and hides loading; success shows a dialog whose confirm button finishes the
    // activity. Both report a widget_contribute_result event with the outcome as its value.
    contributeHelper.init(
        getEventHelper(),
        this,
        new ContributeCallback() {
          @Override
          public void onFailure(String msg) {
            BaseApplication.postToMainThread(
                () -> {
                  ToastUtils.show(msg);
                  dismissLoading();
                  MonitorManager monitorManager = MonitorManager.Companion.getInstance();
                  MonitorData.Builder builder = new MonitorData.Builder();
                  builder.setKey("result");
                  builder.setValue("失败");
                  builder.setEventName("widget_contribute_result");
                  monitorManager.report(BaseApplication.getInstance(), builder.build());
                });
          }

          @Override
          public void onSuccess(long cloudId) {
            BaseApplication.postToMainThread(
                () -> {
                  dismissLoading();
                  ElfBaseDialog dlg = ElfBaseDialog.create(DiyLongWidgetContributeActivity.this);
                  dlg.setType(1);
                  dlg.setTitleText("恭喜您投稿成功~");
                  dlg.setDesc("请耐心等待作品审核");
                  dlg.setConfirmButton("返回预览页", DiyLongWidgetContributeActivity.this::finish);
                  dlg.show();

                  MonitorManager monitorManager = MonitorManager.Companion.getInstance();
                  MonitorData.Builder builder = new MonitorData.Builder();
                  builder.setKey("result");
                  builder.setValue("成功");
                  builder.setEventName("widget_contribute_result");
                  monitorManager.report(BaseApplication.getInstance(), builder.build());
                });
          }

          @Override
          public void start() {
            BaseApplication.postToMainThread(
                () -> {
                  showLoading();
                });
          }
        });

    // 平台列表展示
    initPlatformList();
    // The switch only shows or hides the article section; submitContribution reads isChecked to
    // decide whether article fields are written into the config.
    binding.articleSwitch.setOnCheckedChangeListener(
        new CompoundButton.OnCheckedChangeListener() {
          @Override
          public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked) {
              binding.articleLayout.setVisibility(View.VISIBLE);
            } else {
              binding.articleLayout.setVisibility(View.GONE);
            }
          }
        });

    if (widgetConfig.getUser() != null) {
      NewElfUserInfoDetailBean userInfo = UserManager.getInstance().getUserInfo();
      if (userInfo != null) {
        // The config's uid is compared as an int with the logged-in uid parsed from its string
        // form; forceContribute then forces ownership. Fields are pre-filled from the config and
        // stay focusable only for the owner.
        isOwner = widgetConfig.getUser().getUid() == Integer.parseInt(userInfo.getUid());
        if (forceContribute) {
          isOwner = true;
        }
        binding.title.setText(widgetConfig.getTitle());
        binding.title.setFocusable(isOwner);
        binding.desc.setText(widgetConfig.getDesc());
        binding.desc.setFocusable(isOwner);
        binding.articleLink.setText(widgetConfig.getArticleLink());
        binding.articleLink.setFocusable(isOwner);
        String articleTitle = widgetConfig.getArticleTitle();
        if (StringUtils2.isEmpty(articleTitle)) {
          // An empty article title is replaced with a fixed notice so the field is never blank for
          // imported works.
          articleTitle = "外部作品导入,无介绍信息";
        }
        binding.articleTitle.setText(articleTitle);
        binding.articleTitle.setFocusable(isOwner);
        // Adopting the saved type makes that platform row render as selected once the list
        // arrives.
        selectedTypeId = widgetConfig.getArticleLinkType();
        // Featured or forced contributions are sent as resubmits; all others as first submissions.
        if (widgetConfig.isFromFeatured() || forceContribute) {
          contributeHelper.setResubmit(true);
        } else {
          contributeHelper.setResubmit(false);
        }
      }
    }
  }

  private void initPlatformList() {
    // Each row binds its icon and title, and is marked selected when its id equals selectedTypeId.
    // The backing list starts empty and is filled in onEventReceived.
    platformAdapter =
        new BaseRecyclerAdapter<PlatformItemBean>(this, R.layout.item_article_type, platformItems) {
          @Override
          protected void convert(
              ViewHolder holder, PlatformItemBean item, int position) {
            ImageView iconView = holder.getView(R.id.iv_icon);
            TextView codeTextView = holder.getView(R.id.tv_text);
            GlideImageLoader.load(
                DiyLongWidgetContributeActivity.this, item.getIcon(), iconView);
            codeTextView.setText(item.getTitle());
            holder.itemView.setSelected(item.getId() == selectedTypeId);
          }
        };
    platformAdapter.setOnItemClickListener(
        new BaseAdapter.OnItemClickListener() {
          @Override
          public void onItemClick(View view, RecyclerView.ViewHolder holder, int itemPosition) {
            // notifyDataSetChanged redraws every row so only the newly chosen one stays selected;
            // then the article label and button color are recomputed.
            selectedTypeId = platformItems.get(itemPosition).getId();
            platformAdapter.notifyDataSetChanged();
            setStatusIcon(binding.articleLabel, checkArticleValid());
            updateSubmitButton(checkTitleDescValid(), checkScreenshotValid());
          }

          @Override
          public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int itemPosition) {
            return false;
          }
        });
    RecyclerView socialRv = findViewById(R.id.recyclerView);
    socialRv.setAdapter(platformAdapter);
    // The request is sent after the adapter is attached, so the 1060 event always finds an adapter
    // to notify.
    requestSocialPlatforms();
  }

  /**
   * The 1060 tag must match the check in onEventReceived, which routes every other event to
   * contributeHelper.
   */
  public void requestSocialPlatforms() {
    PictureManager.getInstance()
        .fetchSocialPlatform(
            new EventCodedBeanCallback<>(
                SocialPlatform.class, getEventHelper(), 1060));
  }

  private void submitContribution() {
    String title = binding.title.getText().toString();
    String desc = binding.desc.getText().toString();
    String articleTitle = binding.articleTitle.getText().toString();
    String articleLink = binding.articleLink.getText().toString();

    // Returns silently on empty title or description or a missing screenshot; the user only sees
    // the label icons.
    if (StringUtils2.isEmpty(title) || StringUtils2.isEmpty(desc)) {
      return;
    }
    if (!checkScreenshotValid()) {
      return;
    }
    // These writes change the shared widgetConfig before the article check, so an early return on
    // a missing platform still leaves title, description, font and cover size updated.
    widgetConfig.setTitle(title);
    widgetConfig.setDesc(desc);
    widgetConfig.setFontInfo(fontInfo);
    // Cover height and width are taken from the current screen size.
    widgetConfig.setCoverHeight(com.dorsalia.lib.instrument.utils.AndroidUtils.getScreenHeight(this));
    widgetConfig.setCoverWidth(com.dorsalia.lib.instrument.utils.AndroidUtils.getScreenWidth(this));
    // With the switch off, the article fields keep whatever the loaded config held.
    if (binding.articleSwitch.isChecked()) {
      widgetConfig.setArticleTitle(articleTitle);
      if (selectedTypeId == -1) {
        showShortToastText("请选择自媒体类型");
        return;
      }
      widgetConfig.setArticleLinkType(selectedTypeId);
      widgetConfig.setArticleLink(articleLink);
    }
    // The three image slots are passed in order: preview, cover, screenshot.
    contributeHelper.submit(widgetConfig, Arrays.asList(imagePaths));
  }

  @Override
  public void onSuccess(TakePhotoResult result) {
    super.onSuccess(result);
    // Results that arrive before the first onResume are dropped after the base class has seen
    // them.
    if (!resumed) {
      return;
    }
    String photoPath = getImagePath(result);
    if (StringUtils2.isEmpty(photoPath)) {
      return;
    }
    processPhotoPath(this, photoPath);
  }

  @Override
  public void onFileSelected(File file) {
    // A screenshot fills slot 2 and counts toward validity at once; a preview fills slot 0 and
    // does not affect validity, so both checks are simply recomputed.
    if (pickingScreenshot) {
      GlideImageLoader.load(this, file.getAbsolutePath(), binding.selectPreviewImage);
      binding.madeFinishDivider.setVisibility(View.VISIBLE);
      widgetConfig.setScreenshotImgPath(file.getAbsolutePath());
      imagePaths[2] = widgetConfig.getScreenshotImgPath();
      setStatusIcon(binding.screenshotLabel, true);
      updateSubmitButton(checkTitleDescValid(), true);
      pickingScreenshot = false;
    } else if (pickingPreview) {
      GlideImageLoader.load(this, file.getAbsolutePath(), binding.selectBgImage);
      binding.bgFinishDivider.setVisibility(View.VISIBLE);
      widgetConfig.setPreviewPath(file.getAbsolutePath());
      imagePaths[0] = widgetConfig.getPreviewPath();
      setStatusIcon(binding.screenshotLabel, checkScreenshotValid());
      updateSubmitButton(checkTitleDescValid(), checkScreenshotValid());
      pickingPreview = false;
    }
  }

  @Override
  public boolean canSubmit(boolean submitState) {
    return false;
  }

  @Override
  protected void onEventReceived(Event event) {
    super.onEventReceived(event);
    // Tag 1060 is the platform list reply; its contents replace the current rows entirely.
    if (event.type == 1060) {
      SocialPlatform socialPlatform = (SocialPlatform) event.data;
      platformItems.clear();
      platformItems.addAll(socialPlatform.getList());
      platformAdapter.notifyDataSetChanged();
    } else {
      contributeHelper.handleEvent(event);
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (!resumed) {
      return;
    }
    // Only a successful crop result with a usable file path is passed to cropImage; other results
    // are ignored.
    if (resultCode == RESULT_OK && requestCode == UCrop.REQUEST_CROP) {
      Uri uri = UCrop.getOutput(data);
      if (uri == null || uri.getPath() == null) {
        return;
      }
      cropImage(uri.getPath());
    }
  }

  @Override
  public void onClick(View view) {
    int id = view.getId();
    if (id == R.id.imgBack) {
      onBackPressed();
      return;
    }
    // Both image buttons show the same tip dialog; the picker opens only from the dialog's
    // listener, which first sets the picking flag that onFileSelected reads.
    if (id == R.id.rcImgMade) {
      ViewUtils.hideSoftInput(this, inputViews);
      ImageDialog shareTipDialog = ImageDialog.create(this);
      shareTipDialog.setResId(R.drawable.diy_wallpaper_contribute_push_screenshot_tip);
      shareTipDialog.setListener(
          () -> {
            pickingScreenshot = true;
            pickingPreview = false;
            getTakePhotoProxy().pickMultiple(1);
          });
      shareTipDialog.show();
      return;
    }
    if (id == R.id.rcImgBg) {
      ViewUtils.hideSoftInput(this, inputViews);
      ImageDialog shareTipDialog = ImageDialog.create(this);
      shareTipDialog.setResId(R.drawable.diy_wallpaper_contribute_push_screenshot_tip);
      shareTipDialog.setListener(
          () -> {
            pickingScreenshot = false;
            pickingPreview = true;
            getTakePhotoProxy().pickMultiple(1);
          });
      shareTipDialog.show();
      return;
    }
    if (id == R.id.tvSubmit) {
      // Submission needs ownership and VIP status; the upload-click event is reported whatever the
      // outcome.
      if (isOwner) {
        if (UserManager.getInstance().isVip()) {
          submitContribution();
        } else {
          ToastUtils.show("目前仅支持VIP投稿");
        }
      } else {
        ToastUtils.show("这是他人作品，你无法修改后投稿");
      }
      MonitorManager monitorManager = MonitorManager.Companion.getInstance();
      MonitorData.Builder builder = new MonitorData.Builder();
      builder.setEventName("widget_contribute_upload_click");
      monitorManager.report(this, builder.build());
      return;
    }
    // Reports the guide click, then opens the guide page in a browser.
    if (id == R.id.tvPassGuide) {
      MonitorManager monitorManager = MonitorManager.Companion.getInstance();
      MonitorData.Builder builder = new MonitorData.Builder();
      builder.setEventName("diy_widget_contribute_click_how_pass");
      monitorManager.report(BaseApplication.getInstance(), builder.build());
      CommonUtils.openWebPage(
          this,
          "http://redirect.internal.example/widget_contribute_pass_guide");
      return;
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Unblocks onSuccess and onActivityResult, which ignore results until this flag is set.
    resumed = true;
  }

  @Override
  protected void onPause() {
    super.onPause();
  }
}
