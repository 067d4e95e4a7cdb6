/*
 * Glide bitmap transformation that first shrinks the source by the sampling factor and then blurs
 * the smaller copy with RenderScriptBlur. The radius and sampling values alone set its identity,
 * which drives the disk cache key, equals and hashCode, so two instances with the same values
 * share cached results.
 */
package com.dorsalia.module.main.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import androidx.annotation.NonNull;

import java.nio.charset.Charset;
import java.security.MessageDigest;

public class BlurTransformation implements com.bumptech.glide.load.Transformation<Bitmap> {
    private Context context;
    private com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool bitmapPool;

    private int radius;
    private int sampling;

    /**
     * A sampling of 1 means no shrinking; the blur then runs on a full-size copy.
     */
    private static int defaultSampling = 1;

    public BlurTransformation(Context context, int radius) {
        this(context, com.bumptech.glide.Glide.get(context).getBitmapPool(), radius, defaultSampling);
    }

    public BlurTransformation(Context context, int radius, int sampling) {
        this(context, com.bumptech.glide.Glide.get(context).getBitmapPool(), radius, sampling);
    }

    public BlurTransformation(Context context, com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool pool, int radius, int sampling) {
        this.context = context;
        this.bitmapPool = pool;
        this.radius = radius;
        this.sampling = sampling;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        String string = "BlurTransformation(" +
                "radius=" + this.radius + ", " +
                "sampling=" + this.sampling +
                ")";

        messageDigest.update(string.getBytes(Charset.forName("UTF-8")));
    }

    @Override
    @NonNull
    public com.bumptech.glide.load.engine.Resource<Bitmap> transform(@NonNull Context context,
            @NonNull com.bumptech.glide.load.engine.Resource<Bitmap> source, int outWidth, int outHeight) {
        Bitmap bitmap = source.get();

        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // Integer division: a 1080x1920 source with sampling 4 becomes 270x480. Sampling must be
        // at least 1, since 0 divides by zero.
        int scaledWidth = width / sampling;
        int scaledHeight = height / sampling;

        // A recycled bitmap of the right size is reused when the pool has one; the null check
        // falls back to allocating a new one.
        Bitmap toTransform = bitmapPool.get(scaledWidth, scaledHeight, Bitmap.Config.ARGB_8888);

        if (toTransform == null) {
            toTransform = Bitmap.createBitmap(scaledWidth, scaledHeight, Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(toTransform);

        // Scaling the canvas by 1/sampling lets the full-size source, drawn at 0,0, fill the
        // smaller bitmap exactly.
        canvas.scale(1 / (float) sampling, 1 / (float) sampling);

        Paint paint = new Paint();

        // Filtering smooths the image as it is scaled down, which avoids jagged pixels before the
        // blur.
        paint.setFlags(Paint.FILTER_BITMAP_FLAG);

        canvas.drawBitmap(bitmap, 0, 0, paint);

        // blur color.
        new RenderScriptBlur(this.context).blur(radius, toTransform);

        // Wrapping the bitmap with the pool lets Glide return it to the pool when the resource is
        // released.
        return com.bumptech.glide.load.resource.bitmap.BitmapResource.obtain(toTransform, bitmapPool);
    }

    @Override
    public boolean equals(Object test) {
        return test instanceof BlurTransformation
                && ((BlurTransformation) test).radius == this.radius
                && ((BlurTransformation) test).sampling == this.sampling;
    }

    /**
     * Built from the same string that updateDiskCacheKey digests, so it changes with radius and sampling.
     */
    @Override
    public int hashCode() {
        String string = "BlurTransformation(" +
                "radius=" + this.radius + ", " +
                "sampling=" + this.sampling +
                ")";
        return string.hashCode();
    }
}
