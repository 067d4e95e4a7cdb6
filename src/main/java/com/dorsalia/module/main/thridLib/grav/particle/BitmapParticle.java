package com.dorsalia.module.main.thridLib.grav.particle;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;

/**
 * Draws a bitmap centred on the particle's position.
 */
public class BitmapParticle extends Particle {

    private Bitmap bitmap;

    public BitmapParticle(PointF start, Paint paint, Bitmap bitmap) {
        super(start, paint);
        this.bitmap = bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    @Override
    public void draw(Canvas canvas) {
        Bitmap current = bitmap;
        if (current == null || current.isRecycled()) {
            return;
        }
        canvas.drawBitmap(current, position.x - current.getWidth() / 2f,
                position.y - current.getHeight() / 2f, paint);
    }
}
