package com.dorsalia.module.main.thridLib.grav.factory.particle;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.PointF;

import com.dorsalia.module.main.thridLib.grav.particle.BitmapParticle;
import com.dorsalia.module.main.thridLib.grav.particle.Particle;

/**
 * Makes bitmap particles, all showing the bitmap set last.
 */
public class DefaultParticleFactory implements ParticleFactory {

    private Bitmap bitmap;

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    @Override
    public Particle create(PointF start, Paint paint) {
        return new BitmapParticle(start, paint, bitmap);
    }
}
