/*
 * Builds and shows an ad image dialog. Callers set public fields or use the chained setters, then
 * call show, which inflates the layout and fills the image either from a URL through imageTarget
 * or from a drawable resource through layoutImage. buildDialog then passes the settings to a
 * ContentDialog, which show displays. A tap on the image calls imageClickListener, if set, and
 * dismisses the dialog.
 */
package com.zalvifen.classic.manager.ad;

import com.dorsalia.lib.instrument.utils.AndroidUtils;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.i;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.zalvifen.classic.R;
import com.dorsalia.lib.instrument.graphics.Size;
import com.dorsalia.lib.log.Logger;
import com.dorsalia.lib.instrument.utils.BitmapUtils;

public class AdImgDialogManager {

    /**
     * Inflates the content view, loads the image and shows the dialog.
     */
    public void show() {
        contentView = LayoutInflater.from(activity).inflate(R.layout.ad_dialog_content_layout, null);
        rootLayout = (RelativeLayout) contentView.findViewById(R.id.ad_root_content);
        imageView = (ImageView) contentView.findViewById(R.id.iv);

        // One image source is expected: a URL with imageRes left at 0, or a resource with no URL;
        // with both or neither set, this method fills no image.
        if (!TextUtils.isEmpty(imageUrl) && imageRes == 0) {
            // The request chain passes DiskCacheStrategy.NONE and ends at imageTarget, whose
            // callback sizes the view and sets the bitmap.
            i.a(activity).a(imageUrl).h().a(true).a(DiskCacheStrategy.NONE).a(imageTarget);
        } else if (TextUtils.isEmpty(imageUrl) && imageRes != 0){
             layoutImage();
            imageView.setImageResource(imageRes);
        } else {
            new Throwable("image setting error");
        }
        imageView.setOnClickListener(clickHandler);

        buildDialog(contentView);
        dialog.show();
    }

    /**
     * Requests bounds only through inJustDecodeBounds, so options.outWidth gives the resource's
     * width, which is then used to size and place imageView.
     */
    private void layoutImage() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapUtils.decodeResource(activity.getResources(), imageRes, options);
        int targetWidth = options.outWidth;

        Size size = AndroidUtils.getScreenSize(activity);
        Logger.logDebug("test_imgDialog", "isScreenWidth = " + fitToScreenWidth + "  targetWidth = " + targetWidth);
        RelativeLayout.LayoutParams params;
        // Scales only when the image is narrower than the screen: width 540 on a 1080x1920 screen
        // gives 540/1080*1920 = 960 and params of 1080x960; otherwise the view's existing params
        // are reused.
        if (fitToScreenWidth && size.width > targetWidth) {
            int targetHeight = (int)((float)targetWidth/size.width * size.height);
            Logger.logDebug("test_imgDialog", "targetHeight = " + targetHeight);
            params = new RelativeLayout.LayoutParams(size.width, targetHeight);
        } else {
            params = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
        }
        // Center maps to CENTER_IN_PARENT and Bottom to ALIGN_PARENT_BOTTOM; horizontal centering
        // is added in both cases.
        int align = 0;
        switch (position) {
            case Bottom:
                align = RelativeLayout.ALIGN_PARENT_BOTTOM;
                break;
            case Center:
                align = RelativeLayout.CENTER_IN_PARENT;
                break;
        }

