/*
 * Shows a crop view, sets up its image view and overlay from the extras of a bound Intent, and
 * crops and saves the image when asked. bindIntent must run before onInitView, because onInitView
 * reads the stored Intent only once. startCropping loads a new image and shows loading. The shared
 * cropping flag then lets the transform listener apply crop bounds and hide loading once, after
 * the image settles. cropAndSave writes the image using the format and quality read from the
 * extras, then reports the saved file or null to a CropCallback.
 */
package com.zalvifen.classic.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import android.text.TextUtils;
import android.view.animation.AccelerateInterpolator;

import com.zalvifen.classic.R;
import com.zalvifen.classic.content.BaseFragment;
import com.dorsalia.lib.instrument.AppDirectories;
import com.zalvifen.classic.instrument.file.FileNameUtils;
import com.zalvifen.classic.instrument.graphics.ImageCompressor;
import com.dorsalia.lib.log.Logger;
import com.zalvifen.classic.takephoto.GestureCropImageView;
import com.zalvifen.classic.takephoto.OverlayView;
import com.zalvifen.classic.takephoto.TransformImageView;
import com.zalvifen.classic.takephoto.UCropView;
import com.zalvifen.classic.utils.FileDeleter;
import com.yalantis.ucrop.callback.BitmapCropCallback;
import com.yalantis.ucrop.model.AspectRatio;

import java.io.File;
import java.util.ArrayList;

public class UCropFragment extends BaseFragment {

    /**
     * Used when the Intent gives no compression format name, and as the starting value before any
     * extras are read.
     */
    private static final Bitmap.CompressFormat DEFAULT_COMPRESS_FORMAT = Bitmap.CompressFormat.JPEG;

    private UCropView cropView;
    private GestureCropImageView cropImageView;
    private OverlayView overlayView;

    /**
     * Set by bindIntent and read only in onInitView; when it is null, no extras are applied and no
     * image is loaded there.
     */
    private Intent intent;

    private Bitmap.CompressFormat compressFormat = DEFAULT_COMPRESS_FORMAT;
    /**
     * Overwritten by applyIntentOptions, which also falls back to 100 when the extra is absent;
     * cropAndSave passes it to the save.
     */
    private int compressQuality = 100;

    /**
     * Set true by startCropping just before the load; onTransformSettled clears it after applying
     * bounds, so only the first settle after each startCropping acts.
     */
    private boolean cropping = false;

    public static UCropFragment newInstance() {
        UCropFragment fragment = new UCropFragment();
        return fragment;
    }

    /**
     * Only stores the Intent, so it must be called before the view is initialised for its extras
     * to take effect.
     */
    public void bindIntent(Intent intent) {
        Logger.logDebug("test_photo_wall_entry", "bindIntent");
        this.intent = intent;
    }


    @Override
    protected void onInitView(Bundle savedInstanceState) {
        Logger.logDebug("test_photo_wall_entry", "initViews mIntent:[" + intent + "]");

        cropView = (UCropView) findView(R.id.ucrop);
        cropImageView = cropView.getCropImageView();
        overlayView = cropView.getOverlayView();

        // Registered before readIntentExtras starts a load, so load-complete and load-failure
        // callbacks from that load reach the listener.
        cropImageView.setTransformImageListener(transformListener);

        if (intent != null) {
            readIntentExtras(intent);
            configureCropView();
        }
    }

    @Override
    protected void loadData() {
        Logger.logDebug("test_photo_wall_entry", "initData");
    }


    /**
     * Called only when an Intent was bound, so rotation is turned off and scaling turned on only
     * in that case.
     */
    private void configureCropView() {
        cropImageView.setRotateEnabled(false);
        cropImageView.setScaleEnabled(true);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.urop_fragment;
    }

    /**
     * Both the input and output URIs are required; if either is missing, no options are applied
     * and nothing is loaded. If the load throws, the host activity is finished.
     */
    private void readIntentExtras(@NonNull Intent intent) {
        Uri imageInputUri = intent.getParcelableExtra("com.yalantis.ucrop.InputUri");
        Uri imageOutputUri = intent.getParcelableExtra("com.yalantis.ucrop.OutputUri");

        Logger.logDebug("test_photo_wall_entry", "inputUri:[" + imageInputUri + "] outputUri:[" + imageOutputUri + "]");

        if (imageInputUri != null && imageOutputUri != null) {
            applyIntentOptions(intent);
            try {
                cropImageView.loadImageUri(imageInputUri, imageOutputUri);
            } catch (Exception e) {
                getActivity().finish();
            }
        }
    }

