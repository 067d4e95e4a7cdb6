package com.dorsalia.lib.instrument.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dorsalia.lib.config.storage.IoUtils;
import com.dorsalia.lib.instrument.graphics.Size;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Bitmap helpers.
 */
public final class BitmapUtils {
    private BitmapUtils() {
    }

    /**
     * True for a bitmap that can still be drawn.
     */
    public static boolean isBitmapValid(@Nullable Bitmap bitmap) {
        return bitmap != null && !bitmap.isRecycled();
    }

    /**
     * Decodes a file; null for a null or unreadable file, or when memory runs out.
     */
    @Nullable
    public static Bitmap decodeFileSafe(@Nullable File file) {
        if (file == null || !file.isFile()) {
            return null;
        }
        try {
            return BitmapFactory.decodeFile(file.getAbsolutePath());
        } catch (OutOfMemoryError e) {
            return null;
        }
    }

    /**
     * Hears the bitmap of a captured view, null when the view could not be drawn.
     */
    public interface BitmapCallback {
        void onBitmapReady(@Nullable Bitmap bitmap);
    }

    /**
     * Decodes an image file; null for a missing or unreadable file, or when memory runs out.
     */
    public static Bitmap decodeFile(@Nullable String path) {
        return path == null ? null : decodeFileSafe(new File(path));
    }

    /**
     * Decodes with the given options; with inJustDecodeBounds only the options are filled in.
     */
    @Nullable
    public static Bitmap decodeFile(@Nullable String path, BitmapFactory.Options options) {
        if (path == null) {
            return null;
        }
        try {
            return BitmapFactory.decodeFile(path, options);
        } catch (OutOfMemoryError e) {
            return null;
        }
    }

    /**
     * Decodes an image file at a sample size that keeps it at least the given size.
     */
    @Nullable
    public static Bitmap decodeBitmap(@Nullable String path, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = getOptionsFromFile(null, path);
        options.inSampleSize = sampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        return decodeFile(path, options);
    }

    /**
     * Decodes a stream at a sample size that keeps it at least the given size. The stream is read
     * into memory once, since it is decoded twice, and left open.
     */
    public static Bitmap decodeBitmap(@Nullable InputStream in, int reqWidth, int reqHeight) {
        if (in == null) {
            return null;
        }
        try {
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            byte[] data = out.toByteArray();
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(data, 0, data.length, options);
            options.inSampleSize = sampleSize(options, reqWidth, reqHeight);
            options.inJustDecodeBounds = false;
            return BitmapFactory.decodeByteArray(data, 0, data.length, options);
        } catch (IOException | OutOfMemoryError e) {
            return null;
        }
    }

    private static int sampleSize(BitmapFactory.Options bounds, int reqWidth, int reqHeight) {
        int sample = 1;
        if (reqWidth <= 0 || reqHeight <= 0) {
            return sample;
        }
        while (bounds.outWidth / (sample * 2) >= reqWidth && bounds.outHeight / (sample * 2) >= reqHeight) {
            sample *= 2;
        }
        return sample;
    }

    @Nullable
    public static Bitmap decodeAsset(Context context, String assetName) {
        InputStream in = null;
        try {
            in = context.getAssets().open(assetName);
            return BitmapFactory.decodeStream(in);
        } catch (IOException | OutOfMemoryError e) {
            return null;
        } finally {
            IoUtils.closeQuietly(in);
        }
    }

    @Nullable
    public static Bitmap decodeResource(Resources resources, int resId) {
        return decodeResource(resources, resId, null);
    }

    @Nullable
    public static Bitmap decodeResource(Resources resources, int resId, @Nullable BitmapFactory.Options options) {
        try {
            return BitmapFactory.decodeResource(resources, resId, options);
        } catch (OutOfMemoryError e) {
            return null;
        }
    }

