/*
 * Base activity for screens that pick or shoot a photo, check its shape and crop it with UCrop. A
 * capture helper is built on first use through PermissionBuilder; it follows the activity's
 * onCreate, onSaveInstanceState and onDestroy, and it reports back through onSuccess, onFailure
 * and onCancel. Permission checks go through invoke, and a request left waiting is kept in
 * pendingRequest until onRequestPermissionsResult passes it to PermissionManager. onCreate also
 * creates the crop directories and a single set of crop options that every crop reuses.
 */
package com.dorsalia.module.main.content.base;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dorsalia.lib.instrument.clock.TimeUtils;
import com.dorsalia.lib.instrument.graphics.Size;
import com.dorsalia.lib.instrument.utils.BitmapUtils;
import com.dorsalia.lib.instrument.utils.FileExUtils;
import com.dorsalia.lib.instrument.utils.ToastUtils;
import com.dorsalia.lib.log.Logger;
import com.dorsalia.module.main.R;
import com.dorsalia.module.main.takephoto.app.TakePhotoCallback;
import com.dorsalia.module.main.takephoto.app.TakePhotoImpl;
import com.dorsalia.module.main.takephoto.model.PendingRequest;
import com.dorsalia.module.main.takephoto.model.PermissionUtils;
import com.dorsalia.module.main.takephoto.model.TImage;
import com.dorsalia.module.main.takephoto.model.TakePhotoResult;
import com.dorsalia.module.main.takephoto.permission.PermissionBuilder;
import com.dorsalia.module.main.takephoto.permission.PermissionCallback;
import com.dorsalia.module.main.takephoto.permission.PermissionManager;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.io.FileNotFoundException;