    private void applyIntentOptions(@NonNull Intent intent) {
        String compressionFormatName = intent.getStringExtra("com.yalantis.ucrop.CompressionFormatName");
        Bitmap.CompressFormat compressFormat = null;
        if (!TextUtils.isEmpty(compressionFormatName)) {
            // The name must match a CompressFormat constant exactly, for example "PNG", because
            // Enum.valueOf throws for any other string.
            compressFormat = Bitmap.CompressFormat.valueOf(compressionFormatName);
        }
        this.compressFormat = (compressFormat == null) ? DEFAULT_COMPRESS_FORMAT : compressFormat;

        this.compressQuality = intent.getIntExtra("com.yalantis.ucrop.CompressionQuality", 100);

        {
            // Defaults are 0 for max bitmap size, 10 for max scale multiplier and 500 for the
            // wrap-to-bounds animation duration.
            cropImageView.setMaxBitmapSize(intent.getIntExtra("com.yalantis.ucrop.MaxBitmapSize", 0));
            cropImageView.setMaxScaleMultiplier(intent.getFloatExtra("com.yalantis.ucrop.MaxScaleMultiplier", 10));
            cropImageView.setImageToWrapCropBoundsAnimDuration(intent.getIntExtra("com.yalantis.ucrop.ImageToCropBoundsAnimDuration", 500));
        }

        {
            overlayView.setFreestyleCropEnabled(intent.getBooleanExtra("com.yalantis.ucrop.FreeStyleCrop", false));
            overlayView.setDimmedColor(intent.getIntExtra("com.yalantis.ucrop.DimmedLayerColor", -1));
            overlayView.setCircleDimmedLayer(intent.getBooleanExtra("com.yalantis.ucrop.CircleDimmedLayer", false));
            overlayView.setShowCropFrame(intent.getBooleanExtra("com.yalantis.ucrop.ShowCropFrame", true));
            overlayView.setCropFrameColor(intent.getIntExtra("com.yalantis.ucrop.CropFrameColor", getResources().getColor(R.color.ucrop_color_default_crop_frame)));
            overlayView.setCropFrameStrokeWidth(intent.getIntExtra("com.yalantis.ucrop.CropFrameStrokeWidth", getResources().getDimensionPixelSize(R.dimen.ucrop_default_crop_frame_stoke_width)));
            overlayView.setShowCropGrid(intent.getBooleanExtra("com.yalantis.ucrop.ShowCropGrid", true));
            overlayView.setCropGridRowCount(intent.getIntExtra("com.yalantis.ucrop.CropGridRowCount", 2));
            overlayView.setCropGridColumnCount(intent.getIntExtra("com.yalantis.ucrop.CropGridColumnCount", 2));
            overlayView.setCropGridColor(intent.getIntExtra("com.yalantis.ucrop.CropGridColor", getResources().getColor(R.color.ucrop_color_default_crop_grid)));
            overlayView.setCropGridStrokeWidth(intent.getIntExtra("com.yalantis.ucrop.CropGridStrokeWidth", getResources().getDimensionPixelSize(R.dimen.ucrop_default_crop_grid_stoke_width)));
        }
        {
            float aspectRatioX = intent.getFloatExtra("com.yalantis.ucrop.AspectRatioX", 0);
            float aspectRatioY = intent.getFloatExtra("com.yalantis.ucrop.AspectRatioY", 0);
            int aspectRatioSelectedByDefault = intent.getIntExtra("com.yalantis.ucrop.AspectRatioSelectedByDefault", 0);
            ArrayList<AspectRatio> aspectRatioList = intent.getParcelableArrayListExtra("com.yalantis.ucrop.AspectRatioOptions");

            // An explicit ratio wins only when both sides are positive, for example 16 and 9 give
            // 1.777. Otherwise the list entry at the default index is used if that index is below
            // the list size. In any other case 0 is passed.
            if (aspectRatioX > 0 && aspectRatioY > 0) {
                cropImageView.setTargetAspectRatio(aspectRatioX / aspectRatioY);
            } else if (aspectRatioList != null && aspectRatioSelectedByDefault < aspectRatioList.size()) {
                cropImageView.setTargetAspectRatio(aspectRatioList.get(aspectRatioSelectedByDefault).getAspectRatioX() / aspectRatioList.get(aspectRatioSelectedByDefault).getAspectRatioY());
            } else {
                cropImageView.setTargetAspectRatio(0);
            }
        }

        {
            int maxSizeX = intent.getIntExtra("com.yalantis.ucrop.MaxSizeX", 0);
            int maxSizeY = intent.getIntExtra("com.yalantis.ucrop.MaxSizeY", 0);

            // Both limits are applied only when both are positive; otherwise the image view keeps
            // whatever limits it already had.
            if (maxSizeX > 0 && maxSizeY > 0) {
                cropImageView.setMaxResultImageSizeX(maxSizeX);
                cropImageView.setMaxResultImageSizeY(maxSizeY);
            }
        }
    }

