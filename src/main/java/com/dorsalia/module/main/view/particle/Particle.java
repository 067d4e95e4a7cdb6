package com.dorsalia.module.main.view.particle;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.SystemClock;

import com.dorsalia.module.main.view.particle.animation.Animation;

import java.util.ArrayList;
import java.util.List;

/**
 * One bitmap particle of a {@link ParticleEmitter}. Its place at any moment follows from the
 * start point, speed and acceleration (pixels per millisecond); the animations drive
 * {@link #position}, the opacity (0 to 255).
 */
public class Particle {

  public int position = 255;

  private final Bitmap bitmap;
  private final Matrix matrix = new Matrix();
  private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
  private final List<Animation> animations = new ArrayList<>();

  private float startX;
  private float startY;
  private float speedX;
  private float speedY;
  private float accelerationX;
  private float accelerationY;
  private float scale = 1f;
  private float rotation;
  private long startTime;
  private long timeToLive;
  private boolean active;

  public Particle(Bitmap bitmap) {
    this.bitmap = bitmap;
  }

  synchronized void activate(float x, float y, float speedX, float speedY, float accelerationX,
      float accelerationY, float scale, float rotation, long timeToLive, List<Animation> animations) {
    this.startX = x;
    this.startY = y;
    this.speedX = speedX;
    this.speedY = speedY;
    this.accelerationX = accelerationX;
    this.accelerationY = accelerationY;
    this.scale = scale;
    this.rotation = rotation;
    this.timeToLive = timeToLive;
    this.animations.clear();
    this.animations.addAll(animations);
    this.startTime = SystemClock.uptimeMillis();
    this.active = true;
  }

  synchronized void deactivate() {
    active = false;
  }

  synchronized boolean isAlive(long now) {
    return active && now - startTime < timeToLive;
  }

  public synchronized void draw(Canvas canvas) {
    long tick = SystemClock.uptimeMillis() - startTime;
    if (!active || tick >= timeToLive) {
      active = false;
      return;
    }
    for (int i = 0; i < animations.size(); i++) {
      animations.get(i).apply(this, tick);
    }
    float x = startX + speedX * tick + accelerationX * tick * tick / 2f;
    float y = startY + speedY * tick + accelerationY * tick * tick / 2f;
    matrix.reset();
    matrix.postTranslate(-bitmap.getWidth() / 2f, -bitmap.getHeight() / 2f);
    matrix.postScale(scale, scale);
    matrix.postRotate(rotation);
    matrix.postTranslate(x, y);
    paint.setAlpha(Math.max(0, Math.min(255, position)));
    canvas.drawBitmap(bitmap, matrix, paint);
  }
}
