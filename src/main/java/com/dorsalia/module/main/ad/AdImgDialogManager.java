/*
 * Collects options for an image ad dialog in public fields and chainable setters. buildDialog then
 * copies them onto a new AdDialogBuilder and keeps that builder in the dialog field. Each setter
 * returns this so calls can be chained. setMaskColor and setBackgroundColor both write the same
 * maskColor field.
 */
package com.dorsalia.module.main.ad;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.dorsalia.lib.instrument.graphics.Size;
import com.dorsalia.lib.instrument.utils.AndroidUtils;
import com.dorsalia.lib.log.Logger;

/**
 * AdImgDialogManager 广告图片dialog弹窗
 */
public class AdImgDialogManager {

    /**
     * Stays null until buildDialog assigns it.
     */
    public AdDialogBuilder dialog;
    public ImageView imageView;
    public Activity activity;
    public String imageUrl;
    public boolean cancelOnBack = false;
    public boolean autoDismiss = false;
    public int dialogStyle;
    public View.OnClickListener maskClickListener = null;
    /**
     * The default mask is black with alpha 0xbf, about 75% opaque.
     */
    public int maskColor = Color.parseColor("#bf000000");
    public boolean closeOnMaskClick = false;
    public View.OnClickListener closeClickListener = null;
    public boolean cancelable;
    public int tipsRes;
    public DialogListener listener = null;
    /**
     * Defaults to -1 and is passed to the builder as is.
     */
    public int position = -1;
    public AdResultCallback callback = null;
    public boolean mgSdk;
    public int saveIcon;
    public int closeIcon;

    public AdImgDialogManager(Activity activity) {
        new DisplayMetrics();
        imgPosition imgPos = imgPosition.Center;
        new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                Logger.logInfo("test_pay", "height = " + resource.getHeight() + " width = " + resource.getWidth());
                Size size = AndroidUtils.getScreenSize(AdImgDialogManager.this.activity);
                int width = resource.getWidth();
                int height = resource.getHeight();
                // The width is 0.8333333 of the screen width, and the height keeps the bitmap's
                // aspect ratio. A 1000-pixel-wide screen with a 500x250 bitmap gives 833 by
                // (int)(833 / 2.0) = 416.
                int targetWidth = (int) (size.width * 0.8333333F);
                int targetHeight = (int) (targetWidth / ((float) width / height));
                Logger.logInfo("test_pay", "targetWidth = " + targetWidth + "  targetHeight = " + targetHeight);
                // Assumes the image view's layout params are MarginLayoutParams; any other type
                // makes this cast throw.
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) AdImgDialogManager.this.imageView.getLayoutParams();
                layoutParams.width = (int) (size.width * 0.8333333F);
                layoutParams.height = targetHeight;
                AdImgDialogManager.this.imageView.setImageBitmap(resource);
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        };
        this.activity = activity;
    }

    /**
     * 初始化加载布局
     */
    protected void buildDialog(View contentView) {
        // A null contentView is only logged and is still handed to the builder.
        if (contentView == null) {
            Logger.logInfo("test_dialog", "contentView is null");
        }
        // Each option is copied once, at build time. Setter calls made after buildDialog do not
        // reach the builder already stored.
        AdDialogBuilder builder = AdDialogBuilder.create(activity);
        builder.setCancelOnBack(cancelOnBack);
        builder.setAutoDismiss(autoDismiss);
        builder.setBackgroundColor(maskColor);
        builder.setClickListener(maskClickListener);
        builder.setDismissOnClick(closeOnMaskClick);
        builder.setDialogStyle(dialogStyle);
        builder.setTipsIcon(tipsRes);
        builder.setPosition(position);
        builder.setImageUrl(imageUrl);
        builder.setCancelable(cancelable);
        builder.setCloseListener(closeClickListener);
        builder.setContentView(contentView);
        dialog = builder;
    }

    public AdImgDialogManager setCallback(AdResultCallback callback) {
        this.callback = callback;
        return this;
    }

    /**
     * 设置阴影颜色
     */
    public AdImgDialogManager setMaskColor(int color) {
        this.maskColor = color;
        return this;
    }

    /**
     * The colour behind the ad (the mask).
     */
    public AdImgDialogManager setBackgroundColor(int color) {
        this.maskColor = color;
        return this;
    }

    public AdImgDialogManager setMgSdk(boolean mgSdk) {
        this.mgSdk = mgSdk;
        return this;
    }

    public AdImgDialogManager setSaveIcon(int saveIcon) {
        this.saveIcon = saveIcon;
        return this;
    }

    public AdImgDialogManager setCloseIcon(int closeIcon) {
        this.closeIcon = closeIcon;
        return this;
    }

    public AdImgDialogManager setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public AdImgDialogManager setAutoDismiss(boolean autoDismiss) {
        this.autoDismiss = autoDismiss;
        return this;
    }

    public AdImgDialogManager setTipsRes(int res) {
        Logger.logInfo("test_dialog","setTipsRes1111 = " + res);
        this.tipsRes = res;
        return this;
    }

    public AdImgDialogManager setDialogStyle(int dialogStyle) {
        this.dialogStyle = dialogStyle;
        return this;
    }

    public void show() {
        throw null;
    }

    public enum imgPosition {
        Center,
        Bottom ;
    }

    public interface DialogListener {
    }

}
