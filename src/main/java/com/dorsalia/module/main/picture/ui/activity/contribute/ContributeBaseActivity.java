/*
 * Shared base for contribution screens that turns a picked image path into a usable file and keeps
 * label and submit state. A subclass passes a path to processAvatarPath, processWallpaperPath or
 * processPhotoPath. Each one sends an image with accepted proportions either straight to
 * onFileSelected or through compression via cropImage and takePhotoCallback, or else starts a crop
 * whose result the subclass must feed back. onLabelsChanged and textWatcher both call the
 * subclass's canSubmit(false), and setSubmitEnabled colors the title's right text from colors.
 */
package com.dorsalia.module.main.picture.ui.activity.contribute;

import com.dorsalia.module.main.utils.CommonUtils;
import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.dorsalia.lib.instrument.graphics.Size;
import com.dorsalia.lib.instrument.utils.FileExUtils;
import com.dorsalia.lib.instrument.utils.StringUtils2;
import com.dorsalia.module.common.view.TitleView;
import com.dorsalia.module.main.R;
import com.dorsalia.module.main.bean.WallPaperStandardBean;
import com.dorsalia.module.main.content.base.TakePhotoBaseActivity;
import com.dorsalia.module.main.manager.AppConfig;
import com.dorsalia.module.main.picture.ui.fragment.contribute.ContributeCoupleEditLabelFragment;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.List;

public abstract class ContributeBaseActivity extends TakePhotoBaseActivity implements ContributeCoupleEditLabelFragment.LabelsListener {

  /**
   * Last list received through onLabelsChanged; null until one is reported.
   */
  private List<String> labels;

  /**
   * Index 0 colors the disabled right title text and index 1 the enabled one, as picked in
   * setSubmitEnabled.
   */
  private Integer[] colors = {
      R.color.c_999999,
      R.color.c_00D3FF
  };

  /**
   * Receives the result of the compression started by cropImage. A null file means compression
   * failed, so only a toast is shown and onFileSelected is not reached.
   */
  TakePhotoBaseActivity.CompressCallback takePhotoCallback = new CompressCallback() {
    @Override
    public void onCompressFinished(File compressedFile) {
      if (compressedFile != null) {
        onFileSelected(compressedFile);
      } else {
        showLongToast(R.string.title_process_secret_picture_fail);
      }
    }
  };

  public abstract void onFileSelected(File file);


  public abstract boolean canSubmit(boolean b);

  /**
   * Returns the text after the last slash: "/a/b.jpg" gives "b.jpg", while "/a/" (nothing after
   * the slash) and "b.jpg" (no slash) both give null.
   */
  private String getFileName(String pathandname) {
    if (pathandname == null) {
      return null;
    }

    int start = pathandname.lastIndexOf("/");
    int end = pathandname.length();
    if (start != -1 && start + 1< end) {
      return pathandname.substring(start + 1);
    } else {
      return null;
    }

  }

  /**
   * Compresses rather than crops: the path goes to the parent's compressImage, and the result
   * comes back through takePhotoCallback.
   */
  protected void cropImage(@NonNull String path) {
    super.compressImage(path, takePhotoCallback);
  }

  /**
   * Square images that isSmallerThan300k accepts are compressed first, and other square ones are
   * used as they are. Non-square images go to a square crop, and a missing file there is only
   * logged.
   */
  protected void processAvatarPath(Activity activity, String path) {
    if (isSquare(path)) {
      if (isSmallerThan300k(path)) {
        cropImage(path);
      } else {
        onFileSelected(new File(path));
      }
    } else {
      try {
        startCropSquare(activity, path);
      } catch (FileNotFoundException e) {
        e.printStackTrace();
      }
    }
  }


  /**
   * Toasts for and flags images whose file name starts with elf_set_source, so callers can stop
   * before any processing.
   */
  protected boolean isRepeatWork(String path) {
    boolean isRepeat = false;
    String fileName = getFileName(path);
    if (fileName.startsWith("elf_set_source")) {
      showLongToast(R.string.contribute_error_repeat_work);
      isRepeat = true;
    }
    return isRepeat;
  }