    /**
     * Options holding only the size of a drawable resource (outWidth, outHeight).
     */
    public static BitmapFactory.Options getOptionsFromResource(Context context, int resId) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(context.getResources(), resId, options);
        return options;
    }

    /**
     * Options holding only the size of an image file (outWidth, outHeight); a missing file leaves
     * them at -1.
     */
    public static BitmapFactory.Options getOptionsFromFile(@Nullable Context context, @Nullable String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        if (path != null) {
            BitmapFactory.decodeFile(path, options);
        }
        return options;
    }

    /**
     * Width and height of an image file without decoding it; -1 each when it cannot be read.
     */
    public static Size getImageSize(@Nullable String path) {
        BitmapFactory.Options options = getOptionsFromFile(null, path);
        return new Size(options.outWidth, options.outHeight);
    }

    public static Bitmap drawableToBitmap(@Nullable Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        int width = Math.max(1, drawable.getIntrinsicWidth());
        int height = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * The view as drawn now, at its laid-out size; null before it has a size.
     */
    public static Bitmap captureView(@Nullable View view) {
        return captureViewWithBackground(view, null);
    }

    /**
     * Like captureView, on a background of the given colour (e.g. "#ffffffff").
     */
    public static Bitmap captureViewWithBackground(@Nullable View view, @Nullable String backgroundColor) {
        if (view == null || view.getWidth() <= 0 || view.getHeight() <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        if (backgroundColor != null) {
            canvas.drawColor(Color.parseColor(backgroundColor));
        }
        view.draw(canvas);
        return bitmap;
    }

    /**
     * Captures the view on the activity's main thread and hands the bitmap to the callback there.
     */
    public static void captureViewToCallback(Activity activity, final View view, final BitmapCallback callback) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                callback.onBitmapReady(captureView(view));
            }
        });
    }

    /**
     * The bitmap scaled to a size-by-size square.
     */
    public static Bitmap scaleBitmapToSquare(@Nullable Bitmap bitmap, int size) {
        if (!isBitmapValid(bitmap) || size <= 0) {
            return null;
        }
        return Bitmap.createScaledBitmap(bitmap, size, size, true);
    }

    /**
     * The centre square of the bitmap cut to a circle, transparent outside it.
     */
    @Nullable
    public static Bitmap toCircleBitmap(@Nullable Bitmap bitmap) {
        if (!isBitmapValid(bitmap)) {
            return null;
        }
        int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
        Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        android.graphics.Matrix matrix = new android.graphics.Matrix();
        matrix.setTranslate(-(bitmap.getWidth() - size) / 2f, -(bitmap.getHeight() - size) / 2f);
        shader.setLocalMatrix(matrix);
        paint.setShader(shader);
        new Canvas(output).drawCircle(size / 2f, size / 2f, size / 2f, paint);
        return output;
    }

    /**
     * A copy of the background with the overlay drawn at its bottom-right corner, unscaled; null
     * when either bitmap is missing or recycled.
     */
    @Nullable
    public static Bitmap mergeBitmap(@Nullable Bitmap background, @Nullable Bitmap overlay) {
        if (!isBitmapValid(background) || !isBitmapValid(overlay)) {
            return null;
        }
        Bitmap output = Bitmap.createBitmap(background.getWidth(), background.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        canvas.drawBitmap(background, 0, 0, null);
        canvas.drawBitmap(overlay, background.getWidth() - overlay.getWidth(),
                background.getHeight() - overlay.getHeight(), null);
        return output;
    }

    /**
     * Writes the bitmap, making the file's directory; false when it could not be written.
     */
    public static boolean saveBitmap(@Nullable Bitmap bitmap, @NonNull File file, Bitmap.CompressFormat format, int quality) {
        if (!isBitmapValid(bitmap)) {
            return false;
        }
        File parent = file.getParentFile();
        if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
            return false;
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            return bitmap.compress(format, quality, out);
        } catch (IOException e) {
            return false;
        } finally {
            IoUtils.closeQuietly(out);
        }
    }

    public static boolean saveAsPng(@Nullable Bitmap bitmap, @NonNull File file) {
        return saveBitmap(bitmap, file, Bitmap.CompressFormat.PNG, 100);
    }

    public static boolean saveAsJpeg(@Nullable Bitmap bitmap, @NonNull File file) {
        return saveBitmap(bitmap, file, Bitmap.CompressFormat.JPEG, 100);
    }

    /**
     * Writes the image file scaled to width by height into dest, as PNG for a .png name and JPEG
     * otherwise.
     */
    public static boolean scaleImageFile(@NonNull File source, @NonNull File dest, int width, int height) {
        Bitmap bitmap = decodeFileSafe(source);
        if (bitmap == null || width <= 0 || height <= 0) {
            return false;
        }
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, width, height, true);
        boolean png = dest.getName().toLowerCase(java.util.Locale.ROOT).endsWith(".png");
        return png ? saveAsPng(scaled, dest) : saveAsJpeg(scaled, dest);
    }
}
