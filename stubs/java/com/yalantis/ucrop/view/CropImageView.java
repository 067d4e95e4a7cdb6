// Stand-in for the uCrop fork com.yalantis.ucrop.view.CropImageView (library not served).
package com.yalantis.ucrop.view;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;

import androidx.annotation.NonNull;

import com.yalantis.ucrop.callback.CropBoundsChangeListener;
import com.yalantis.ucrop.callback.CustomBitmapCropCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/** Keeps the image covering a crop rectangle and crops what lies inside it. */
public class CropImageView extends TransformImageView {

    /** Target ratio meaning "use the ratio of the loaded image". */
    public static final float SOURCE_IMAGE_ASPECT_RATIO = 0f;

    protected final RectF cropRect = new RectF();
    private float targetAspectRatio = SOURCE_IMAGE_ASPECT_RATIO;
    private static final float MAX_SCALE_MULTIPLIER = 10f;
    private int maxResultImageSizeX;
    private int maxResultImageSizeY;
    private CropBoundsChangeListener cropBoundsChangeListener;
    private boolean refitOnCropRect;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCropBoundsChangeListener(CropBoundsChangeListener listener) {
        cropBoundsChangeListener = listener;
    }

    public float getTargetAspectRatio() {
        return targetAspectRatio;
    }

    /** Sets the crop ratio (width / height); 0 uses the image's own ratio. */
    public void setTargetAspectRatio(float ratio) {
        targetAspectRatio = ratio;
        if (bitmap != null && getWidth() > 0) {
            applyAspectRatio();
        }
    }

    public void setMaxResultImageSizeX(int maxResultImageSizeX) {
        this.maxResultImageSizeX = maxResultImageSizeX;
    }

    public void setMaxResultImageSizeY(int maxResultImageSizeY) {
        this.maxResultImageSizeY = maxResultImageSizeY;
    }

    /** The crop rectangle in view coordinates, normally set by the overlay. */
    public void setCropRect(RectF rect) {
        cropRect.set(rect);
        if (bitmap == null) {
            return;
        }
        if (refitOnCropRect) {
            refitOnCropRect = false;
            fitImageToCropRect();
        } else {
            setImageToWrapCropBounds();
        }
    }

    @Override
    public void onImageLaidOut() {
        if (bitmap == null) {
            return;
        }
        if (getWidth() == 0 || getHeight() == 0) {
            imageLaidOut = false;
            return;
        }
        imageLaidOut = true;
        applyAspectRatio();
        if (transformImageListener != null) {
            transformImageListener.onLoadComplete();
        }
    }

    private void applyAspectRatio() {
        float ratio = targetAspectRatio > 0 ? targetAspectRatio : bitmap.getWidth() / (float) bitmap.getHeight();
        refitOnCropRect = true;
        if (cropBoundsChangeListener != null) {
            // The overlay answers with setCropRect.
            cropBoundsChangeListener.onCropAspectRatioChanged(ratio);
        } else {
            float w = getWidth() - getPaddingLeft() - getPaddingRight();
            float h = getHeight() - getPaddingTop() - getPaddingBottom();
            float cw = Math.min(w, h * ratio);
            float ch = cw / ratio;
            float l = getPaddingLeft() + (w - cw) / 2;
            float t = getPaddingTop() + (h - ch) / 2;
            setCropRect(new RectF(l, t, l + cw, t + ch));
        }
    }

    /** Resets the image so it just covers the crop rectangle, centred on it. */
    private void fitImageToCropRect() {
        if (cropRect.isEmpty()) {
            return;
        }
        float scale = Math.max(cropRect.width() / bitmap.getWidth(), cropRect.height() / bitmap.getHeight());
        currentImageMatrix.reset();
        currentImageMatrix.postScale(scale, scale);
        currentImageMatrix.postTranslate(cropRect.centerX() - bitmap.getWidth() * scale / 2, cropRect.centerY() - bitmap.getHeight() * scale / 2);
        setImageMatrix(currentImageMatrix);
    }

    protected float getMinScale() {
        return Math.max(cropRect.width() / bitmap.getWidth(), cropRect.height() / bitmap.getHeight());
    }

    protected float getMaxScale() {
        return getMinScale() * MAX_SCALE_MULTIPLIER;
    }

    /** After a gesture: scales up and moves the image back so that it covers the crop rectangle again. */
    public void setImageToWrapCropBounds() {
        if (bitmap == null || cropRect.isEmpty()) {
            return;
        }
        for (int pass = 0; pass < 2 && !coversCropRect(); pass++) {
            RectF bounds = imageBounds();
            if (bounds.width() < cropRect.width() || bounds.height() < cropRect.height()) {
                float s = Math.max(cropRect.width() / bounds.width(), cropRect.height() / bounds.height());
                postScale(s, cropRect.centerX(), cropRect.centerY());
                bounds = imageBounds();
            }
            float dx = 0;
            float dy = 0;
            if (bounds.left > cropRect.left) {
                dx = cropRect.left - bounds.left;
            } else if (bounds.right < cropRect.right) {
                dx = cropRect.right - bounds.right;
            }
            if (bounds.top > cropRect.top) {
                dy = cropRect.top - bounds.top;
            } else if (bounds.bottom < cropRect.bottom) {
                dy = cropRect.bottom - bounds.bottom;
            }
            postTranslate(dx, dy);
        }
    }

