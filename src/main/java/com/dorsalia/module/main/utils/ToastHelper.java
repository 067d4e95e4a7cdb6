/*
 * Static helpers for brief UI feedback. Message toasts go through ToastUtils, a popup is placed at
 * the bottom of an activity's window, and an image dialog can run a callback on click.
 */
package com.dorsalia.module.main.utils;

import android.app.Activity;
import android.view.Gravity;

import com.dorsalia.lib.instrument.utils.ToastUtils;
import com.dorsalia.module.main.dialog.ImageDialog;
import com.dorsalia.module.main.view.pop.BasePopup;

public class ToastHelper {
    public static void showToast(String message) {
        ToastUtils.show(message);
    }

    /**
     * build must come before showAtLocation; the popup is anchored to the window's decor view at
     * the bottom with no offset.
     */
    public static void showPopupAtBottom(BasePopup popup, Activity activity) {
        popup.build();
        popup.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    public static void showAppInstalledToast() {
        ToastUtils.show("应用成功");
    }

    /**
     * The callback may be null, in which case a click runs nothing here.
     */
    public static void showDialogWithCallback(Activity activity, int resId, final ActionCallback callback) {
        ImageDialog imageDialog = ImageDialog.create(activity);
        imageDialog.setResId(resId);
        imageDialog.setListener(new ImageDialog.OnClickCallback() {
            @Override
            public void onClick() {
                if (callback != null) {
                    callback.onAction();
                }
            }
        });
        imageDialog.show();
    }

    public static void showDownloadSuccessToast() {
        ToastUtils.show("下载成功");
    }

    public static void showToastWithDuration(String message, int duration, int gravity) {
        ToastUtils.show(message);
    }

    /**
     * Run when the dialog's click listener fires.
     */
    public interface ActionCallback {
        void onAction();
    }
}
