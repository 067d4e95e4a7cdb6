// Stand-in for the uCrop fork com.yalantis.ucrop.UCropFragment (library not served): the crop view as a
// fragment; the host asks for the crop through UcropFragmentCallback.
package com.yalantis.ucrop;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.yalantis.ucrop.callback.CustomBitmapCropCallback;
import com.yalantis.ucrop.callback.UcropFragmentCallback;
import com.yalantis.ucrop.view.GestureCropImageView;
import com.yalantis.ucrop.view.OverlayView;
import com.yalantis.ucrop.view.UCropView;

public class UCropFragment extends Fragment implements UcropFragmentCallback {

    private Intent cropIntent = new Intent();
    private UCropView uCropView;
    private Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.JPEG;
    private int compressQuality = 90;

    public static UCropFragment getInstance() {
        return new UCropFragment();
    }

    /** The crop settings and input/output Uris, as built by UCrop (extras of the same names). */
    public void bindIntent(Intent intent) {
        cropIntent = intent != null ? intent : new Intent();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        uCropView = new UCropView(inflater.getContext());
        GestureCropImageView cropImageView = uCropView.getCropImageView();
        OverlayView overlayView = uCropView.getOverlayView();
        String formatName = cropIntent.getStringExtra(UCrop.Options.EXTRA_COMPRESSION_FORMAT_NAME);
        if (!TextUtils.isEmpty(formatName)) {
            compressFormat = Bitmap.CompressFormat.valueOf(formatName);
        }
        compressQuality = cropIntent.getIntExtra(UCrop.Options.EXTRA_COMPRESSION_QUALITY, 90);
        overlayView.setFreestyleCropEnabled(cropIntent.getBooleanExtra(UCrop.Options.EXTRA_FREE_STYLE_CROP, false));
        if (cropIntent.hasExtra(UCrop.Options.EXTRA_DIMMED_LAYER_COLOR)) {
            overlayView.setDimmedColor(cropIntent.getIntExtra(UCrop.Options.EXTRA_DIMMED_LAYER_COLOR, 0));
        }
        overlayView.setCircleDimmedLayer(cropIntent.getBooleanExtra(UCrop.Options.EXTRA_CIRCLE_DIMMED_LAYER, false));
        overlayView.setShowCropFrame(cropIntent.getBooleanExtra(UCrop.Options.EXTRA_SHOW_CROP_FRAME, true));
        overlayView.setShowCropGrid(cropIntent.getBooleanExtra(UCrop.Options.EXTRA_SHOW_CROP_GRID, true));
        float x = cropIntent.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_X, 0f);
        float y = cropIntent.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_Y, 0f);
        cropImageView.setTargetAspectRatio(x > 0 && y > 0 ? x / y : 0f);
        int maxX = cropIntent.getIntExtra(UCrop.EXTRA_MAX_SIZE_X, 0);
        int maxY = cropIntent.getIntExtra(UCrop.EXTRA_MAX_SIZE_Y, 0);
        if (maxX > 0 && maxY > 0) {
            cropImageView.setMaxResultImageSizeX(maxX);
            cropImageView.setMaxResultImageSizeY(maxY);
        }
        Uri input = cropIntent.getParcelableExtra(UCrop.EXTRA_INPUT_URI);
        Uri output = cropIntent.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        if (input != null && output != null) {
            onNewImage(input, output);
        }
        return uCropView;
    }

    @Override
    public void getCropImage(CustomBitmapCropCallback cropCallback) {
        if (uCropView == null) {
            cropCallback.onCropFailure(new IllegalStateException("The crop view is not created yet"));
            return;
        }
        uCropView.getCropImageView().cropAndSaveImage(compressFormat, compressQuality, cropCallback);
    }

    @Override
    public void updateAspectRatio(float aspectRatio) {
        if (uCropView != null) {
            uCropView.getCropImageView().setTargetAspectRatio(aspectRatio);
        }
    }

    @Override
    public void onNewImage(Uri cropUri, Uri saveUri) {
        cropIntent.putExtra(UCrop.EXTRA_INPUT_URI, cropUri);
        cropIntent.putExtra(UCrop.EXTRA_OUTPUT_URI, saveUri);
        if (uCropView == null) {
            return;
        }
        try {
            uCropView.getCropImageView().setImageUri(cropUri, saveUri);
        } catch (Exception e) {
            // setImageUri reports decode failures through the TransformImageListener.
        }
    }
}