  /**
   * Same three-way choice as processAvatarPath, using isLandscapeRatio, isWithin500k and a
   * fixed-ratio crop.
   */
  protected void processWallpaperPath(Activity activity, String path) {
    if (isLandscapeRatio(path)) {
      if (isWithin500k(path)) {
        cropImage(path);
      } else {
        onFileSelected(new File(path));
      }
    } else {
      try {
        startCropFixed(activity, path);
      } catch (FileNotFoundException e) {
        e.printStackTrace();
      }
    }
  }


  /**
   * The accepted ratio depends on the device: long screens need isHalfRatio and others
   * isPortrait916. Images that fail go to a portrait crop.
   */
  protected void processPhotoPath(Activity activity, String path) {

    boolean isLongScreen = CommonUtils.isLongScreen(activity);
    boolean ratioOk;
    if (isLongScreen) {
      ratioOk = isHalfRatio(path);
    } else {
      ratioOk = isPortrait916(path);
    }


    if (ratioOk) {
      if (isWithinMaxSize500(path)) {
        cropImage(path);
      } else {
        onFileSelected(new File(path));
      }
    } else {
      try {
        startCropPortrait(activity, path);
      } catch (FileNotFoundException e) {
        e.printStackTrace();
      }
    }

  }

  /**
   * Returns the standard size when the image is smaller in either dimension, else null. Without a
   * configured standard it uses 720x1080: a 720x1000 image gives Size(720, 1080), while 800x1200
   * gives null.
   */
  protected Size getRequiredSize(String path) {
    Size pictureSize = com.dorsalia.lib.instrument.utils.BitmapUtils.getImageSize(path);
    int pictureWidth = pictureSize.width;
    int pictureHeight = pictureSize.height;

    WallPaperStandardBean bean = AppConfig.getInstance().getWallpaperStandardSize();
    int standardHeight;
    int standardWidth;
    if (bean != null) {
      standardHeight = bean.getStandardHeight();
      standardWidth = bean.getStandardWidth();
    } else {
      standardHeight = 1080;
      standardWidth = 720;
    }
    if (pictureWidth < standardWidth || pictureHeight < standardHeight) {
      return new Size(standardWidth, standardHeight);
    } else {
      return null;
    }
  }

  /**
   * Stores the new list and lets the subclass re-evaluate submission; the return value of
   * canSubmit is ignored.
   */
  @Override
  public void onLabelsChanged(List<String> labels) {
    this.labels = labels;
    canSubmit(false);
  }

  protected List<String> getLabels() {
    return labels;
  }

  /**
   * Hook for subclasses that host the label fragment; runs once the content view is set.
   */
  protected void initLabelFragment() {
  }

  /**
   * The label fragment hook runs only after the parent's own content setup.
   */
  @Override
  protected void onContentReady() {
    super.onContentReady();
    initLabelFragment();
  }

  protected void setSubmitEnabled(boolean enable, TitleView titleView) {
    titleView.setRightTextColor(ContextCompat.getColor(this, enable ? colors[1] : colors[0]));
  }

  /**
   * Returns true when the labels are invalid: null or fewer than 3. For example, 2 labels give
   * true and 3 give false. The toast shows only when isToastNow.
   */
  protected boolean isLabelsInvalid(List<String> labels, boolean isToastNow) {
    if (labels == null || labels.size() < 3) {
      if (isToastNow) {
        showLongToast(R.string.contribute_tag_least_count);
      }
      return true;
    }
    return false;
  }

  /**
   * Returns true for an empty topic, showing the toast only when isToastNow.
   */
  protected boolean isTopicInvalid(String topic, boolean isToastNow) {
    if (StringUtils2.isEmpty(topic)) {
      if (isToastNow) {
        showLongToast(R.string.contribute_topic_is_null);
      }
      return true;
    }
    return false;
  }

  /**
   * Attach to fields whose edits should re-check submission; only afterTextChanged does anything.
   */
  protected TextWatcher textWatcher = new TextWatcher() {

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
      canSubmit(false);
    }
  };
}
