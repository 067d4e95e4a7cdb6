/*
 * Glide bitmap transformation that redraws a bitmap at its own size with its corners rounded. The
 * radius is given in dp and converted to pixels once at construction. The pixel radius rounded to
 * an int drives the disk cache key, equals and hashCode, so transformations whose radii round to
 * the same value are treated as the same.
 */
package com.dorsalia.lib.instrument.glide;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

import java.nio.charset.Charset;
import java.security.MessageDigest;

public class RoundedCornersTransformation extends com.bumptech.glide.load.resource.bitmap.BitmapTransformation {

    private float radius = 0f;

    public RoundedCornersTransformation(Context context, int dp) {
        // Uses the system display density, not the passed context. For example, density 3.0 and dp
        // 8 give a radius of 24f pixels.
        this.radius = Resources.getSystem().getDisplayMetrics().density * dp;
    }

    private Bitmap roundedCrop(BitmapPool pool, Bitmap source) {
        if (source == null) return null;

        // The output matches the source size; outWidth and outHeight are not used.
        Bitmap result = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        // The shader fills the rounded rectangle with the source pixels. Because the rectangle
        // matches the source bounds, clamping never extends any edge, and the corner areas outside
        // the rounded rectangle are not painted.
        paint.setShader(new BitmapShader(source, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        RectF rectF = new RectF(0f, 0f, source.getWidth(), source.getHeight());
        canvas.drawRoundRect(rectF, radius, radius, paint);
        return result;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // For example, a radius of 13.75f rounds to 14, so the digest is fed the class name
        // followed by "14".
        messageDigest.update((RoundedCornersTransformation.class.getName() + Math.round(radius)).getBytes(Charset.forName("UTF-8")));
    }

    @Override
    protected Bitmap transform(BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        return roundedCrop(pool, toTransform);
    }

    @Override
    public boolean equals(Object o) {
        // Compares the rounded radii, matching hashCode and updateDiskCacheKey, so 23.6f and 24.4f
        // both count as 24 and are equal.
        return o instanceof RoundedCornersTransformation
                && Math.round(((RoundedCornersTransformation) o).radius) == Math.round(radius);
    }

    @Override
    public int hashCode() {
        return (RoundedCornersTransformation.class.getName() + Math.round(radius)).hashCode();
    }
}
