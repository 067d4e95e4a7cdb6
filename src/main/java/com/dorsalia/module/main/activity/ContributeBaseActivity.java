/*
 * Shared base for contribution screens that take a picked image through size checks, then cropping
 * or processing, into the subclass's handleProcessedFile. The handle methods choose one of three
 * outcomes per path: pass the file straight on, run it through processPhoto with photoCallback, or
 * crop it. Tag selection and text edits both call refreshSubmitState(false). The validators return
 * true when input is missing or too short, optionally showing a toast.
 */
package com.dorsalia.module.main.activity;

import com.dorsalia.module.main.utils.CommonUtils;
import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.dorsalia.lib.instrument.graphics.Size;
import com.dorsalia.lib.instrument.utils.BitmapUtils;
import com.dorsalia.lib.instrument.utils.StringUtils2;
import com.dorsalia.module.common.view.TitleView;
import com.dorsalia.module.main.R;
import com.dorsalia.module.main.bean.WallPaperStandardBean;
import com.dorsalia.module.main.content.base.TakePhotoBaseActivity;
import com.dorsalia.module.main.fragment.contribute.ContributeCoupleEditLabelFragment;
import com.dorsalia.module.main.manager.FeedbackManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.List;

public abstract class ContributeBaseActivity extends TakePhotoBaseActivity
    implements ContributeCoupleEditLabelFragment.TagSelectListener{

  private List<String> tagList;

  /**
   * A null processed file means processing failed, so only a toast is shown and
   * handleProcessedFile is not called.
   */
  TakePhotoCallback photoCallback = new TakePhotoCallback() {
    @Override
    public void onPhotoProcessed(File processedPicture) {
      if (processedPicture != null) {
        handleProcessedFile(processedPicture);
      } else {
        showToast(R.string.title_process_secret_picture_fail);
      }
    }
  };

  /**
   * Returns the part after the last slash, or null for null input, a path without a slash, or one
   * ending in a slash. Example: a/b.jpg gives lastIndexOf 1 and ++index 2, which is below 7, so
   * b.jpg. dir/ gives index 4, not below length 4, so null.
   */
  private String getFileName(String pathWithFileName) {
    if (pathWithFileName == null) {
      return null;
    }
    int len = pathWithFileName.length();
    int index = pathWithFileName.lastIndexOf("/");
    if (index >= 0 && ++index < len) {
      return pathWithFileName.substring(index);
    } else {
      return null;
    }
  }

  /**
   * @param photoPath 图片路径
   */
  protected void processPhotoPath(@NonNull String photoPath) {
    super.processPhoto(photoPath, photoCallback);
  }

  protected void updateRightTextColor(boolean enable, TitleView titleView) {
    titleView.setRightTextColor(ContextCompat.getColor(this, enable ? colors[1] : colors[0]));
  }

  public abstract boolean refreshSubmitState(boolean needToast);

  private Integer[] colors = {
      R.color.c_999999,
      R.color.c_00D3FF
  };

  public abstract void handleProcessedFile(File imageFile);

  /**
   * Size-valid images are either processed or passed on directly, depending on needProcessImage;
   * others go to cropImage. A FileNotFoundException from cropImage is only printed, and no further
   * callback follows.
   */
  protected void handleImageSource(Activity activity, String path) {
    if (isImageSizeValid(path)) {
      if (needProcessImage(path)) {
        processPhotoPath(path);
      } else {
        handleProcessedFile(new File(path));
      }
    } else {
      try {
        cropImage(activity, path);
      } catch (FileNotFoundException e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * Relies on getFileName returning a name, so path needs text after its last slash. A name
   * starting with elf_set_source counts as a repeat and shows a toast.
   */
  protected boolean isElfSourceRepeated(String path) {
    boolean startWithElfSetSource = getFileName(path).startsWith("elf_set_source");
    if (startWithElfSetSource) {
      showToast(R.string.contribute_error_repeat_work);
    }
    return startWithElfSetSource;
  }

  /**
   * Returns true when tags are null or fewer than three: two tags return true and three return
   * false.
   */
  protected boolean validateTagCount(List<String> tags, boolean isToastNow) {
    boolean errorFlag = false;
    if (tags != null) {
      if (tags.size() < 3) {
        errorFlag = true;
      }
    }
    if (tags == null || errorFlag) {
      if (isToastNow) {
        showToast(R.string.contribute_tag_least_count);
      }
      return true;
    }
    return false;
  }

  protected void handleSourceWithTypeCheck(Activity activity, String path) {
    if (isSourceSizeValid(path)) {
      if (needProcessSource(path)) {
        processPhotoPath(path);
      } else {
        handleProcessedFile(new File(path));
      }
    } else {
      try {
        cropSource(activity, path);
      } catch (FileNotFoundException e1) {
        e1.printStackTrace();
      }
    }
  }

  protected boolean isTopicEmpty(String topic, boolean isToastNow) {
    if (StringUtils2.isEmpty(topic)) {
      if (isToastNow) {
        showToast(R.string.contribute_topic_is_null);
      }
      return true;
    }
    return false;
  }

  /**
   * Long screens use the long-screen size check and others the normal one. Both branches then
   * process, pass on, or crop through cropWallpaper in the same way.
   */
  protected void handleSizedSource(Activity activity, String path) {
    if (CommonUtils.isLongScreen(activity)) {
      if (isLongScreenWallpaperSizeValid(path)) {
        if (needProcessWallpaper(path)) {
          processPhotoPath(path);
        } else {
          handleProcessedFile(new File(path));
        }
      } else {
        try {
          cropWallpaper(activity, path);
        } catch (FileNotFoundException e1) {
          e1.printStackTrace();
        }
      }
    } else {
      if (isWallpaperSizeValid(path)) {
        if (needProcessWallpaper(path)) {
          processPhotoPath(path);
        } else {
          handleProcessedFile(new File(path));
        }
      } else {
        try {
          cropWallpaper(activity, path);
        } catch (FileNotFoundException e1) {
          e1.printStackTrace();
        }
      }
    }
  }

  /**
   * Returns null when the image already meets the standard in both dimensions, otherwise the
   * required size. The standard is 720x1080 unless FeedbackManager supplies one. With the default,
   * a 1080x1920 image gives null, and a 700x2000 image fails on width and gives Size(720, 1080).
   */
  protected Size getRequiredSize(String imagePath) {
    Size realSize = BitmapUtils.getImageSize(imagePath);
    int realWidth = realSize.width;
    int realHeight = realSize.height;
    int varCheckWidth = 720;
    int varCheckHeight = 1080;
    WallPaperStandardBean bean = FeedbackManager.getInstance().getWallPaperStandardBean();
    if (bean != null) {
      varCheckHeight = bean.getStandardHeight();
      varCheckWidth = bean.getStandardWidth();
    }
    if (realWidth >= varCheckWidth && realHeight >= varCheckHeight) {
      return null;
    } else {
      return new Size(varCheckWidth, varCheckHeight);
    }
  }

  protected List<String> getTagList() {
    return tagList;
  }

  /**
   * The stored list is later returned by getTagList; the refresh passes false so no toast appears
   * while the user is still choosing.
   */
  @Override
  public void onTagsSelected(List<String> selectedTags) {
    this.tagList = selectedTags;
    refreshSubmitState(false);
  }

  protected TextWatcher textWatcher = new TextWatcher() {

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
      refreshSubmitState(false);
    }
  };

}
