/*
 * Base class for screens that take or pick a photo and crop it. A TakePhotoCallback, built lazily
 * and wrapped through PermissionBuilder, receives this activity's create, save-state and destroy
 * calls. Its results arrive at onSuccess, onFailure and onCancel, which forward to hooks that
 * subclasses override. When a permission check answers WAIT, the request is parked and handed back
 * with the user's answer in onRequestPermissionsResult. UCrop options and a temp folder under the
 * app's files directory are set up in onCreate.
 */
package com.zalvifen.classic.activity;

import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zalvifen.classic.R;
import com.zalvifen.classic.content.BaseActivity;
import com.dorsalia.lib.instrument.clock.TimeUtils;
import com.dorsalia.lib.instrument.utils.FileExUtils;
import com.yalantis.ucrop.UCrop;
import com.dorsalia.module.main.takephoto.app.TakePhotoCallback;
import com.dorsalia.module.main.takephoto.app.TakePhotoImpl;
import com.dorsalia.module.main.takephoto.model.PermissionUtils;
import com.dorsalia.module.main.takephoto.model.PendingRequest;
import com.dorsalia.module.main.takephoto.model.TakePhotoResult;
import com.dorsalia.module.main.takephoto.permission.PermissionCallback;
import com.dorsalia.module.main.takephoto.permission.PermissionManager;
import com.dorsalia.module.main.takephoto.permission.PermissionBuilder;
import com.dorsalia.lib.instrument.utils.ToastUtils;

import java.io.File;

public abstract class TakePhotoBaseActivity extends BaseActivity implements TakePhotoCallback.ResultCallback, PermissionCallback {

    /**
     * Request parked by invoke while permission is pending, then passed on in
     * onRequestPermissionsResult; it stays null if no check ever waited.
     */
    private PendingRequest pendingPermissionParam;

    /**
     * Built on the first getTakePhoto call, which happens in onCreate.
     */
    private TakePhotoCallback takePhoto = null;

    private UCrop.Options takeOptions;

    private File tempDir;

    @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Passes the saved state to the photo helper on every creation.
        getTakePhoto().onCreate(savedInstanceState);
        initTakeOptions();
    }

    private void initTakeOptions() {
        // The folder is ensured on every creation; the crop options below are built only once per
        // instance.
        tempDir = new File(getFilesDir(), "qq_theme");
        FileExUtils.ensureDir(tempDir);
        if (null == takeOptions) {
            takeOptions = new UCrop.Options();
            takeOptions.setCircleDimmedLayer(true);
            // Circle dimmed overlay in gray, black toolbar, crop frame and grid hidden.
            takeOptions.setAllowedGestures(1, 0, 3);
            takeOptions.setDimmedLayerColor(Color.GRAY);
            takeOptions.setToolbarColor(Color.BLACK);
            takeOptions.setShowCropFrame(false);
            takeOptions.setShowCropGrid(false);
        }
    }

    protected Uri getTempPhotoUri() {
        // Each call yields a new timestamped file such as tmp_<timestamp>.jpeg in tempDir, which
        // exists only after onCreate has run initTakeOptions.
        return Uri.fromFile(new File(tempDir, "tmp_" + TimeUtils.timestamp() + ".jpeg"));
    }

    protected UCrop.Options getTakeOptions() {
        return takeOptions;
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        getTakePhoto().onDestroy();
    }

    @Override protected void onSaveInstanceState(Bundle outState) {
        // The helper writes its state before super so it is included in the saved bundle.
        getTakePhoto().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    protected TakePhotoCallback getTakePhoto() {
        if (takePhoto == null) {
            // PermissionBuilder binds the implementation, and the returned object is cast to
            // TakePhotoCallback.
            takePhoto = (TakePhotoCallback) PermissionBuilder.of(this).bind(new TakePhotoImpl(this, this));
        }
        return takePhoto;
    }

    @Override public PermissionManager.TPermissionType invoke(PendingRequest param) {
        PermissionManager.TPermissionType type =
                PermissionManager.checkPermission(PermissionUtils.of(this), param.getMethod());
        // Only a WAIT answer parks the request; other answers are returned without storing it.
        if (PermissionManager.TPermissionType.WAIT.equals(type)) {
            this.pendingPermissionParam = param;
        }
        return type;
    }

    @Override public void onSuccess(TakePhotoResult result) {
        takeSuccess(result);
    }

    @Override public void onFailure(TakePhotoResult result, String msg) {
        takeFail(result, msg);
    }

    @Override public void onCancel() {
        takeCancel();
    }

    public void takeSuccess(TakePhotoResult result) {

    }

    public void takeFail(TakePhotoResult result, String msg) {
        // A failure toast is always shown before the subclass hook runs.
        ToastUtils.show(R.string.take_photo_fail);
        onTakeError(result, msg);
    }

    protected void onTakeError(TakePhotoResult resultPath, String msg) {

    }

    public void takeCancel() {

    }

    @Override public void onRequestPermissionsResult(int requestCode,
                                                     @NonNull String[] permissions,
                                                     @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionManager.TPermissionType type =
                PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The answer is resolved into a permission type and handed back with the parked request.
        PermissionManager.handlePermissionsResult(getResources(), type, pendingPermissionParam, this);
    }
}
