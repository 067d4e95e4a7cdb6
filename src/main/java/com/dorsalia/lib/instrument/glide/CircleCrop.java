/*
 * Glide bitmap transformation that cuts the centered square from the source and draws it as a
 * circle, with an optional stroked border. transform ignores the requested output size and
 * delegates to circleCrop, which reuses a bitmap from Glide's pool when one is available. The key
 * string, built from the class name, border width and border color, drives equals, hashCode and
 * the disk cache digest alike.
 */
package com.dorsalia.lib.instrument.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

import java.nio.charset.Charset;
import java.security.MessageDigest;

public class CircleCrop extends com.bumptech.glide.load.resource.bitmap.BitmapTransformation {
    /**
     * Stays null with the Context-only constructor, so no border is drawn and borderWidth stays 0.
     */
    private Paint borderPaint;
    private float borderWidth;

    @Override
    protected Bitmap transform(com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        return circleCrop(pool, toTransform);
    }

    public CircleCrop(Context context) {
    }

    public CircleCrop(Context context, float borderWidth, int borderColor) {
        this.borderWidth = borderWidth;
        borderPaint = new Paint();
        borderPaint.setAntiAlias(true);
        borderPaint.setColor(borderColor);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(this.borderWidth);
    }

    private Bitmap circleCrop(com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool pool, Bitmap source) {
        if (source == null) return null;

        // Example: a 200x300 source with borderWidth 8 gives size 196, x 2 and y 52, a square
        // taken from the center.
        int size = (int) (Math.min(source.getWidth(), source.getHeight()) - (borderWidth / 2));
        int x = (source.getWidth() - size) / 2;
        int y = (source.getHeight() - size) / 2;

        Bitmap squared = Bitmap.createBitmap(source, x, y, size, size);

        Bitmap result = pool.get(size, size, Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        paint.setShader(new BitmapShader(squared, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        float r = size / 2f;
        // The radius is shrunk by half the border width so the stroke, centered on the circle
        // edge, stays inside the bitmap: size 196 gives r 98 and radius 94, with the stroke
        // spanning 90 to 98.
        canvas.drawCircle(r, r, r - (borderWidth / 2), paint);
        if(borderPaint!=null){
            canvas.drawCircle(r, r, r - (borderWidth / 2), borderPaint);
        }
        return result;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // The class name and border settings go into the digest, so instances with different
        // borders produce different bytes.
        messageDigest.update(key().getBytes(Charset.forName("UTF-8")));
    }

    /**
     * Example: width 4 and color -1 give the class name followed by "|4.0|-1"; no border gives
     * "|0.0|none".
     */
    private String key() {
        return CircleCrop.class.getName() + "|" + borderWidth + "|"
                + (borderPaint == null ? "none" : String.valueOf(borderPaint.getColor()));
    }

    @Override
    public boolean equals(Object o) {
        // Two CircleCrop objects are equal when their border settings match, which matches
        // hashCode and the digest.
        return o instanceof CircleCrop && key().equals(((CircleCrop) o).key());
    }

    @Override
    public int hashCode() {
        return key().hashCode();
    }
}
