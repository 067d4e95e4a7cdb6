package com.dorsalia.module.main.thridLib.grav.particle;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;

/**
 * A point on the grav canvas that animators move by setting its x and y.
 */
public abstract class Particle {

    protected final PointF position;
    protected final Paint paint;

    public Particle(PointF start, Paint paint) {
        this.position = new PointF(start.x, start.y);
        this.paint = paint;
    }

    /** The current place; the same object the setters change. */
    public PointF getPosition() {
        return position;
    }

    public void setX(float x) {
        position.x = x;
    }

    public void setY(float y) {
        position.y = y;
    }

    public abstract void draw(Canvas canvas);
}
