/*
 * Shows an image to crop under an overlay frame, both inflated from a layout into this frame
 * layout, and links the two so each reports its changes to the other. The constructor passes the
 * styled attributes to both children. It then builds a fixed set of crop options as intent extras
 * and sends them through applyIntentExtras, the same path a caller's intent would take. Rotation
 * is turned off and scaling on only after that, so those two settings win. Callers reach the
 * children through the getters.
 */
package com.zalvifen.classic.takephoto;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.RectF;
import android.os.Bundle;
import androidx.annotation.NonNull;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.zalvifen.classic.R;
import com.yalantis.ucrop.callback.CropBoundsChangeListener;
import com.yalantis.ucrop.callback.OverlayViewChangeListener;
import com.yalantis.ucrop.model.AspectRatio;

import java.util.ArrayList;

public class UCropView extends FrameLayout {

    /**
     * Fallback used when the extras hold no compression format name.
     */
    public static final Bitmap.CompressFormat DEFAULT_COMPRESS_FORMAT = Bitmap.CompressFormat.JPEG;

    private final GestureCropImageView cropImageView;
    private final OverlayView overlayView;

    public UCropView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UCropView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Passing true for attachToRoot makes the inflated children part of this view, so the
        // findViewById calls below can find them; each cast throws ClassCastException if its id
        // names a view of another type.
        LayoutInflater.from(context).inflate(R.layout.ucrop_view, this, true);
        cropImageView = (GestureCropImageView) findViewById(R.id.image_view_crop);
        overlayView = (OverlayView) findViewById(R.id.view_overlay);

        TypedArray ta = context.obtainStyledAttributes(attrs, com.yalantis.ucrop.R.styleable.ucrop_UCropView);
        overlayView.a(ta);
        cropImageView.a(ta);
        // The TypedArray is recycled only after both children have been given it.
        ta.recycle();

        // Two listeners form a two-way link: an aspect ratio change in the image view resizes the
        // overlay, and a crop rectangle drawn on the overlay is pushed back into the image view.
        cropImageView.setCropBoundsChangeListener(new CropBoundsChangeListener() {
            @Override
            public void onCropAspectRatioChanged(float cropRatio) {
                overlayView.setTargetAspectRatio(cropRatio);
            }
        });
        overlayView.setOverlayViewChangeListener(new OverlayViewChangeListener() {
            @Override
            public void onCropRectUpdated(RectF cropRect) {
                cropImageView.setCropRect(cropRect);
            }
        });

        // Fixed options: X and Y of 1 give a square target ratio of 1 / 1 = 1.0, the crop frame
        // and grid are hidden, and the dimmed layer is white.
        Intent data = new Intent();
        Bundle extras = new Bundle();
        extras.putFloat("com.yalantis.ucrop.AspectRatioX", 1f);
        extras.putFloat("com.yalantis.ucrop.AspectRatioY", 1f);
        extras.putBoolean("com.yalantis.ucrop.ShowCropFrame", false);
        extras.putInt("com.yalantis.ucrop.DimmedLayerColor", Color.WHITE);
        extras.putBoolean("com.yalantis.ucrop.ShowCropGrid", false);
        extras.putIntArray("com.yalantis.ucrop.AllowedGestures", new int[]{1, 0, 3});
        data.putExtras(extras);
        applyIntentExtras(data);

