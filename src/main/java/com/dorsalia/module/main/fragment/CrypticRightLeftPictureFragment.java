/*
 * One step of the picture flow, implementing PictureStep for its host activity. It starts by
 * showing a bundled default picture, and addPicture swaps in a new source bitmap. process hands
 * the current source to the activity's callback, and setProcessedPicture shows the result and
 * stores it. Make, change and save taps become dispatcher events 408, 406 and 512. Tapping the
 * image to switch between white and black backgrounds only works while a processed result is
 * shown.
 */
package com.dorsalia.module.main.fragment;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.transition.Transition;
import com.dorsalia.lib.instrument.event.Event;
import com.dorsalia.lib.instrument.event.EventDispatcher;
import com.dorsalia.lib.instrument.graphics.BitmapResource;
import com.dorsalia.lib.instrument.graphics.CachedColor;
import com.dorsalia.lib.instrument.utils.BitmapUtils;
import com.dorsalia.module.main.R;
import com.dorsalia.module.main.activity.tabHomeTools.crypticPicture.CrypticPictureActivity;
import com.dorsalia.module.main.content.base.BaseLazyFragment;

public class CrypticRightLeftPictureFragment extends BaseLazyFragment implements View.OnClickListener, CrypticPictureActivity.PictureStep {
    private EventDispatcher navigator;
    /**
     * Holds the current background so toggleBackground knows which one to switch to; initView
     * paints this starting white.
     */
    private CachedColor background = CachedColor.WHITE;
    private ImageView makeButton;
    private ImageView changeButton;
    private ImageView saveButton;
    private ImageView pictureView;
    private BitmapResource defaultBitmap;
    /**
     * Null until setProcessedPicture runs and cleared again by addPicture; the make and save taps
     * check it.
     */
    private BitmapResource resultBitmap;

    @Override
    protected int getLayoutId() {
        return R.layout.cryptic_right_left_picture_fragment;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        makeButton = (ImageView) findViewSafe(R.id.iv_make);
        changeButton = (ImageView) findViewSafe(R.id.iv_change);
        saveButton = (ImageView) findViewSafe(R.id.iv_save);
        pictureView = (ImageView) findViewSafe(R.id.image);

        changeButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        makeButton.setOnClickListener(this);
        pictureView.setOnClickListener(this);

        navigator = (EventDispatcher) get(1);

        pictureView.setBackgroundColor(background.color);
        // After this line defaultBitmap is non-null, and addPicture only replaces it with a
        // non-null holder.
        defaultBitmap = new BitmapResource(BitmapUtils.decodeResource(getResources(), R.drawable.secret_default_img));
        showBitmap(defaultBitmap.getBitmap());
        // The background toggle stays off until setProcessedPicture makes the image clickable.
        pictureView.setClickable(false);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void process(@NonNull CrypticPictureActivity.ResultCallback<BitmapResource> callback) {
        // Reports failure code 33554721 only when defaultBitmap is null; otherwise it passes the
        // source holder with success code 33554720.
        callback.onResult(defaultBitmap, defaultBitmap == null ? 33554721 : 33554720);
    }

    @Override
    public void onClick(View view) {
        final int id = view.getId();
        if (id == R.id.image) {
            toggleBackground();
        } else if (id == R.id.iv_make) {
            // Once a result exists, make does nothing until addPicture clears resultBitmap for a
            // new source.
            if (resultBitmap == null) {
                navigator.postEmpty(408);
            }
        } else if (id == R.id.iv_change) {
            requestChangePicture();
        } else if (id == R.id.iv_save) {
            // Without a processed result, save is ignored.
            if (resultBitmap != null) {
                final Event event = Event.obtain(512);
                event.data = resultBitmap;
                navigator.post(event);
            }
        }
    }

    private void requestChangePicture() {
        navigator.postEmpty(406);
    }

    private void toggleBackground() {
        if (background == CachedColor.WHITE) {
            applyBackground(CachedColor.BLACK);
        } else {
            applyBackground(CachedColor.WHITE);
        }
    }

    private void applyBackground(CachedColor color) {
        background = color;
        pictureView.setBackgroundColor(color.color);
    }

    /**
     * Compares aspect ratios to pick the scale type. For a 1600×900 bitmap (1.78) in a 1000×1000
     * view (1.0) the bitmap is wider, so FIT_CENTER shows it whole. A narrower bitmap gets
     * CENTER_CROP. If the view measures 0×0, viewRatio is NaN, the comparison is false, and
     * CENTER_CROP is used.
     */
    private void showBitmap(Bitmap bitmap) {
        pictureView.setImageBitmap(bitmap);
        final double bitmapRatio = bitmap.getWidth() / (double) bitmap.getHeight();
        final double viewRatio = pictureView.getWidth() / (double) pictureView.getHeight();
        if (bitmapRatio > viewRatio) {
            pictureView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        } else {
            pictureView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
    }

    @Override
    public void setProcessedPicture(BitmapResource bitmap) {
        showBitmap(bitmap.getBitmap());
        // The result is stored after it is shown, so later make taps are ignored and save posts
        // this holder.
        this.resultBitmap = bitmap;
        pictureView.setClickable(true);
    }

    @Override
    public void applyPath(boolean makePng, String path) {

    }

    @Override
    public void addPicture(BitmapResource bitmapHolder) {
        // A null holder is ignored and leaves the current picture and result in place.
        if (bitmapHolder != null) {
            getHoldingActivity().showLoading();
            // Loading is asynchronous: the bitmap is shown and loading dismissed in
            // onResourceReady. A failure only dismisses loading and keeps the old picture on
            // screen.
            bitmapHolder.loadBitmap(getActivity(), new com.bumptech.glide.request.target.CustomTarget<Bitmap>() {
                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    showBitmap(resource);
                    getHoldingActivity().dismissLoading();
                }

                @Override
                public void onLoadCleared(@Nullable Drawable errorDrawable) {

                }

                @Override
                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                    getHoldingActivity().dismissLoading();
                }
            });
            // These assignments run right away, before the load finishes. A process call made in
            // between already receives the new holder, and the old result can no longer be saved.
            defaultBitmap = bitmapHolder;
            resultBitmap = null;
            pictureView.setClickable(false);
        }
    }
}
