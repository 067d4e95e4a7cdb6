// Stand-in for the uCrop fork com.yalantis.ucrop.view.TransformImageView (library not served).
package com.yalantis.ucrop.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import java.io.IOException;
import java.io.InputStream;

/** An ImageView that shows a bitmap through a matrix that can be moved, scaled and rotated. */
public class TransformImageView extends ImageView {

    /** Callbacks while an image loads and while it is transformed. */
    public interface TransformImageListener {
        /** The image is laid out in the crop bounds and ready. */
        void onLoadComplete();

        void onLoadFailure(@NonNull Exception e);

        void onRotate(float currentAngle);

        void onScale(float currentScale);

        /** The picked picture is decoded and set; the caller may now call onImageLaidOut(). */
        void onLoadChoosePicFinished();
    }

    protected final Matrix currentImageMatrix = new Matrix();
    protected TransformImageListener transformImageListener;
    protected Bitmap bitmap;
    protected Uri imageInputUri;
    protected Uri imageOutputUri;
    protected boolean imageLaidOut;
    private int maxBitmapSize;
    private final float[] values = new float[9];

    public TransformImageView(Context context) {
        this(context, null);
    }

    public TransformImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
    }

    public void setTransformImageListener(TransformImageListener listener) {
        transformImageListener = listener;
    }

    private int getMaxBitmapSize() {
        if (maxBitmapSize <= 0) {
            int w = getResources().getDisplayMetrics().widthPixels;
            int h = getResources().getDisplayMetrics().heightPixels;
            maxBitmapSize = (int) Math.sqrt(w * (double) w + h * (double) h);
        }
        return maxBitmapSize;
    }

    /** Decodes the input on a worker thread (sampled down to the max bitmap size) and shows it. */
    public void setImageUri(@NonNull final Uri imageUri, final Uri outputUri) throws Exception {
        imageInputUri = imageUri;
        imageOutputUri = outputUri;
        final int maxSize = getMaxBitmapSize();
        final Context context = getContext().getApplicationContext();
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final Bitmap decoded = decode(context, imageUri, maxSize);
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            onBitmapDecoded(decoded);
                        }
                    });
                } catch (final Exception e) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            if (transformImageListener != null) {
                                transformImageListener.onLoadFailure(e);
                            }
                        }
                    });
                }
            }
        }, "ucrop-decode").start();
    }

    private static Bitmap decode(Context context, Uri uri, int maxSize) throws IOException {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            BitmapFactory.decodeStream(in, null, bounds);
        }
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            throw new IOException("Cannot decode " + uri);
        }
        int sample = 1;
        while (bounds.outWidth / sample > maxSize || bounds.outHeight / sample > maxSize) {
            sample *= 2;
        }
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inSampleSize = sample;
        Bitmap result;
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            result = BitmapFactory.decodeStream(in, null, opts);
        }
        if (result == null) {
            throw new IOException("Cannot decode " + uri);
        }
        return result;
    }

    private void onBitmapDecoded(Bitmap decoded) {
        bitmap = decoded;
        imageLaidOut = false;
        setImageBitmap(decoded);
        if (transformImageListener != null) {
            transformImageListener.onLoadChoosePicFinished();
        }
        requestLayout();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (bitmap != null && getWidth() > 0 && (changed || !imageLaidOut)) {
            onImageLaidOut();
        }
    }

    /** Places the image in its start position; subclasses fit it to their crop bounds. */
    public void onImageLaidOut() {
        if (bitmap == null) {
            return;
        }
        imageLaidOut = true;
        currentImageMatrix.reset();
        setImageMatrix(currentImageMatrix);
        if (transformImageListener != null) {
            transformImageListener.onLoadComplete();
        }
    }

    public float getCurrentScale() {
        currentImageMatrix.getValues(values);
        return (float) Math.sqrt(values[Matrix.MSCALE_X] * values[Matrix.MSCALE_X] + values[Matrix.MSKEW_Y] * values[Matrix.MSKEW_Y]);
    }

    public float getCurrentAngle() {
        currentImageMatrix.getValues(values);
        return (float) -(Math.atan2(values[Matrix.MSKEW_X], values[Matrix.MSCALE_X]) * (180 / Math.PI));
    }

    public void postScale(float deltaScale, float px, float py) {
        if (deltaScale != 0) {
            currentImageMatrix.postScale(deltaScale, deltaScale, px, py);
            setImageMatrix(currentImageMatrix);
            if (transformImageListener != null) {
                transformImageListener.onScale(getCurrentScale());
            }
        }
    }

    public void postTranslate(float deltaX, float deltaY) {
        if (deltaX != 0 || deltaY != 0) {
            currentImageMatrix.postTranslate(deltaX, deltaY);
            setImageMatrix(currentImageMatrix);
        }
    }

    public void postRotate(float deltaAngle, float px, float py) {
        if (deltaAngle != 0) {
            currentImageMatrix.postRotate(deltaAngle, px, py);
            setImageMatrix(currentImageMatrix);
            if (transformImageListener != null) {
                transformImageListener.onRotate(getCurrentAngle());
            }
        }
    }
}
