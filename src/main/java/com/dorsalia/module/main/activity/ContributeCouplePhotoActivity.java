/*
 * Collects a male image, a female image, a topic and labels for a couple avatar (type 0) or couple
 * wallpaper contribution, then submits the labels and opens a preview. Each pick button sets
 * isMale and opens the image picker. The picked path passes the checks in onSuccess and goes on to
 * base-class processing, and handleProcessedFile stores the result in the slot that isMale
 * selects. refreshSubmitState and onSubmit share the same checks. onSubmit posts the labels, and
 * the reply, event 293, triggers openPreview, which packs both images into JSON for the preview
 * screen.
 */
package com.dorsalia.module.main.activity;

import com.dorsalia.module.main.utils.CommonUtils;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentTransaction;

import com.dorsalia.lib.instrument.event.Event;
import com.dorsalia.lib.instrument.graphics.Size;
import com.dorsalia.lib.instrument.utils.AndroidUtils;
import com.dorsalia.lib.instrument.utils.StringUtils2;
import com.dorsalia.module.main.R;
import com.dorsalia.module.main.activity.contribute.ContributeCouplePreviewActivity;
import com.dorsalia.module.main.bean.BaseResultBean;
import com.dorsalia.module.main.bean.contribute.ContributeCoupleSingleImageListBean;
import com.dorsalia.module.main.bean.contribute.ContributeSingleImageBean;
import com.dorsalia.module.main.databinding.ContributeCouplePhotoEditActivityBinding;
import com.dorsalia.module.main.dialog.HintDialog;
import com.dorsalia.module.main.fragment.contribute.ContributeCoupleEditLabelFragment;
import com.dorsalia.module.main.manager.ContributeManager;
import com.dorsalia.module.main.takephoto.model.TakePhotoResult;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ContributeCouplePhotoActivity extends ContributeBaseActivity {
  private int contributeType;
  /**
   * Derived once in onCreate: only type 0 counts as avatar, and every other type is laid out and
   * checked as wallpaper.
   */
  private boolean isAvatar;
  /**
   * Set by the pick button that was last tapped, and read when a processed file arrives, to choose
   * which slot it fills.
   */
  private boolean isMale;
  private EditText topicEdit;
  private ImageView femaleImageView;
  private ImageView maleImageView;
  private List<ImageView> imageViews = new ArrayList<>();
  private String femaleImageUrl;
  private String maleImageUrl;
  private ContributeManager contributeManager;
  private ContributeCouplePhotoEditActivityBinding binding;

  /**
   * Both images are required, so an empty path in either slot blocks submission.
   */
  private boolean hasMissingImage() {
    return StringUtils2.isEmpty(maleImageUrl) || StringUtils2.isEmpty(femaleImageUrl);
  }

  private void updateImageLayout() {
    int w = AndroidUtils.dpToPx(this, 165);
    // The width is 165 dp in pixels. Avatars are square, and wallpapers get height = width * 16 /
    // 9; at 495 px wide that gives 880 px.
    int h = (int) (w / (isAvatar ? (float) 1.0 : (float) 9 / 16));
    // Both image views get the same size. This runs from onCreate, before the first layout pass,
    // so the changed params apply when the views are first measured.
    for (ImageView imageView : imageViews) {
      ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) imageView.getLayoutParams();
      layoutParams.width = w;
      layoutParams.height = h;
    }
    if (isAvatar) {
      femaleImageView.setImageResource(R.drawable.contribute_couple_avatar_bg_add_female);
      maleImageView.setImageResource(R.drawable.contribute_couple_avatar_bg_add_male);
    } else {
      femaleImageView.setImageResource(R.drawable.contribute_couple_wallpaper_bg_add_female);
      maleImageView.setImageResource(R.drawable.contribute_couple_wallpaper_bg_add_male);
    }
  }

  private void openPreview() {
    String topic = topicEdit.getText().toString().trim();
    ContributeSingleImageBean maleImageBean = new ContributeSingleImageBean();
    maleImageBean.setMale(true);
    maleImageBean.setImageUrl(maleImageUrl);
    ContributeSingleImageBean femaleImageBean = new ContributeSingleImageBean();
    femaleImageBean.setMale(false);
    femaleImageBean.setImageUrl(femaleImageUrl);
    // The male entry is added first and the female second, and each carries its own male flag.
    List<ContributeSingleImageBean> pairList = new ArrayList<>();
    pairList.add(maleImageBean);
    pairList.add(femaleImageBean);
    ContributeCoupleSingleImageListBean singleImageListBean = new ContributeCoupleSingleImageListBean();
    singleImageListBean.setTopic(topic);
    singleImageListBean.setList(pairList);
    singleImageListBean.setLabels(getTagList());
    ContributeCouplePreviewActivity.start(this, singleImageListBean.toJSONString(), contributeType);
  }

  @Override
  public boolean refreshSubmitState(boolean isPrompt) {
    List<String> tagList = getTagList();
    String topic = topicEdit.getText().toString().trim();
    // validateTagCount returns true on failure, as onSubmit also treats it. Short-circuiting means
    // the topic check, and its prompt, run only once the tags pass. Submit is enabled only when
    // tags, topic and both images are all valid.
    boolean enable =
        !validateTagCount(tagList, isPrompt) && !isTopicEmpty(topic, isPrompt) && !hasMissingImage();
    updateRightTextColor(enable, binding.titleView);
    return enable;
  }

  @Override
  public void onSuccess(TakePhotoResult result) {
    super.onSuccess(result);
    String path = getImagePath(result);
    if (StringUtils2.isEmpty(path)) {
      return;
    }
    // A path that is empty or judged repeated by isElfSourceRepeated is dropped, and neither slot
    // changes.
    if (isElfSourceRepeated(path)) {
      return;
    }
    if (isAvatar) {
      handleImageSource(this, path);
    } else {
      // A non-null size means the wallpaper is too small. The dialog shows that size formatted as
      // width*height, and the image is not processed.
      Size size = getRequiredSize(path);
      if (size != null) {
        String msg = getString(R.string.contribute_wallpaper_too_small_dialog_text,
            size.width + "*" + size.height);
        HintDialog.create(this, msg, null).show();
        return;
      }
      handleSizedSource(this, path);
    }
  }

  @Override
  public void handleProcessedFile(File processedFile) {
    if (processedFile != null) {
      String imagePath = processedFile.getAbsolutePath();
      // Only the slot being filled switches to CENTER_CROP, so the other slot keeps its
      // placeholder scaling until it gets an image.
      if (!isMale) {
        femaleImageView.setScaleType(ScaleType.CENTER_CROP);
      } else {
        maleImageView.setScaleType(ScaleType.CENTER_CROP);
      }
      com.dorsalia.lib.instrument.glide.GlideImageLoader.load(this, imagePath, isMale ? maleImageView : femaleImageView);
      if (isMale) {
        maleImageUrl = imagePath;
      } else {
        femaleImageUrl = imagePath;
      }
    }
  }

  @Override
  protected void initFragments() {
    super.initFragments();
    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
    transaction.add(R.id.wrapper_label, ContributeCoupleEditLabelFragment.newInstance());
    transaction.commit();
  }

  @Override
  protected void onEventReceived(Event event) {
    super.onEventReceived(event);
    switch (event.type) {
      case 293:
        BaseResultBean resultBean = (BaseResultBean) event.data;
        // A null result skips the preview, but loading is dismissed in both cases.
        if (resultBean != null) {
          openPreview();
        }
        dismissLoading();
        break;
      default:
        break;
    }
  }

  @Override
  protected boolean onSubmit() {
    List<String> tagList = getTagList();
    String topic = topicEdit.getText().toString().trim();
    // The checks run in order and the first failure returns false. Tag and topic failures prompt
    // through their checks, and a missing image shows a toast.
    if (validateTagCount(tagList, true)) {
      return false;
    }
    if (isTopicEmpty(topic, true)) {
      return false;
    }
    if (hasMissingImage()) {
      showToast(R.string.contribute_push_pic);
      return false;
    }
    // Avatar and wallpaper labels go to different requests, both joined with commas and both
    // answered as event 293.
    if (isAvatar) {
      contributeManager.submitAvatarLabels(CommonUtils.joinWithComma(tagList),
          new com.dorsalia.lib.instrument.http.callback.EventCodedBeanCallback<>(BaseResultBean.class, getRequestHelper(), 293));
    } else {
      contributeManager.submitWallpaperLabels(CommonUtils.joinWithComma(tagList),
          new com.dorsalia.lib.instrument.http.callback.EventCodedBeanCallback<>(BaseResultBean.class, getRequestHelper(), 293));
    }
    // The spinner stays up until event 293 arrives.
    showLoading();
    return super.onSubmit();
  }

  public void clickSelectFemale(View view) {
    // isMale has to be set before the picker opens, because the result handlers read it to choose
    // a slot.
    isMale = false;
    getImagePicker().open(1);
  }

  public void clickSelectMale(View view) {
    isMale = true;
    getImagePicker().open(1);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (resultCode != RESULT_OK) {
      return;
    }
    // UCrop.getOutput reads the cropped image's Uri from the result intent. When it is null,
    // neither slot changes.
    Uri uri = UCrop.getOutput(data);
    if (uri != null) {
      String path = uri.getPath();
      processPhotoPath(path);
    }
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    binding =
        DataBindingUtil.setContentView(this, R.layout.contribute_couple_photo_edit_activity);
    binding.setHandler(this);
    femaleImageView = binding.femaleImage;
    maleImageView = binding.maleImage;
    topicEdit = binding.topicEdit;
    // Puts the cursor after any preset topic text.
    topicEdit.setSelection(topicEdit.getText().length());
    imageViews.add(femaleImageView);
    imageViews.add(maleImageView);
    contributeManager = ContributeManager.getInstance();
    contributeType = getIntent().getIntExtra("contribute_type", 0);
    isAvatar = contributeType == 0;
    updateImageLayout();
    // The submit action starts disabled until refreshSubmitState reports all fields valid.
    updateRightTextColor(false, binding.titleView);
  }
}
