/*
 * Collects the settings for an image dialog over an Activity and turns them into a DialogBuilder.
 * Callers set options through the chaining setters or the public fields, then call createDialog
 * with the content view. createDialog copies the dialog settings into a fresh builder and keeps it
 * in dialogBuilder, so settings changed afterwards do not reach that builder unless createDialog
 * runs again.
 */
package com.dorsalia.module.main.manager.ad;

import android.app.Activity;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.View;

import com.dorsalia.lib.log.Logger;

public class AdImgDialogManager {
    /**
     * Null until createDialog runs; each call replaces it with a new builder.
     */
    public DialogBuilder dialogBuilder;
    public imgPosition position = imgPosition.Center;
    public Activity context;

    public boolean fullScreen = false;
    public boolean showCloseIcon = false;
    public View.OnClickListener clickListener = null;
    /**
     * The default mask is black with alpha 0xbf of 0xff, so about three quarters opaque.
     */
    public int maskColor = Color.parseColor("#bf000000");
    public boolean touchOutsideEnabled = false;
    public View.OnClickListener contentClickListener = null;
    public String imageUrl;
    public boolean cancelable;
    public int titleRes;
    public int tipsRes;
    /**
     * Stays -1 until a caller assigns it. There is no setter, so it is set through this public
     * field and passed as is to the builder.
     */
    public int styleRes = -1;

    public AdImgDialogManager.DialogCallback callback = null;
    public AdCallback listener = null;

    /**
     * Each setter stores its value and returns this, so calls can be chained before createDialog.
     */
    public AdImgDialogManager setListener(AdCallback listener) {
        this.listener = listener;
        return this;
    }

    public AdImgDialogManager setMaskColor(int maskColor) {
        this.maskColor = maskColor;
        return this;
    }

    public AdImgDialogManager setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public AdImgDialogManager setShowCloseIcon(boolean showCloseIcon) {
        this.showCloseIcon = showCloseIcon;
        return this;
    }

    public AdImgDialogManager setTipsRes(int tipsRes) {
        Logger.logDebug("test_dialog", "setTipsRes1111 = " + tipsRes);
        this.tipsRes = tipsRes;
        return this;
    }

    public AdImgDialogManager setTitleRes(int titleRes) {
        this.titleRes = titleRes;
        return this;
    }

    public AdImgDialogManager(Activity activity) {
        new DisplayMetrics();
        this.context = activity;
    }


    /**
     * A null contentView is only logged. The builder is still created and receives the null view.
     */
    protected void createDialog(View contentView) {
        if (contentView == null) {
            Logger.logDebug("test_dialog", "contentView is null");
        }
        DialogBuilder builder = DialogBuilder.with(context);
        builder.setFullScreen(fullScreen);
        builder.setShowCloseIcon(showCloseIcon);
        builder.setMaskColor(maskColor);
        builder.setClickListener(clickListener);
        builder.setTouchOutsideEnabled(touchOutsideEnabled);
        builder.setTitleRes(titleRes);
        builder.setTipsRes(tipsRes);
        builder.setStyleRes(styleRes);
        builder.setImageUrl(imageUrl);
        builder.setCancelable(cancelable);
        builder.setContentClickListener(contentClickListener);
        builder.setContentView(contentView);
        this.dialogBuilder = builder;
    }

    public void show() {
        throw null;
    }

    /**
     * Where the image sits in the dialog; position starts as Center.
     */
    public enum imgPosition {
        Center,
        Bottom
    }

    public interface DialogCallback {
    }

}
