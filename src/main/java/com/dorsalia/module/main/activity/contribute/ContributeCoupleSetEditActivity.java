/*
 * Lets the user build a couple set: a male entry and a female entry, each with an avatar, a
 * wallpaper card, a name and a memo, plus labels from an embedded label fragment. Layout callbacks
 * set isMale and isCardPick, then ask the take-photo proxy for one image. The picked path goes to
 * cropping, and the final file is sent by those two flags to the matching path field, bean and
 * image view. canSubmit re-checks labels, images and text to switch the submit button. Submitting
 * checks the labels on the server with event code 293; a non-null reply builds a JSON list of both
 * beans and opens the preview.
 */
package com.dorsalia.module.main.activity.contribute;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.dorsalia.lib.instrument.event.Event;
import com.dorsalia.lib.instrument.glide.GlideImageLoader;
import com.dorsalia.lib.instrument.http.callback.EventCodedBeanCallback;
import com.dorsalia.lib.instrument.utils.StringUtils2;
import com.dorsalia.lib.log.Logger;
import com.dorsalia.module.main.R;
import com.dorsalia.module.main.bean.BaseResultBean;
import com.dorsalia.module.main.bean.contribute.ContributeCoupleSetListBean;
import com.dorsalia.module.main.bean.contribute.ContributeSetBean;
import com.dorsalia.module.main.callback.ContributeCoupleCallback;
import com.dorsalia.module.main.databinding.ContributeCoupleSetEditActivityBinding;
import com.dorsalia.module.main.databinding.ContributeCoupleSetIncludeItemBinding;
import com.dorsalia.module.main.manager.UgcRequestManager;
import com.dorsalia.module.main.picture.ui.activity.contribute.ContributeBaseActivity;
import com.dorsalia.module.main.picture.ui.fragment.contribute.ContributeCoupleEditLabelFragment;
import com.dorsalia.module.main.takephoto.model.TakePhotoResult;
import com.dorsalia.module.main.utils.CommonUtils;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ContributeCoupleSetEditActivity extends ContributeBaseActivity implements ContributeCoupleCallback {
  /** 男性头像 */
  private ImageView maleAvatarView;
  /** 男性壁纸 */
  private ImageView maleCardView;
  /** 女性头像 */
  private ImageView femaleAvatarView;
  /** 女性壁纸 */
  private ImageView femaleCardView;
  /** 男性简介 */
  private EditText maleMemoEdit;
  /** 女性简介 */
  private EditText femaleMemoEdit;
  /** 男性名称 */
  private EditText maleNameEdit;
  /** 女性名称 */
  private EditText femaleNameEdit;

  /**
   * Bound to the layout as the male and female sections in onCreate. Avatar and card are set as
   * images arrive, but name and memo are set only in goToPreview.
   */
  private ContributeSetBean maleBean;
  private ContributeSetBean femaleBean;

  private ContributeCoupleSetEditActivityBinding binding;

  /**
   * Caches of the four text fields, written only by isAnyTextEmpty. That method stops at the first
   * blank field, so later caches can be stale until every field is filled.
   */
  private String maleMemo;
  private String femaleMemo;
  private String maleName;
  private String femaleName;
  /**
   * Written by loadAvatar and loadCard. An empty or null value means that image is still missing
   * for isAnyImageMissing.
   */
  private String maleAvatarPath;
  private String femaleAvatarPath;
  private String maleCardPath;
  private String femaleCardPath;

  /**
   * 分辨 壁纸 与 头像
   */
  private boolean isCardPick;

  /**
   * 分辨 男 与女
   */
  private boolean isMale;

  /**
   * Avatar pick for the given side. Both flags must be set before picking, because onSuccess and
   * onFileSelected read them later to route the result.
   */
  @Override
  public void onResult(boolean isMale) {
    isCardPick = false;
    this.isMale = isMale;
    getTakePhotoProxy().pickMultiple(1);
  }

  /**
   * Same as onResult, but for the wallpaper card, so isCardPick is true.
   */
  @Override
  public void onEnabled(boolean isMale) {
    isCardPick = true;
    this.isMale = isMale;
    getTakePhotoProxy().pickMultiple(1);
  }

  /**
   * Checks labels, then images, then text, and stops at the first failure. The text caches are
   * refreshed only when the labels are valid and all four images exist. The result also sets the
   * enabled state of the title bar's submit button.
   */
  @Override
  public boolean canSubmit(boolean isMale) {
    boolean isSubmitEnable = true;
    if (isLabelsInvalid(getLabels(), isMale)) {
      isSubmitEnable = false;
    } else {
      if (isAnyImageMissing()) {
        isSubmitEnable = false;
      } else if (isAnyTextEmpty()) {
        isSubmitEnable = false;
      }
    }
    setSubmitEnabled(isSubmitEnable, binding.titleView);
    return isSubmitEnable;
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    binding = DataBindingUtil.setContentView(this, R.layout.contribute_couple_set_edit_activity);
    binding.setHandler(this);
    // Each bean is marked with its side before it is bound to its section of the layout.
    maleBean = new ContributeSetBean();
    maleBean.setMale(true);
    binding.setMale(maleBean);
    femaleBean = new ContributeSetBean();
    femaleBean.setMale(false);
    binding.setFemale(femaleBean);
    binding.setListener(this);
    FragmentManager mFragmentManager = getSupportFragmentManager();
    FragmentTransaction mFragmentTransaction = mFragmentManager.beginTransaction();
    // Adds the label editor fragment into wrapper_label.
    mFragmentTransaction.add(R.id.wrapper_label, new ContributeCoupleEditLabelFragment());
    mFragmentTransaction.commit();

    // In each include, firstEdit holds the memo and secondEdit the name; firstImage is the avatar
    // and secondImage the wallpaper card.
    ContributeCoupleSetIncludeItemBinding maleInclude = binding.wrapperMale;
    maleMemoEdit = maleInclude.firstEdit;
    maleNameEdit = maleInclude.secondEdit;

    ContributeCoupleSetIncludeItemBinding femaleInclude = binding.wrapperFemale;
    femaleMemoEdit = femaleInclude.firstEdit;
    femaleNameEdit = femaleInclude.secondEdit;

    // Puts the cursor after any existing text in each field.
    maleMemoEdit.setSelection(maleMemoEdit.getText().length());
    maleNameEdit.setSelection(maleNameEdit.getText().length());
    femaleNameEdit.setSelection(femaleNameEdit.getText().length());
    femaleMemoEdit.setSelection(femaleMemoEdit.getText().length());

    ContributeCoupleSetIncludeItemBinding mBinding = binding.wrapperMale;
    maleCardView = mBinding.secondImage;
    maleAvatarView = mBinding.firstImage;

    ContributeCoupleSetIncludeItemBinding fBinding = binding.wrapperFemale;
    femaleCardView = fBinding.secondImage;
    femaleAvatarView = fBinding.firstImage;

    // All four fields share one watcher.
    femaleNameEdit.addTextChangedListener(textWatcher);
    femaleMemoEdit.addTextChangedListener(textWatcher);
    maleMemoEdit.addTextChangedListener(textWatcher);
    maleNameEdit.addTextChangedListener(textWatcher);
    // Submit starts disabled, since no images or text have been entered yet.
    setSubmitEnabled(false, binding.titleView);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // -1 is Activity.RESULT_OK, so cancelled or failed results are ignored. Only a UCrop output
    // Uri is passed on, by its file path, to cropImage.
    if (resultCode != -1) {
      return;
    }
    if (UCrop.getOutput(data) != null) {
      cropImage(UCrop.getOutput(data).getPath());
    }
  }

  @Override
  public void onSuccess(TakePhotoResult result) {
    super.onSuccess(result);
    // An empty path, or one that isRepeatWork flags, stops here before cropping.
    String path = getImagePath(result);
    if (StringUtils2.isEmpty(path)) {
      return;
    }
    boolean isClip = isRepeatWork(path);
    if (isClip) {
      return;
    }
    //跳转图片裁剪
    if (isCardPick) {
      processWallpaperPath(this, path);
    } else {
      processAvatarPath(this, path);
    }
  }

  /**
   * The flags set at pick time decide whether the file becomes a card or an avatar; a null file is
   * ignored.
   */
  @Override
  public void onFileSelected(File file) {
    if (file != null) {
      String filePath = file.getPath();
      Logger.logDebug("test_couple", "ContributeCoupleSetEditActivity path:" + filePath);
      if (isCardPick) {
        loadCard(filePath);
      } else {
        loadAvatar(filePath);
      }
    }
  }

  /**
   * Reads the male memo, then the male name, then the female memo and name, caching each one. It
   * returns true at the first blank field. For example, an empty male name leaves femaleMemo and
   * femaleName as they were.
   */
  private boolean isAnyTextEmpty() {
    maleMemo = maleMemoEdit.getText().toString();
    if (StringUtils2.isEmpty(maleMemo)) {
      return true;
    }

    maleName = maleNameEdit.getText().toString();
    if (StringUtils2.isEmpty(maleName)) {
      return true;
    }

    femaleMemo = femaleMemoEdit.getText().toString();
    if (StringUtils2.isEmpty(femaleMemo)) {
      return true;
    }

    femaleName = femaleNameEdit.getText().toString();
    if (StringUtils2.isEmpty(femaleName)) {
      return true;
    }
    return false;
  }

  /**
   * True if any of the four image paths is still unset. The order of the checks does not change
   * the result.
   */
  private boolean isAnyImageMissing() {
    if (StringUtils2.isEmpty(femaleAvatarPath)) {
      return true;
    }
    if (StringUtils2.isEmpty(femaleCardPath)) {
      return true;
    }
    if (StringUtils2.isEmpty(maleAvatarPath)) {
      return true;
    }
    if (StringUtils2.isEmpty(maleCardPath)) {
      return true;
    }
    return false;
  }

  /**
   * Stores the path both in the field that isAnyImageMissing checks and in the bean sent to
   * preview, then shows it in the avatar view for the current side.
   */
  private void loadAvatar(String path) {
    if (isMale) {
      maleAvatarPath = path;
      maleBean.setAvatar(path);
    } else {
      femaleAvatarPath = path;
      femaleBean.setAvatar(path);
    }
    GlideImageLoader.load(this, path, isMale ? maleAvatarView : femaleAvatarView);
  }

  /**
   * Same as loadAvatar, but for the wallpaper card field, bean and view.
   */
  private void loadCard(String path) {
    if (isMale) {
      maleCardPath = path;
      maleBean.setCard(path);
    } else {
      femaleCardPath = path;
      femaleBean.setCard(path);
    }
    GlideImageLoader.loadUrl(this, path, isMale ? maleCardView : femaleCardView);
  }

  @Override
  protected boolean onRightButtonIntercepted() {
    // Text is checked before images here, the reverse of canSubmit, so the text toast wins
    // when both are missing. Passing this check also refreshes the cached names and memos.
    List<String> labelList = getLabels();
    boolean isLabelInvalid = isLabelsInvalid(labelList, true);
    if (isLabelInvalid) {
      return false;
    }
    if (isAnyTextEmpty()) { // 文字有空白项
      showLongToast(R.string.contribute_set_text_is_null);
      return false;
    }
    if (isAnyImageMissing()) { // 图片有空白项
      showLongToast(R.string.contribute_push_pic);
      return false;
    }
    // The labels are joined with commas and checked on the server. The reply comes back as event
    // 293 in onEventReceived, and the loading indicator stays up until then.
    String dataStr = CommonUtils.joinWithComma(labelList);
    UgcRequestManager.getInstance().checkSetLabels(
      dataStr,
      new EventCodedBeanCallback<>(BaseResultBean.class, getEventHelper(), 293));
    showLoading();
    return super.onRightButtonIntercepted();
  }

  @Override
  protected void onEventReceived(Event eventMessage) {
    super.onEventReceived(eventMessage);
    // Loading is dismissed for any 293 reply, but the preview opens only when the parsed bean is
    // non-null.
    if (eventMessage.type == 293) {
      BaseResultBean resultBean = (BaseResultBean) eventMessage.data;
      if (resultBean != null) {
        goToPreview();
      }
      dismissLoading();
    }
  }

  /**
   * Uses the text caches refreshed by the isAnyTextEmpty pass in onRightButtonIntercepted. The
   * male bean is added first, then the female, and the labels are read again here.
   */
  private void goToPreview() {
    maleBean.setName(maleName);
    maleBean.setMemo(maleMemo);
    femaleBean.setName(femaleName);
    femaleBean.setMemo(femaleMemo);
    List<ContributeSetBean> setBeanList = new ArrayList<>();
    setBeanList.add(maleBean);
    setBeanList.add(femaleBean);
    ContributeCoupleSetListBean listBean = new ContributeCoupleSetListBean();
    listBean.setList(setBeanList);
    listBean.setLabels(getLabels());
    String jsonData = listBean.toJSONString();
    ContributeCouplePreviewActivity.start(this, jsonData, 2);
  }
}