    private RectF imageBounds() {
        RectF r = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        currentImageMatrix.mapRect(r);
        return r;
    }

    private boolean coversCropRect() {
        Matrix inverse = new Matrix();
        if (!currentImageMatrix.invert(inverse)) {
            return false;
        }
        float[] corners = {cropRect.left, cropRect.top, cropRect.right, cropRect.top, cropRect.right, cropRect.bottom, cropRect.left, cropRect.bottom};
        inverse.mapPoints(corners);
        for (int i = 0; i < corners.length; i += 2) {
            if (corners[i] < -0.5f || corners[i] > bitmap.getWidth() + 0.5f || corners[i + 1] < -0.5f || corners[i + 1] > bitmap.getHeight() + 0.5f) {
                return false;
            }
        }
        return true;
    }

    /** Crops on a worker thread into the output Uri; also reports the width and height of the crop rectangle on screen. */
    public void cropAndSaveImage(@NonNull Bitmap.CompressFormat format, int quality, final CustomBitmapCropCallback callback) {
        crop(format, quality, new Result() {
            @Override
            public void done(Uri uri, int x, int y, int w, int h, float aw, float ah) {
                callback.onBitmapCropped(uri, x, y, w, h, aw, ah);
            }

            @Override
            public void failed(Throwable t) {
                callback.onCropFailure(t);
            }
        });
    }

    private interface Result {
        void done(Uri uri, int offsetX, int offsetY, int width, int height, float cropWidth, float cropHeight);

        void failed(Throwable t);
    }

    private void crop(final Bitmap.CompressFormat format, final int quality, final Result result) {
        final Handler main = new Handler(Looper.getMainLooper());
        if (bitmap == null || cropRect.isEmpty() || imageOutputUri == null) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    result.failed(new IllegalStateException("No image or output to crop"));
                }
            });
            return;
        }
        setImageToWrapCropBounds();
        final Bitmap source = bitmap;
        final RectF crop = new RectF(cropRect);
        final Matrix matrix = new Matrix(currentImageMatrix);
        final float scale = getCurrentScale();
        final Uri output = imageOutputUri;
        final ContentResolver resolver = getContext().getContentResolver();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Size in source pixels, limited by the max result size.
                    float outScale = 1f / scale;
                    float w = crop.width() * outScale;
                    float h = crop.height() * outScale;
                    if (maxResultImageSizeX > 0 && maxResultImageSizeY > 0 && (w > maxResultImageSizeX || h > maxResultImageSizeY)) {
                        float limit = Math.min(maxResultImageSizeX / w, maxResultImageSizeY / h);
                        outScale *= limit;
                        w *= limit;
                        h *= limit;
                    }
                    final int outW = Math.max(1, Math.round(w));
                    final int outH = Math.max(1, Math.round(h));
                    Bitmap out = Bitmap.createBitmap(outW, outH, Bitmap.Config.ARGB_8888);
                    Matrix draw = new Matrix(matrix);
                    draw.postTranslate(-crop.left, -crop.top);
                    draw.postScale(outScale, outScale);
                    new Canvas(out).drawBitmap(source, draw, new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG));
                    try (OutputStream os = open(resolver, output)) {
                        out.compress(format, quality, os);
                    } finally {
                        out.recycle();
                    }
                    RectF imageRect = new RectF(0, 0, source.getWidth(), source.getHeight());
                    matrix.mapRect(imageRect);
                    final int offsetX = Math.round((crop.left - imageRect.left) / scale);
                    final int offsetY = Math.round((crop.top - imageRect.top) / scale);
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            result.done(output, offsetX, offsetY, outW, outH, crop.width(), crop.height());
                        }
                    });
                } catch (final Throwable t) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            result.failed(t);
                        }
                    });
                }
            }
        }, "ucrop-crop").start();
    }

    private static OutputStream open(ContentResolver resolver, Uri uri) throws IOException {
        if ("file".equals(uri.getScheme()) && uri.getPath() != null) {
            File file = new File(uri.getPath());
            File parent = file.getParentFile();
            if (parent != null && !parent.exists() && !parent.mkdirs()) {
                throw new IOException("Cannot create " + parent);
            }
            return new FileOutputStream(file);
        }
        OutputStream os = resolver.openOutputStream(uri);
        if (os == null) {
            throw new IOException("Cannot write " + uri);
        }
        return os;
    }
}