        cropImageView.setRotateEnabled(false);
        cropImageView.setScaleEnabled(true);
    }

    /**
     * Reads each option with a default that applies whenever the key is absent. The constructor
     * supplies only a few keys, so the rest fall back, e.g. max bitmap size 0, max scale
     * multiplier 10.0, wrap animation duration 500, a 2 by 2 grid.
     */
    private void applyIntentExtras(@NonNull Intent data) {

        String compressFormatName = data.getStringExtra("com.yalantis.ucrop.CompressionFormatName");
        // A null or empty name selects the default format; a name that is not a CompressFormat
        // constant makes valueOf throw IllegalArgumentException.
        Bitmap.CompressFormat compressFormat = !TextUtils.isEmpty(compressFormatName) ? Bitmap.CompressFormat.valueOf(compressFormatName) : null;
        if (compressFormat == null) {
            compressFormat = DEFAULT_COMPRESS_FORMAT;
        }
        int compressQuality = data.getIntExtra("com.yalantis.ucrop.CompressionQuality", 90);

        cropImageView.setMaxBitmapSize(data.getIntExtra("com.yalantis.ucrop.MaxBitmapSize", 0));

        cropImageView.setMaxScaleMultiplier(data.getFloatExtra("com.yalantis.ucrop.MaxScaleMultiplier",
                10.0F));
        cropImageView.setImageToWrapCropBoundsAnimDuration(data.getIntExtra("com.yalantis.ucrop.ImageToCropBoundsAnimDuration",
                500));

        overlayView.setFreestyleCropEnabled(data.getBooleanExtra(
                "com.yalantis.ucrop.FreeStyleCrop", false));
        overlayView.setDimmedColor(data.getIntExtra("com.yalantis.ucrop.DimmedLayerColor", Color.WHITE));
        overlayView.setCircleDimmedLayer(data.getBooleanExtra("com.yalantis.ucrop.CircleDimmedLayer", false));
        overlayView.setShowCropFrame(data.getBooleanExtra("com.yalantis.ucrop.ShowCropFrame", true));
        overlayView.setCropFrameColor(data.getIntExtra("com.yalantis.ucrop.CropFrameColor", getResources().getColor(R.color.ucrop_color_default_crop_frame)));
        overlayView.setCropFrameStrokeWidth(data.getIntExtra("com.yalantis.ucrop.CropFrameStrokeWidth", getResources().getDimensionPixelSize(R.dimen.ucrop_default_crop_frame_stoke_width)));
        overlayView.setShowCropGrid(data.getBooleanExtra("com.yalantis.ucrop.ShowCropGrid", true));
        overlayView.setCropGridRowCount(data.getIntExtra("com.yalantis.ucrop.CropGridRowCount", 2));
        overlayView.setCropGridColumnCount(data.getIntExtra("com.yalantis.ucrop.CropGridColumnCount", 2));
        overlayView.setCropGridColor(data.getIntExtra("com.yalantis.ucrop.CropGridColor", getResources().getColor(R.color.ucrop_color_default_crop_grid)));
        overlayView.setCropGridStrokeWidth(data.getIntExtra("com.yalantis.ucrop.CropGridStrokeWidth", getResources().getDimensionPixelSize(R.dimen.ucrop_default_crop_grid_stoke_width)));

        // Ratio precedence: X and Y both positive give X / Y (4 and 3 give 1.333); otherwise the
        // list entry at the default index, if that index is below the list size; otherwise 0.0.
        float aspectRatioX = data.getFloatExtra("com.yalantis.ucrop.AspectRatioX", 0.0F);
        float aspectRatioY = data.getFloatExtra("com.yalantis.ucrop.AspectRatioY", 0.0F);

        int aspectRatioSelectedByDefault = data.getIntExtra("com.yalantis.ucrop.AspectRatioSelectedByDefault", 0);
        ArrayList<AspectRatio> aspectRatioList = data.getParcelableArrayListExtra("com.yalantis.ucrop.AspectRatioOptions");

        if (aspectRatioX > 0 && aspectRatioY > 0) {
            cropImageView.setTargetAspectRatio(aspectRatioX / aspectRatioY);
        } else if (aspectRatioList != null && aspectRatioSelectedByDefault < aspectRatioList.size()) {
            cropImageView.setTargetAspectRatio(aspectRatioList.get(aspectRatioSelectedByDefault).getAspectRatioX() /
                    aspectRatioList.get(aspectRatioSelectedByDefault).getAspectRatioY());
        } else {
            cropImageView.setTargetAspectRatio(0.0F);
        }

        int maxSizeX = data.getIntExtra("com.yalantis.ucrop.MaxSizeX", 0);
        int maxSizeY = data.getIntExtra("com.yalantis.ucrop.MaxSizeY", 0);

        // Both limits must be positive, otherwise neither is applied, so a lone X or Y limit is
        // ignored.
        if (maxSizeX > 0 && maxSizeY > 0) {
            cropImageView.setMaxResultImageSizeX(maxSizeX);
            cropImageView.setMaxResultImageSizeY(maxSizeY);
        }
    }

    /**
     * Returning false tells the framework this is not a scrolling container, so children show
     * their pressed state at once instead of after a delay.
     */
    @Override
    public boolean shouldDelayChildPressedState() {
        return false;
    }

    @NonNull
    public GestureCropImageView getCropImageView() {
        return cropImageView;
    }

    @NonNull
    public OverlayView getOverlayView() {
        return overlayView;
    }
}
