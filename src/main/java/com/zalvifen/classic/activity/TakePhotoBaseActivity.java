package com.zalvifen.classic.activity;

import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zalvifen.classic.R;
import com.zalvifen.classic.content.BaseActivity;
import com.zalvifen.classic.instrument.file.FileNameUtils;
import com.dorsalia.lib.instrument.utils.FileExUtils;
import com.zalvifen.classic.takephoto.CropHelper;
import com.zalvifen.classic.takephoto.app.TakePhoto;
import com.zalvifen.classic.takephoto.app.TakePhotoHelper;
import com.zalvifen.classic.takephoto.model.PermissionContext;
import com.zalvifen.classic.takephoto.model.PermissionRequest;
import com.zalvifen.classic.takephoto.model.TakeResult;
import com.zalvifen.classic.takephoto.permission.PermissionCallback;
import com.zalvifen.classic.takephoto.permission.PermissionManager;
import com.zalvifen.classic.takephoto.permission.TakePhotoFactory;
import com.dorsalia.lib.instrument.utils.ToastUtils;

import java.io.File;

public abstract class TakePhotoBaseActivity extends BaseActivity implements TakePhoto.TakePhotoCallback, PermissionCallback {

    private PermissionRequest pendingPermissionParam;

    private TakePhoto takePhoto = null;

    private CropHelper.CropOptions takeOptions;

    private File tempDir;

    @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getTakePhoto().onCreate(savedInstanceState);
        initTakeOptions();
    }

    private void initTakeOptions() {
        tempDir = new File(getFilesDir(), "qq_theme");
        FileExUtils.ensureDir(tempDir);
        if (null == takeOptions) {
            takeOptions = new CropHelper.CropOptions();
            takeOptions.setCircleDimmedLayer(true);
            takeOptions.setAllowedGestures(1, 0, 3);
            takeOptions.setDimmedLayerColor(Color.GRAY);
            takeOptions.setBackgroundColor(Color.BLACK);
            takeOptions.setShowCropFrame(false);
            takeOptions.setShowCropGrid(false);
        }
    }

    protected Uri getTempPhotoUri() {
        return Uri.fromFile(new File(tempDir, "tmp_" + FileNameUtils.createName() + ".jpeg"));
    }

    protected CropHelper.CropOptions getTakeOptions() {
        return takeOptions;
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        getTakePhoto().onDestroy();
    }

    @Override protected void onSaveInstanceState(Bundle outState) {
        getTakePhoto().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    protected TakePhoto getTakePhoto() {
        if (takePhoto == null) {
            takePhoto = (TakePhoto) TakePhotoFactory.of(this).bind(new TakePhotoHelper(this, this));
        }
        return takePhoto;
    }

    @Override public PermissionManager.TPermissionType checkPermission(PermissionRequest param) {
        PermissionManager.TPermissionType type =
                PermissionManager.checkPermission(PermissionContext.of(this), param.getMethod());
        if (PermissionManager.TPermissionType.WAIT.equals(type)) {
            this.pendingPermissionParam = param;
        }
        return type;
    }

    @Override public void takeSuccess(TakeResult result) {

    }

    @Override public void takeFail(TakeResult result, String msg) {
        ToastUtils.show(R.string.take_photo_fail);
        onTakeError(result, msg);
    }

    protected void onTakeError(TakeResult resultPath, String msg) {

    }

    @Override public void takeCancel() {

    }

    @Override public void onRequestPermissionsResult(int requestCode,
                                                     @NonNull String[] permissions,
                                                     @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionManager.TPermissionType type =
                PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionManager.handlePermissionsResult(getResources(), type, pendingPermissionParam, this);
    }
}
