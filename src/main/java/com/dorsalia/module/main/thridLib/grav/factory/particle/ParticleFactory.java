package com.dorsalia.module.main.thridLib.grav.factory.particle;

import android.graphics.Paint;
import android.graphics.PointF;

import com.dorsalia.module.main.thridLib.grav.particle.Particle;

/**
 * Makes the particle that starts at a generated point.
 */
public interface ParticleFactory {
    Particle create(PointF start, Paint paint);
}
