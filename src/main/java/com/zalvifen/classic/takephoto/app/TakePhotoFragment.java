/*
 * Hosts a TakePhoto object inside an androidx Fragment and passes the fragment's lifecycle,
 * saved-state, activity-result and permission-result calls on to it. The first call to
 * getTakePhoto builds the TakePhoto through TakePhotoFactory, and later calls reuse it.
 * onPermissionRequest asks PermissionManager and stores the request when the answer is WAIT.
 * onRequestPermissionsResult then maps the system's grant arrays to a permission type and passes
 * it, together with that stored request, to PermissionManager.handlePermissionsResult. Success,
 * failure and cancellation are only written to the log.
 */
package com.zalvifen.classic.takephoto.app;

import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.util.Log;

import com.zalvifen.classic.R;
import com.zalvifen.classic.takephoto.model.PermissionContext;
import com.zalvifen.classic.takephoto.model.PermissionRequest;
import com.zalvifen.classic.takephoto.model.TakeResult;
import com.zalvifen.classic.takephoto.permission.PermissionCallback;
import com.zalvifen.classic.takephoto.permission.PermissionManager;
import com.zalvifen.classic.takephoto.permission.TakePhotoFactory;

public class TakePhotoFragment extends Fragment implements TakePhoto.TakePhotoCallback, PermissionCallback {

    private final static String className = TakePhotoFragment.class.getName();

    private TakePhoto takePhoto;
    // kept while the permission check waits for the user's answer
    private PermissionRequest pendingRequest;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The saved state reaches TakePhoto before the fragment's own onCreate, and this is
        // normally the call that creates the instance.
        getTakePhoto().onCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        getTakePhoto().onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        getTakePhoto().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        getTakePhoto().onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionManager.TPermissionType type = PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Resources are taken from the host activity, so the fragment must be attached here;
        // pendingRequest holds whatever the last WAIT answer stored, or null if none came.
        PermissionManager.handlePermissionsResult(getActivity().getResources() , type , pendingRequest , this);
    }


    public TakePhoto getTakePhoto() {
        if (takePhoto == null) {
            // The factory is given the fragment itself, and its result is cast to TakePhoto; the
            // cached field keeps one instance for the fragment's life.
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
