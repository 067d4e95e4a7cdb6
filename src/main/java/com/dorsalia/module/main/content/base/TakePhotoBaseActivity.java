/*
 * Base activity for taking or choosing photos and then cropping or compressing them. onCreate
 * builds a photo helper wrapped by PermissionBuilder and forwards saved state to it. It then
 * creates two folders under the app files directory and default UCrop options; onSaveInstanceState
 * and onDestroy forward to the same helper. A permission check that must wait stores its request
 * so onRequestPermissionsResult can hand it to PermissionManager. Crop helpers launch UCrop with
 * set aspect ratios, compressImage runs Luban behind the loading dialog, and ratio and size checks
 * test a chosen image.
 */
package com.dorsalia.module.main.content.base;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dorsalia.lib.instrument.clock.TimeUtils;
import com.dorsalia.lib.instrument.graphics.Size;
import com.dorsalia.lib.instrument.utils.BitmapUtils;
import com.dorsalia.lib.instrument.utils.FileExUtils;
import com.dorsalia.lib.instrument.utils.StringUtils2;
import com.dorsalia.lib.instrument.utils.ToastUtils;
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
import com.dorsalia.module.main.utils.CommonUtils;
import com.dorsalia.module.main.utils.ImageUtils;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

import java.io.File;
import java.io.FileNotFoundException;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public abstract class TakePhotoBaseActivity extends BaseActivity implements TakePhotoCallback.ResultCallback, PermissionCallback {

    /**
     * Built lazily by getTakePhotoProxy and reused for the activity's lifetime.
     */
    private TakePhotoCallback takePhotoProxy = null;
    /**
     * Single shared options object. startCrop sets quality and format on it each time, so those
     * settings persist between crops.
     */
    private UCrop.Options cropOptions;
    /**
     * Set only when invoke gets WAIT, then passed to PermissionManager when the permission result
     * arrives.
     */
    private PendingRequest pendingPermissionRequest;
    /**
     * Folder under the files directory that holds the temporary crop outputs.
     */
    private File photoDir;
    /**
     * Target folder for Luban output, under the files directory.
     */
    private String cacheDirPath;
    private String compressDirName = "compress";

    @Override
    public PermissionManager.TPermissionType invoke(PendingRequest request) {
        // WAIT means the outcome is not known yet. The request is kept so
        // onRequestPermissionsResult can resume it; other outcomes are only returned.
        PermissionManager.TPermissionType permissionType =
                PermissionManager.checkPermission(PermissionUtils.of(this), request.getMethod());

        if (PermissionManager.TPermissionType.WAIT.equals(permissionType)) {
            pendingPermissionRequest = request;
        }
        return permissionType;
    }

    private boolean isImageSizeWithin(String imagePath, int sizeKb) {
        return CommonUtils.checkFileSize(sizeKb, imagePath);
    }

    private boolean isAspectRatioMatch(String imagePath, float ratio, float tolerance) {
        Size fileSize = BitmapUtils.getImageSize(imagePath);
        int width = fileSize.width;
        int height = fileSize.height;
        // Dimensions of zero or less count as no match, which also avoids dividing by zero.
        if (height <= 0 || width <= 0) {
            return false;
        }
        float aspect = width * 1.0F / (height * 1.0F);
        float min = ratio - tolerance;
        float max = ratio + tolerance;
        // The range is inclusive. Example: 1080 by 1920 gives 0.5625, which passes isPortrait916
        // with range 0.5125–0.6125 but fails isHalfRatio with range 0.45–0.55.
        if (aspect > max || aspect < min) {
            return false;
        }
        return true;
    }

    private void initCacheDirs() {
        // Both folders are ensured on every call, but the crop options are built only the first
        // time.
        photoDir = new File(getFilesDir(), "qq_theme");
        cacheDirPath = getFilesDir() + File.separator + compressDirName;
        FileExUtils.ensureDir(photoDir);
        FileExUtils.ensureDir(cacheDirPath);

        if (null == cropOptions) {
            cropOptions = new UCrop.Options();
            cropOptions.setHideBottomControls(true);
            cropOptions.setAllowedGestures(UCropActivity.SCALE, UCropActivity.NONE, UCropActivity.ALL);
            cropOptions.setStatusBarColor(Color.GRAY);
            cropOptions.setToolbarColor(Color.BLACK);
            cropOptions.setShowCropFrame(false);
            cropOptions.setShowCropGrid(false);
        }
    }

    private void startCrop(Activity context, String imagePath, int aspectRatioX, int aspectRatioY)
            throws FileNotFoundException {
        // A missing file throws before anything is launched. Otherwise UCrop writes to a fresh
        // timestamped URI in photoDir and reports back through context's onActivityResult.
        File file = new File(imagePath);
        if (!FileExUtils.exists(file)) {
            throw new FileNotFoundException("image file is null");
        }
        Uri sourceUri = Uri.fromFile(file);
        Uri targetUri = createTempJpegUri();
        UCrop.Options options = getCropOptions();
        options.setCompressionQuality(100);
        options.setCompressionFormat(Bitmap.CompressFormat.PNG);
        UCrop.of(sourceUri, targetUri).withAspectRatio(aspectRatioX, aspectRatioY)
                .withOptions(options).start(context);
    }

    protected void compressImage(@NonNull String imagePath, final CompressCallback imp) {
        if (imagePath != null) {
            // Luban gets a threshold of Math.min(300, 500), which is 300, and writes output to
            // getCacheDirPath. The filter skips empty paths and any path ending in .gif,
            // case-insensitively.
            Luban.Builder builder = Luban.with(this);
            //加载图片
            builder.load(imagePath);
            //大小阈值
            builder.ignoreBy(Math.min(300, 500));
            //压缩路径
            builder.setTargetDir(getCacheDirPath());
            //不压缩空路径和GIF图片
            builder.filter(path ->
                    !StringUtils2.isEmpty(path) && !path.toLowerCase().endsWith(".gif"));
            // The loading dialog is shown when compression starts. The callback gets the
            // compressed file on success or null on error, and the dialog is dismissed after it
            // returns.
            builder.setCompressListener(new OnCompressListener() {
                @Override
                public void onStart() {
                    showLoading();
                }

                @Override
                public void onSuccess(File compressFile) {
                    if (imp != null) {
                        imp.onCompressFinished(compressFile);
                    }
                    dismissLoading();

                }

                @Override
                public void onError(Throwable e) {
                    if (imp != null) {
                        imp.onCompressFinished(null);
                    }
                    dismissLoading();
                }
            });
            // Compression runs asynchronously, so results arrive only through the listener above.
            builder.launch();
        }
    }

    protected String getCacheDirPath() {
        return cacheDirPath;
    }

    protected Uri createTempJpegUri() {
        // Name is tmp_ plus the current timestamp, in photoDir, which exists once initCacheDirs
        // has run.
        return Uri.fromFile(new File(photoDir, "tmp_" + TimeUtils.timestamp() + ".jpeg"));
    }

    protected Uri createTempUri(String suffix) {
        // The suffix is normalised by ImageUtils with png as the fallback.
        suffix = ImageUtils.getExtensionOrDefault(suffix, "png");
        return Uri.fromFile(new File(photoDir, "tmp_" + TimeUtils.timestamp() + "." + suffix));
    }

    protected boolean isLandscapeRatio(String imagePath) {
        // Accepts 1.5534–1.9534; for example, 1920 by 1080 gives about 1.778 and passes.
        return isAspectRatioMatch(imagePath, 1.7534F, 0.2F);
    }

    protected boolean isSquare(String imagePath) {
        // Accepts 0.87–1.13, so 1000 by 1100 (about 0.909) passes.
        return isAspectRatioMatch(imagePath, 1.0F, 0.13F);
    }

    protected boolean isHalfRatio(String imagePath) {
        return isAspectRatioMatch(imagePath, 0.5F, 0.05F);
    }

    protected boolean isScreenRatio(String imagePath) {
        Point sizePoint = new Point();
        // Real size covers the whole display including system bars. For example, 1080 by 2340
        // gives about 0.4615, which accepts 0.3315–0.5915.
        getWindowManager().getDefaultDisplay().getRealSize(sizePoint);
        float screenRatio = sizePoint.x * 1.0F / (sizePoint.y * 1.0F);
        return isAspectRatioMatch(imagePath, screenRatio, 0.13F);
    }

    protected boolean isPortrait916(String imagePath) {
        return isAspectRatioMatch(imagePath, 0.5625F, 0.05F);
    }

    protected boolean isWithin500k(String imagePath) {
        // Threshold given in kilobytes to CommonUtils.checkFileSize.
        return isImageSizeWithin(imagePath, 500);
    }

    protected boolean isSmallerThan300k(String imagePath) {
        return isImageSizeWithin(imagePath, 300);
    }

    protected boolean isWithinMaxSize500(String imagePath) {
        return isImageSizeWithin(imagePath, 500);
    }

    protected String getImagePath(TakePhotoResult result) {
        // Returns null when either the result or its image is missing.
        TImage image = result == null ? null : result.getImage();
        if (image != null) {
            return image.getPath();
        }
        return null;
    }

    protected TakePhotoCallback getTakePhotoProxy() {
        if (takePhotoProxy == null) {
            // The object that PermissionBuilder's bind returns around a TakePhotoImpl is cast to
            // TakePhotoCallback and cached.
            takePhotoProxy = (TakePhotoCallback) PermissionBuilder.of(this).bind(new TakePhotoImpl(this, this));
        }
        return takePhotoProxy;
    }

    protected UCrop.Options getCropOptions() {
        // Null until onCreate has run initCacheDirs.
        return cropOptions;
    }

    protected void startCropSquare(Activity activity, String imagePath)
            throws FileNotFoundException {
        startCrop(activity, imagePath, 1, 1);
    }

    protected void startCropScreen(Activity activity, String imagePath)
            throws FileNotFoundException {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        // Passes the pixel width and height as the ratio; for example, 1080 by 2160 crops at 1:2.
        startCrop(activity, imagePath, displayMetrics.widthPixels, displayMetrics.heightPixels);
    }

    protected void startCropFixed(Activity activity, String imagePath)
            throws FileNotFoundException {
        // A 540:400 frame, which is 1.35 wide per unit of height.
        startCrop(activity, imagePath, 540, 400);
    }

    protected void startCropPortrait(Activity activity, String imagePath)
            throws FileNotFoundException {
        startCrop(activity, imagePath, 9, 16);
    }

    protected void startCropWithRatio(Activity activity, String imagePath, int ratioX, int ratioY) throws
            FileNotFoundException {
        startCrop(activity, imagePath, ratioX, ratioY);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The helper receives the saved state before the folders and crop options are created.
        TakePhotoCallback proxy = getTakePhotoProxy();
        proxy.onCreate(savedInstanceState);
        initCacheDirs();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        getTakePhotoProxy().onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Converts the raw grant results into a permission type and resumes the request stored by
        // invoke.
        PermissionManager.TPermissionType type = PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionManager.handlePermissionsResult(getResources(), type, pendingPermissionRequest, this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Helper state is written before the superclass saves its own state.
        getTakePhotoProxy().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    /**
     * Empty by default; subclasses override it to use the result.
     */
    @Override
    public void onSuccess(TakePhotoResult result) {
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onFailure(TakePhotoResult result, String msg) {
        // A failure toast is always shown before the onTakePhotoFailed hook runs.
        ToastUtils.show(R.string.take_photo_fail);
        onTakePhotoFailed(result, msg);
    }

    protected void onTakePhotoFailed(TakePhotoResult result, String msg) {
    }

    /**
     * Receives the compressed file, or null when Luban reports an error.
     */
    public interface CompressCallback {

        void onCompressFinished(File compressFile);
    }
}
