/*
 * Lets the user pick a female and a male photo, enter a topic and labels, and submit them as a
 * couple avatar or couple wallpaper contribution. onCreate binds the layout, reads the contribute
 * type and sizes both image slots for that type. Each click handler records which slot is being
 * filled before it opens the picker, so onSuccess and onFileSelected know where the chosen image
 * goes. Submitting posts only the joined labels. When event 293 returns a result, openPreview
 * packs both paths, the topic and the labels into JSON for ContributeCouplePreviewActivity.
 */
package com.dorsalia.module.main.picture.ui.activity.contribute;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.dorsalia.lib.instrument.event.Event;
import com.dorsalia.lib.instrument.glide.GlideImageLoader;
import com.dorsalia.lib.instrument.graphics.Size;
import com.dorsalia.lib.instrument.http.callback.ResultCallback;
import com.dorsalia.lib.instrument.http.callback.EventCodedBeanCallback;
import com.dorsalia.lib.instrument.utils.AndroidUtils;
import com.dorsalia.lib.instrument.utils.StringUtils2;
import com.dorsalia.module.main.R;
import com.dorsalia.module.main.activity.contribute.ContributeCouplePreviewActivity;
import com.dorsalia.module.main.bean.BaseResultBean;
import com.dorsalia.module.main.bean.contribute.ContributeCoupleSingleImageListBean;
import com.dorsalia.module.main.bean.contribute.ContributeSingleImageBean;
import com.dorsalia.module.main.databinding.ContributeCouplePhotoEditActivityBinding;
import com.dorsalia.module.main.dialog.HintDialog;
import com.dorsalia.module.main.manager.ContributeRequestManager;
import com.dorsalia.module.main.picture.ui.fragment.contribute.ContributeCoupleEditLabelFragment;
import com.dorsalia.module.main.takephoto.model.TakePhotoResult;
import com.dorsalia.module.main.utils.CommonUtils;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ContributeCouplePhotoActivity extends ContributeBaseActivity {
  private EditText topicEdit;

  /**
   * True when the contribute type is 0. It picks the post call, the slot shape, the placeholders,
   * and whether a picked image goes through processAvatarPath or the size check.
   */
  private boolean isAvatar;
  private ContributeRequestManager uploadManager;

  /**
   * Holds both slots, female first, so updatePhotoViews can size them in one loop.
   */
  private List<ImageView> photoViews = new ArrayList<>();

  private int contributeType;

  /**
   * Set by the click handlers before the picker opens, and read later in onFileSelected to choose
   * the slot and path to fill.
   */
  private boolean maleSelected;

  private ImageView maleView;
  private ImageView femaleView;

  /**
   * Absolute paths of the chosen files; both must be non-empty before submitting is allowed (see
   * hasEmptyPath).
   */
  private String maleImagePath;
  private String femaleImagePath;

  private ContributeCouplePhotoEditActivityBinding binding;

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    ContributeCouplePhotoEditActivityBinding contributeCouplePhotoEditActivityBinding =
        (ContributeCouplePhotoEditActivityBinding)
            DataBindingUtil.setContentView(this, R.layout.contribute_couple_photo_edit_activity);
    this.binding = contributeCouplePhotoEditActivityBinding;
    contributeCouplePhotoEditActivityBinding.setHandler(this);
    ContributeCouplePhotoEditActivityBinding currentBinding =
        this.binding;
    this.femaleView = currentBinding.imageFemale;
    this.maleView = currentBinding.imageMale;

    this.topicEdit = currentBinding.etTopic;
    // Puts the cursor after any text the layout already holds.
    this.topicEdit.setSelection(this.topicEdit.getText().length());
    this.photoViews.add(this.femaleView);
    this.photoViews.add(this.maleView);
    this.uploadManager = ContributeRequestManager.getInstance();
    Intent intent = getIntent();
    this.contributeType = intent.getIntExtra("contribute_type", 0);
    // Any type other than 0, including a missing extra read as 0's alternative values, is treated
    // as wallpaper.
    this.isAvatar = this.contributeType == 0;
    updatePhotoViews();
    // Submit starts disabled because no photos are chosen yet; canSubmit turns it back on once
    // every check passes.
    setSubmitEnabled(false, this.binding.titleView);
  }

  public void clickSelectFemale(View v) {
    this.maleSelected = false;
    // Limits the picker to one image, which comes back through onSuccess.
    getTakePhotoProxy().pickMultiple(1);
  }

  public void clickSelectMale(View v) {
    this.maleSelected = true;
    getTakePhotoProxy().pickMultiple(1);
  }

  @Override
  protected void initLabelFragment() {
    super.initLabelFragment();
    FragmentManager fm = getSupportFragmentManager();
    FragmentTransaction ft = fm.beginTransaction();
    ft.add(R.id.wrapper_label, new ContributeCoupleEditLabelFragment());
    ft.commit();
  }

  @Override
  protected void onEventReceived(Event msg) {
    super.onEventReceived(msg);
    // 293 is the event code given to both label-post callbacks; only a non-null result opens the
    // preview, but loading is dismissed either way.
    if (msg.type == 293) {
      if (((BaseResultBean) msg.data) != null) {
        openPreview();
      }
      dismissLoading();
    }
  }

  @Override
  protected boolean onRightButtonIntercepted() {
    List<String> labels = getLabels();
    String topic = this.topicEdit.getText().toString().trim();
    // Checks run in the order labels, topic, photos; the first failure shows its message and
    // returns false, so nothing is posted.
    if (isLabelsInvalid(labels, true)) {
      return false;
    }
    if (isTopicInvalid(topic, true)) {
      return false;
    }
    if (hasEmptyPath()) {
      showLongToast(R.string.contribute_push_pic);
      return false;
    }
    if (this.isAvatar) {
      // Only the comma-joined labels are posted here; photos and topic reach the preview screen
      // through openPreview once event 293 arrives.
      this.uploadManager.postCoupleAvatarLabels(CommonUtils.joinWithComma(labels), new EventCodedBeanCallback<>(BaseResultBean.class, getEventHelper(), 293));
    } else {
      this.uploadManager.postCoupleWallpaperLabels(CommonUtils.joinWithComma(labels), new EventCodedBeanCallback<>(BaseResultBean.class, getEventHelper(), 293));
    }
    showLoading();
    return super.onRightButtonIntercepted();
  }

  private void openPreview() {
    String topic = this.topicEdit.getText().toString().trim();
    ContributeSingleImageBean male = new ContributeSingleImageBean();
    male.setMale(true);
    male.setImageUrl(this.maleImagePath);
    ContributeSingleImageBean female = new ContributeSingleImageBean();
    female.setMale(false);
    female.setImageUrl(this.femaleImagePath);
    // The list always holds the male entry first, then the female one.
    List<ContributeSingleImageBean> list = new ArrayList<>();
    list.add(male);
    list.add(female);
    ContributeCoupleSingleImageListBean totalImageBean = new ContributeCoupleSingleImageListBean();
    totalImageBean.setTopic(topic);
    totalImageBean.setList(list);
    totalImageBean.setLabels(getLabels());
    // The contribute type is passed along so the preview knows whether it shows avatars or
    // wallpapers.
    ContributeCouplePreviewActivity.start(
        this, totalImageBean.toJSONString(), this.contributeType);
  }

  @Override
  public void onSuccess(TakePhotoResult result) {
    super.onSuccess(result);
    String path = getImagePath(result);
    if (!StringUtils2.isEmpty(path)) {
      // Paths that isRepeatWork rejects are not processed here.
      if (!isRepeatWork(path)) {
        if (this.isAvatar) {
          processAvatarPath(this, path);
          return;
        }
        // For wallpapers a non-null size stops the image and is shown in a dialog as width*height,
        // for example 1080*1920.
        Size size = getRequiredSize(path);
        if (size != null) {
          HintDialog.create(this, getString(R.string.contribute_wallpaper_too_small_dialog_text, new Object[]{size.width + "*" + size.height}), null).show();
          return;
        }
        processPhotoPath(this, path);
      }
    }
  }

  @Override
  public void onFileSelected(File file) {
    // A null file leaves both slots and paths unchanged.
    if (file != null) {
      String selectImagePath = file.getAbsolutePath();
      if (this.maleSelected) {
        // CENTER_CROP replaces the placeholder scaling so the photo fills the sized slot.
        this.maleView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        GlideImageLoader.load(this, selectImagePath, this.maleView);
        this.maleImagePath = selectImagePath;
        return;
      }
      this.femaleView.setScaleType(ImageView.ScaleType.CENTER_CROP);
      GlideImageLoader.load(this, selectImagePath, this.femaleView);
      this.femaleImagePath = selectImagePath;
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Any request code that has a UCrop output is handled as a finished crop.
    if (resultCode == RESULT_OK) {
      // A missing output URI is ignored; otherwise its path goes to cropImage.
      Uri u = UCrop.getOutput(data);
      if (u != null) {
        cropImage(u.getPath());
      }
    }
  }

  private void updatePhotoViews() {
    int h;
    // Worked example for wallpaper: with w = 330 px, 330 / 0.5625 = 586.67, and the int cast gives
    // h = 586; for avatars h equals w.
    int w = AndroidUtils.dpToPx(this, 165.0f);
    // Avatars are square, wallpapers use a 9:16 frame.
    if (this.isAvatar) {
      h = (int) (((float) w) / 1.0f);
    } else {
      h = (int) (((float) w) / 0.5625f);
    }
    for (ImageView photo : this.photoViews) {
      // The existing layout params are changed in place, so the cast needs a parent that gives
      // margin layout params.
      ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) photo.getLayoutParams();
      lp.width = w;
      lp.height = h;
    }
    if (this.isAvatar) {
      this.femaleView.setImageResource(R.drawable.contribute_couple_avatar_bg_add_female);
      this.maleView.setImageResource(R.drawable.contribute_couple_avatar_bg_add_male);
      return;
    }
    this.femaleView.setImageResource(R.drawable.contribute_couple_wallpaper_bg_add_female);
    this.maleView.setImageResource(R.drawable.contribute_couple_wallpaper_bg_add_male);
  }

  @Override
  public boolean canSubmit(boolean alertToast) {
    boolean canSubmit = false;
    List<String> labels = getLabels();
    String topic = this.topicEdit.getText().toString().trim();
    if (!isLabelsInvalid(labels, alertToast) && !isTopicInvalid(topic, alertToast) && !hasEmptyPath()) {
      canSubmit = true;
    }
    setSubmitEnabled(canSubmit, this.binding.titleView);
    return canSubmit;
  }

  private boolean hasEmptyPath() {
    // Submitting needs both slots filled.
    return StringUtils2.isEmpty(this.maleImagePath) || StringUtils2.isEmpty(this.femaleImagePath);
  }
}
