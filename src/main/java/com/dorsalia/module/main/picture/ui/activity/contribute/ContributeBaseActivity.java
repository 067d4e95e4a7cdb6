package com.dorsalia.module.main.picture.ui.activity.contribute;

import com.dorsalia.module.main.utils.CommonUtils;
import android.app.Activity;

import androidx.annotation.NonNull;

import com.dorsalia.lib.instrument.graphics.Size;
import com.dorsalia.lib.instrument.utils.FileExUtils;
import com.dorsalia.module.main.R;
import com.dorsalia.module.main.bean.WallPaperStandardBean;
import com.dorsalia.module.main.content.base.TakePhotoBaseActivity;
import com.dorsalia.module.main.manager.AppConfig;
import com.dorsalia.module.main.picture.ui.fragment.contribute.ContributeCoupleEditLabelFragment;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.List;

/**
 * Subclasses receive the accepted image through onFileSelected, either directly or after
 * compression.
 */
public abstract class ContributeBaseActivity extends TakePhotoBaseActivity implements ContributeCoupleEditLabelFragment.LabelsListener {

  /**
   * A null file means compression produced nothing; a toast is shown and onFileSelected is not
   * called.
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
   * Returns the text after the last '/'. For example, "a/b.jpg" gives "b.jpg". Returns null for a
   * null path, a path without '/', or a path ending in '/'.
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

  protected void cropImage(@NonNull String path) {
    super.compressImage(path, takePhotoCallback);
  }

  /**
   * Images that pass isSquare but fail isSmallerThan300k are passed on as the original file,
   * without compression.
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
   * The path must contain '/' followed by a file name, because getFileName returns null otherwise.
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
   * The accepted aspect ratio depends on the screen: isHalfRatio on long screens, isPortrait916 on
   * others.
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
   * Returns the standard size if either side of the image is below it, and null if the image is
   * large enough. With the 720x1080 default, a 720x1000 image returns 720x1080.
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
   * Any label change reports false, and the return value is ignored.
   */
  @Override
  public void onLabelsChanged(List<String> labels) {
    canSubmit(false);
  }
}
