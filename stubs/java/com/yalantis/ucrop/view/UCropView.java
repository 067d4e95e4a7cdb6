// Stand-in for the uCrop fork com.yalantis.ucrop.view.UCropView (library not served).
package com.yalantis.ucrop.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.yalantis.ucrop.R;
import com.yalantis.ucrop.callback.CropBoundsChangeListener;
import com.yalantis.ucrop.callback.OverlayViewChangeListener;

/** A GestureCropImageView under an OverlayView, kept in step with each other. */
public class UCropView extends FrameLayout {

    private final GestureCropImageView cropImageView;
    private final OverlayView overlayView;

    public UCropView(Context context) {
        this(context, null);
    }

    public UCropView(Context context, AttributeSet attrs) {
        super(context, attrs);
        cropImageView = new GestureCropImageView(context);
        overlayView = new OverlayView(context);
        addView(cropImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(overlayView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ucrop_UCropView);
        overlayView.setCircleDimmedLayer(a.getBoolean(R.styleable.ucrop_UCropView_ucrop_circle_dimmed_layer, false));
        if (a.hasValue(R.styleable.ucrop_UCropView_ucrop_dimmed_color)) {
            overlayView.setDimmedColor(a.getColor(R.styleable.ucrop_UCropView_ucrop_dimmed_color, 0));
        }
        overlayView.setShowCropFrame(a.getBoolean(R.styleable.ucrop_UCropView_ucrop_show_frame, true));
        if (a.hasValue(R.styleable.ucrop_UCropView_ucrop_frame_color)) {
            overlayView.setCropFrameColor(a.getColor(R.styleable.ucrop_UCropView_ucrop_frame_color, 0));
        }
        if (a.hasValue(R.styleable.ucrop_UCropView_ucrop_frame_stroke_size)) {
            overlayView.setCropFrameStrokeWidth(a.getDimensionPixelSize(R.styleable.ucrop_UCropView_ucrop_frame_stroke_size, 1));
        }
        overlayView.setShowCropGrid(a.getBoolean(R.styleable.ucrop_UCropView_ucrop_show_grid, true));
        if (a.hasValue(R.styleable.ucrop_UCropView_ucrop_grid_color)) {
            overlayView.setCropGridColor(a.getColor(R.styleable.ucrop_UCropView_ucrop_grid_color, 0));
        }
        if (a.hasValue(R.styleable.ucrop_UCropView_ucrop_grid_stroke_size)) {
            overlayView.setCropGridStrokeWidth(a.getDimensionPixelSize(R.styleable.ucrop_UCropView_ucrop_grid_stroke_size, 1));
        }
        overlayView.setCropGridRowCount(a.getInt(R.styleable.ucrop_UCropView_ucrop_grid_row_count, 2));
        overlayView.setCropGridColumnCount(a.getInt(R.styleable.ucrop_UCropView_ucrop_grid_column_count, 2));
        float x = a.getFloat(R.styleable.ucrop_UCropView_ucrop_aspect_ratio_x, 0f);
        float y = a.getFloat(R.styleable.ucrop_UCropView_ucrop_aspect_ratio_y, 0f);
        if (x > 0 && y > 0) {
            cropImageView.setTargetAspectRatio(x / y);
        }
        a.recycle();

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
    }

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
