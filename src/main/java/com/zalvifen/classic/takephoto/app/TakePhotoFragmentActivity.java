/*
 * Hosts a TakePhoto object in an androidx FragmentActivity and passes on the activity's lifecycle,
 * saved-state, activity-result and permission-result calls. getTakePhoto builds the TakePhoto
 * through TakePhotoFactory on its first call and caches it for later calls. onPermissionRequest
 * checks the requested action with PermissionManager and keeps the request when the answer is
 * WAIT. When the user answers, onRequestPermissionsResult turns the grant arrays into a permission
 * type and hands it with that kept request to PermissionManager.handlePermissionsResult. The
 * capture callbacks only log their outcome.
 */
package com.zalvifen.classic.takephoto.app;

import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;
import android.util.Log;

import com.zalvifen.classic.R;
import com.zalvifen.classic.takephoto.model.PermissionContext;
import com.zalvifen.classic.takephoto.model.PermissionRequest;
import com.zalvifen.classic.takephoto.model.TakeResult;
import com.zalvifen.classic.takephoto.permission.PermissionCallback;
import com.zalvifen.classic.takephoto.permission.PermissionManager;
import com.zalvifen.classic.takephoto.permission.TakePhotoFactory;

public class TakePhotoFragmentActivity extends FragmentActivity implements TakePhoto.TakePhotoCallback, PermissionCallback {

    private final static String className = TakePhotoFragmentActivity.class.getName();

    private TakePhoto takePhoto;
    // kept while the permission check waits for the user's answer
    private PermissionRequest pendingRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // TakePhoto sees the saved state before FragmentActivity's onCreate runs, and on a fresh
        // start this call creates the instance.
        getTakePhoto().onCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        getTakePhoto().onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        getTakePhoto().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        getTakePhoto().onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionManager.TPermissionType type = PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The request passed here is the one stored by the last WAIT answer in
        // onPermissionRequest; it starts as null and is not reset afterwards.
        PermissionManager.handlePermissionsResult(getResources() , type , pendingRequest , this);
    }

    public TakePhoto getTakePhoto() {
        if (takePhoto == null) {
            // The cast requires the factory to return a TakePhoto; because the field is cached,
            // every lifecycle call reaches the same object.
            takePhoto = (TakePhoto) TakePhotoFactory.get(this).create(new TakePhotoHelper(this ,this));
        }
        return takePhoto;
    }

    @Override
    public void onTakeSuccess(TakeResult takeResult) {
        Log.i(className, "takeSuccess：" + takeResult.getImage().getPath());
    }

    @Override
    public void onTakeFail(TakeResult takeResult, String msg) {
        Log.i(className, "takeFail:" + msg);
    }

    @Override
    public void onOperationCanceled() {
        Log.i(className, getResources().getString(R.string.msg_operation_canceled));
    }

    @Override
    public PermissionManager.TPermissionType onPermissionRequest(PermissionRequest request) {
        PermissionManager.TPermissionType type = PermissionManager.checkPermission(PermissionContext.of(this), request.getAction());
        if (PermissionManager.TPermissionType.WAIT.equals(type)) {
            this.pendingRequest = request;
        }
        return type;
    }

}
