/*
 * Shows one background picture from the "video_template_bg_pic_url" extra and turns it, or a
 * picked photo, into a cropped image for the video template. A click on settingView saves the
 * picture to the gallery through ImageUtils, whose reply arrives as event 633 carrying the local
 * path. That path is cropped with uCrop to 16:9 when cropType is 3 and to 9:16 otherwise. The
 * cropped file, or a picked photo already close to 9:16, is posted as event 632 and the screen
 * finishes; VideoTemplateBgSelectActivity also finishes when it receives 632.
 */
package com.dorsalia.module.main.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.dorsalia.lib.instrument.event.Event;
import com.dorsalia.lib.instrument.event.EventManager;
import com.dorsalia.lib.instrument.glide.GlideImageLoader;
import com.dorsalia.lib.instrument.graphics.BitmapResource;
import com.dorsalia.lib.instrument.utils.StringUtils2;
import com.dorsalia.module.main.R;
import com.dorsalia.module.main.content.base.TakePhotoBaseActivity;
import com.dorsalia.module.main.takephoto.model.TImage;
import com.dorsalia.module.main.takephoto.model.TakePhotoResult;
import com.dorsalia.module.main.utils.ImageUtils;
import com.yalantis.ucrop.UCrop;

import java.io.File;

/**
 * 显示视频模板大图Activity
 */
public class VideoTemplateBgDetailActivity extends TakePhotoBaseActivity implements View.OnClickListener {

    private ImageView picView, settingView;

    private int cropType;

    private String bgPicUrl;

    /**
     * Launches uCrop on the file with a fixed aspect ratio and writes a lossless PNG to a fresh
     * temp Uri, with the crop frame, grid and bottom controls hidden. The cropped file comes back
     * in onActivityResult.
     */
    private void cropImage(String filePath, int ratioWidth, int ratioHeight) {
        Uri sourceUri = Uri.fromFile(new File(filePath));
        Uri destinationUri = createTempUri(".png");

        UCrop.Options options = new UCrop.Options();
        options.setHideBottomControls(true);
        options.setAllowedGestures(0, 0, 3);
        options.setStatusBarColor(Color.GRAY);
        options.setToolbarColor(Color.BLACK);
        options.setShowCropFrame(false);
        options.setShowCropGrid(false);
        options.setCompressionQuality(100);
        options.setCompressionFormat(Bitmap.CompressFormat.PNG);
        UCrop.of(sourceUri, destinationUri)
                .withAspectRatio(ratioWidth, ratioHeight)
                .withOptions(options)
                .start(this);
    }

    private void saveAndSetBackground(String url) {
        showLoading();
        String albumName = getString(R.string.app_name);
        // Loading stays visible until event 633 arrives in onEventReceived, which dismisses it
        // whether the save worked or not.
        ImageUtils.saveImageToGallery(url, ImageUtils.getFileName(url), albumName, getEventHelper(), 633);
    }

    @Override
    public void onSuccess(TakePhotoResult result) {
        super.onSuccess(result);
        TImage tImage = result.getImage();
        if (tImage != null) {
            String imagePath = tImage.getPath();
            if (!StringUtils2.isEmpty(imagePath)) {
                // cropType 3 always crops to 16:9. cropType 2 crops to 9:16 only when the photo is
                // too far from that shape. Any other value, including the default -1, ignores the
                // photo.
                if (cropType == 3) {
                    //剪裁
                    cropImage(imagePath, 16, 9);
                } else if (cropType == 2) {
                    File cropFile = new File(imagePath);
                    BitmapResource bitmapDecoder = new BitmapResource(cropFile);
                    Bitmap cropBitmap = bitmapDecoder.getBitmap();

                    float ratio = 1.0f * cropBitmap.getWidth() / cropBitmap.getHeight();

                    // The accepted band is 9/16 = 0.5625 plus or minus 0.13. For example,
                    // 1080x1920 gives 0.5625 and is posted as is, while 1080x1080 gives 1.0 and
                    // goes to the cropper. Ratios exactly at 0.6925 or 0.4325 still pass.
                    if (ratio > 0.6925F || ratio < 0.4325F) {
                        //剪裁
                        cropImage(imagePath, 9, 16);
                    } else {
                        //发送消息
                        Event event = Event.obtain(632);
                        event.data = imagePath;
                        EventManager.post(event);
                        finish();
                    }
                }
            }
        }
    }

    @Override
    protected void onContentReady() {
        super.onContentReady();
        picView = findViewById(R.id.iv_pic_detail);
        settingView = findViewById(R.id.iv_set);
    }

    @Override
    protected void onEventReceived(Event event) {
        super.onEventReceived(event);
        // An empty path in the event means the gallery save produced no file.
        if (event.type == 633) {
            dismissLoading();
            String data = (String) event.data;
            if (!StringUtils2.isEmpty(data)) {
                if (cropType == 3) {
                    cropImage(data, 16, 9);
                } else {
                    cropImage(data, 9, 16);
                }
            } else {
                showShortToastText("下载失败");
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any OK result is read through UCrop.getOutput, and the path is posted only when the file
        // exists on disk.
        if (resultCode == RESULT_OK) {
            final Uri resultUri = UCrop.getOutput(data);
            if (resultUri != null) {
                String path = resultUri.getPath();
                if (path != null && new File(path).exists()) {
                    Event event = Event.obtain(632);
                    event.data = path;
                    EventManager.post(event);
                    finish();
                }
            }
        }
    }

    @Override
    protected boolean isActionBarEnabled() {
        return false;
    }

    @Override
    public void onClick(View v) {
        if (v == settingView) {
            saveAndSetBackground(bgPicUrl);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_template_bg_detail_activity);
        // The registration lasts until onDestroy so that event 633 from the gallery save can reach
        // onEventReceived.
        EventManager.register(this);
        cropType = getIntent().getIntExtra("video_template_crop_type", -1);
        bgPicUrl = getIntent().getStringExtra("video_template_bg_pic_url");
        if (bgPicUrl != null) {
            showLoading();
            // The image loads with no disk cache, and loading is hidden on both success and
            // failure. picView must already have been set by onContentReady at this point.
            GlideImageLoader.loadBitmapWithStrategy(this, bgPicUrl, DiskCacheStrategy.NONE, new BitmapImageViewTarget(picView) {
                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                    super.onResourceReady(resource, transition);
                    VideoTemplateBgDetailActivity.this.dismissLoading();
                }

                @Override
                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                    super.onLoadFailed(errorDrawable);
                    VideoTemplateBgDetailActivity.this.dismissLoading();
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventManager.unregister(this);
    }
}