        params.addRule(align);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        imageView.setLayoutParams(params);
    }

    /**
     * Overridable; a null view is only logged and is still passed to setContentView.
     */
    protected void buildDialog(View view) {
        if (view == null) {
            Logger.logDebug("test_dialog" , "contentView is null");
        }

        dialog = ContentDialog.with(activity)
                .setCanceledOnTouchOutside(canceledOnTouchOutside)
                .setDimBackground(dimBackground)
                .setMaskColor(maskColor)
                .setCloseListener(closeListener)
                .setShowCloseButton(showCloseButton)
                .setTopMargin(topMargin)
                .setTipsRes(tipsRes)
                .setDialogStyle(dialogStyle)
                .setButtonText(buttonText)
                .setCancelable(cancelable)
                .setContentClickListener(contentClickListener)
                .setContentView(view);
    }

    private DisplayMetrics metrics = new DisplayMetrics();
    public Activity activity;
    public String imageUrl;
    public ImageView imageView;
    private RelativeLayout rootLayout;
    private View contentView;

    public int cornerRadius = 44;
    public float widthRatio = 0.75f;
    public boolean canceledOnTouchOutside = false;
    public boolean dimBackground = false;
    public View.OnClickListener closeListener = null;
    public int maskColor = Color.parseColor("#bf000000");
    public boolean showCloseButton = false;
    /**
     * Zero means no resource; show combines it with imageUrl to choose the image source.
     */
    public int imageRes = 0;
    public int topMargin;
    public int tipsRes;
    public boolean cancelable;
    public String buttonText;
    public View.OnClickListener contentClickListener = null;
    public int dialogStyle = -1;
    public OnImageClickListener imageClickListener = null;
    public imgPosition position = imgPosition.Center;
    /**
     * Read only by layoutImage, so it affects only the resource path.
     */
    public boolean fitToScreenWidth = false;

    /**
     * Attached to the image by show; it reads dialog, which stays null until buildDialog has run.
     */
    private View.OnClickListener clickHandler = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (imageClickListener != null) {
                imageClickListener.onImageClick(v, activity);
            }
            dialog.dismiss();
        }
    };
    public ContentDialog dialog;

    private com.bumptech.glide.request.b.g<Bitmap> imageTarget = new com.bumptech.glide.request.b.g<Bitmap>() {

        // Sets the view width to 0.8333333 of the screen width and keeps the bitmap's aspect
        // ratio: a 1080 screen gives 900, and a 600x400 bitmap gives height 900/1.5 = 600.
        @Override
        public void a(Bitmap bitmap, com.bumptech.glide.request.a.c<? super Bitmap> animation) {
            Logger.logDebug("test_pay" ,"height = " + bitmap.getHeight() + " width = " + bitmap.getWidth());
            Size size = AndroidUtils.getScreenSize(activity);
            int sourceWidth = bitmap.getWidth();
            int sourceHeight = bitmap.getHeight();
            int targetWidth = (int)(size.width* 0.8333333f);
            int targetHeight = (int)(targetWidth / ((float)sourceWidth / sourceHeight));
            Logger.logDebug("test_pay" ,"targetWidth = " + targetWidth + "  targetHeight = " + targetHeight);
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) imageView.getLayoutParams();
            params.width = (int)(size.width* 0.8333333f);
            params.height = targetHeight;
            imageView.setImageBitmap(bitmap);
        }
    };

    /**
     * Called from clickHandler with the tapped view and the owning activity, before the dialog is
     * dismissed.
     */
    public interface OnImageClickListener {
        void onImageClick(View v, Activity fromActivity);
    }

    /**
     * Where layoutImage places the image; only the resource path reads it.
     */
    public enum imgPosition {
        Center,
        Bottom
    }

    public AdImgDialogManager(Activity activity) {
        this.activity = activity;
    }

    /**
     * Setters return this so calls chain before show; each only stores a field that buildDialog
     * reads.
     */
    public AdImgDialogManager setDimBackground(boolean dimBackground) {
        this.dimBackground = dimBackground;
        return this;
    }

    public AdImgDialogManager setMaskColor(int maskColor) {
        this.maskColor = maskColor;
        return this;
    }

    public AdImgDialogManager setTopMargin(int topMargin) {
        this.topMargin = topMargin;
        return this;
    }

    public AdImgDialogManager setTipsRes(int tipsRes) {
        Logger.logDebug("test_dialog", "setTipsRes1111 = " + tipsRes);
        this.tipsRes = tipsRes;
        return this;
    }

    public AdImgDialogManager setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }
}