public abstract class TakePhotoBaseMvpActivity<T extends BasePresenter, E extends BaseView>
    extends BaseMvpActivity<T, E> implements TakePhotoCallback.ResultCallback, PermissionCallback {

  /**
   * Name of the subdirectory under the app's internal files directory that initCropEnvironment
   * creates as tempDirPath.
   */
  private String cacheDirName = "compress";
  private String tempDirPath;

  /**
   * Directory that receives crop output files; it is set in onCreate, so createTempUri depends on
   * onCreate having run.
   */
  private File themeDir;
  private TakePhotoCallback takePhoto = null;
  /**
   * Set only when a permission check answers WAIT, and read back when the permission result
   * arrives.
   */
  private PendingRequest pendingRequest;
  private UCrop.Options cropOptions;

  /**
   * 检测图片宽高比是否在 ratio ± offset 范围内
   *
   * @param filePath 文件路径
   */
  private boolean isImageRatioInRange(String filePath, float ratio, float offset) {
    Size size = BitmapUtils.getImageSize(filePath);
    int width = size.width;
    int height = size.height;
    // Non-positive dimensions return false, which also avoids dividing by zero.
    if (height > 0 && width > 0) {
      float imageRatio = (float) width / height;
      Logger.logInfo("test_ratio_img:", imageRatio);
      // Both bounds are inclusive: with ratio 1 and offset 0.13, a 1000x1100 image gives 0.909 and
      // passes, while a 1080x1350 image gives 0.8 and fails.
      return imageRatio <= ratio + offset
          && imageRatio >= ratio - offset;
    }
    return false;
  }

  /**
   * 检测是否为近似方形图片
   *
   * @param filePath 文件路径
   */
  protected boolean isNearSquareImage(String filePath) {
    float ratio = 1;
    float offset = 0.13f;
    return isImageRatioInRange(filePath, ratio, offset);
  }

  /**
   * 检测是否为屏幕比例图片
   *
   * @param filePath 文件路径
   */
  protected boolean isScreenRatioImage(String filePath) {
    Point point = new Point();
    // getRealSize includes the system bar areas, so the ratio is that of the full physical display
    // in its current orientation.
    getWindowManager().getDefaultDisplay().getRealSize(point);
    int width = point.x;
    int height = point.y;
    // Width over height, the same order isImageRatioInRange uses: a 1080x2400 display gives 0.45
    // and accepts images from 0.44 to 0.46.
    float ratio = width * 1f / height;
    float offset = 0.01f;
    Logger.logInfo("test_ratio:", ratio);

    return isImageRatioInRange(filePath, ratio, offset);
  }

  private void initCropEnvironment() {
    themeDir = new File(this.getFilesDir(), "qq_theme");
    tempDirPath = this.getFilesDir() + File.separator + cacheDirName;
    FileExUtils.ensureDir(themeDir);
    FileExUtils.ensureDir(tempDirPath);

    // The options are built once and kept, so later calls here only ensure the directories exist.
    if (cropOptions == null) {
      cropOptions = new UCrop.Options();
      // 隐藏底部工具栏
      cropOptions.setHideBottomControls(true);
      cropOptions.setAllowedGestures(1, 0, 3);
      cropOptions.setStatusBarColor(Color.GRAY);
      // 设置toolbar颜色
      cropOptions.setToolbarColor(Color.BLACK);
      //设置是否展示矩形裁剪框
      cropOptions.setShowCropFrame(false);
      // 设置是否显示裁剪网格
      cropOptions.setShowCropGrid(false);
      cropOptions.setExtraIsShowAspectView(false);
    }
  }

  private void startCrop(Activity activity, String filePath, int ratioX, int ratioY)
      throws FileNotFoundException {
    File sourceFile = new File(filePath);
    // A missing source file reaches the caller as FileNotFoundException before UCrop is started.
    if (!FileExUtils.exists(sourceFile)) {
      throw new FileNotFoundException("image file is null");
    }
    Uri sourceUri = Uri.fromFile(sourceFile);
    Uri targetUri = this.createTempUri();
    // This is the shared options object, so the quality and format set below stay set for every
    // later crop as well.
    UCrop.Options options = getCropOptions();
    // 设置图片输出质量
    options.setCompressionQuality(100);
    // 图片输出类型
    options.setCompressionFormat(Bitmap.CompressFormat.PNG);
    // The ratio is passed as two integers, so callers may pass raw pixel sizes such as 1080 and
    // 2400.
    UCrop.of(sourceUri, targetUri)
        .withAspectRatio(ratioX, ratioY)
        .withOptions(options)
        .start(activity);
  }

  protected Uri createTempUri() {
    // Names the file after the current timestamp, so crops made at different times get different
    // files.
    return Uri.fromFile(new File(themeDir, "tmp_" + TimeUtils.timestamp() + ".jpeg"));
  }

  protected String getResultPath(TakePhotoResult result) {
    // Null when either the result or its image is missing.
    TImage iuResult = result == null ? null : result.getImage();

    return iuResult != null ? iuResult.getPath() : null;
  }

  @Override
  public void onFailure(TakePhotoResult result, String info) {
    ToastUtils.show(R.string.take_photo_fail);
    this.onTakeFailure(result, info);
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The helper is created here, before the crop environment, and is given the saved state
    // bundle.
    this.getTakePhoto().onCreate(savedInstanceState);
    //初始化裁剪集成
    this.initCropEnvironment();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    this.getTakePhoto().onDestroy();
  }

  @Override
  public void onRequestPermissionsResult(
      int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    PermissionManager.TPermissionType type =
        PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
    // Passes in the request saved by invoke so the permission outcome can be applied to it.
    PermissionManager.handlePermissionsResult(getResources(), type, pendingRequest, this);
  }

  //保存Bundle数据
  @Override
  protected void onSaveInstanceState(Bundle outState) {
    // The helper writes its state into the bundle before the superclass saves the rest.
    this.getTakePhoto().onSaveInstanceState(outState);
    super.onSaveInstanceState(outState);
  }

  protected TakePhotoCallback getTakePhoto() {
    if (takePhoto == null) {
      PermissionBuilder build = PermissionBuilder.of(this);
      // Created on first use, so any lifecycle method may be the first caller; the cast relies on
      // bind returning an object that implements TakePhotoCallback.
      takePhoto = (TakePhotoCallback) build.bind(new TakePhotoImpl(this, this));
    }

    return takePhoto;
  }

  @Override
  public void onSuccess(TakePhotoResult result) {
  }

  @Override
  public void onCancel() {
  }

  /**
   * Hook called after the failure toast in onFailure; it does nothing by default.
   */
  protected void onTakeFailure(TakePhotoResult result, String info) {
  }

  @Override
  public PermissionManager.TPermissionType invoke(PendingRequest request) {
    PermissionManager.TPermissionType result =
        PermissionManager.checkPermission(PermissionUtils.of(this), request.getMethod());
    // Only a WAIT result is remembered; granted or denied results leave pendingRequest unchanged.
    if (PermissionManager.TPermissionType.WAIT.equals(result)) {
      this.pendingRequest = request;
    }

    return result;
  }

  protected UCrop.Options getCropOptions() {
    return this.cropOptions;
  }

  /**
   * 拍摄照片截取屏幕比例
   *
   * @param activity 传入Activity对象
   * @param filePath 文件路径
   */
  protected void startCropWithScreenRatio(Activity activity, String filePath)
      throws FileNotFoundException {
    Point point = new Point();
    getWindowManager().getDefaultDisplay().getRealSize(point);
    // Uses the display's pixel size as the aspect ratio, for example 1080 by 2400, so the crop
    // frame matches the shape of the screen.
    startCrop(activity, filePath, point.x, point.y);
  }
}