    /**
     * The output file goes in the app cache directory. Its name is a generated one plus the
     * extension of the source file's path. Loading is shown here and hidden by onTransformSettled
     * once cropping is set.
     */
    public void startCropping(ImageCompressor imageCompressor) {
        String path = imageCompressor.getFile().getPath();
        String imgName = FileNameUtils.generateName() + "." + FileDeleter.getExtension(path);
        Uri inputUri = Uri.fromFile(imageCompressor.getFile());
        String cachePath = AppDirectories.getCacheDir().getAbsolutePath();
        Uri outUri = Uri.fromFile(new File(cachePath, imgName));

        getHoldingActivity().showLoading();
        try {
            cropping = true;
            cropImageView.loadImageUri(inputUri, outUri);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private TransformImageView.TransformImageListener transformListener = new TransformImageView.TransformImageListener() {
        @Override
        @RequiresApi(Build.VERSION_CODES.HONEYCOMB_MR1)
        public void onLoadComplete() {
            // Fades the crop view to full opacity over 300 ms.
            cropView.animate().alpha(1).setDuration(300).setInterpolator(new AccelerateInterpolator());
        }

        @Override
        public void onLoadFailure(@NonNull Exception e) {
            // A failed image load closes the whole host activity.
            getActivity().finish();
        }

        @Override
        public void onRotate(float currentAngle) {

        }

        @Override
        public void onScale(float currentScale) {

        }

        @Override
        public void onTransformSettled() {
            if (cropImageView != null) {
                // Acts only for loads started by startCropping, so loads from the Intent do not
                // touch the loading indicator.
                if (cropping) {
                    cropImageView.applyCropBounds();
                    getHoldingActivity().hideLoading();
                    cropping = false;
                }
            }
        }
    };

    /**
     * Uses the compressFormat and compressQuality set from the Intent extras. On success the
     * callback gets the result URI's path wrapped in an ImageCompressor with one code. On failure
     * it gets null with the other code, and a save-failure toast is shown.
     */
    public void cropAndSave(final CropCallback callback) {
        cropImageView.cropAndSaveImage(compressFormat, compressQuality, new BitmapCropCallback() {
            @Override
            public void onBitmapCropped(@NonNull Uri resultUri, int offsetX, int offsetY, int imageWidth, int imageHeight) {
                callback.onCropped(new ImageCompressor(new File(resultUri.getPath())), 33554720);
            }

            @Override
            public void onCropFailure(@NonNull Throwable t) {
                callback.onCropped(null, 33554721);
                showToastRes(R.string.save_fail);
            }
        });
    }

    /**
     * Applies the given aspect ratio to the crop view and refits the image.
     */
    public void updateAspectRatio(float ratio) {
        Logger.logDebug("test_photo_wall_entry", "updateAspectRatio");
        cropImageView.setTargetAspectRatio(ratio);
        cropImageView.fitImageToCropBounds();
    }

    /**
     * Receives the saved image, or null on failure, with the result code set in cropAndSave.
     */
    public interface CropCallback {
        void onCropped(ImageCompressor imageCompressor, int resultCode);
    }
}
