package com.dorsalia.module.main.view.particle;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.view.animation.Interpolator;

import com.dorsalia.module.main.view.particle.animation.Animation;
import com.dorsalia.module.main.view.particle.animation.InterpolatedAnimation;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Sends out up to maxParticles copies of one drawable from a point that can be dragged. Each
 * particle lives timeToLive milliseconds with a random speed, direction, scale, rotation and
 * opacity picked from the ranges. Dead particles are reused, so {@link #particles} only grows
 * and can be walked by index from the drawing thread.
 */
public class ParticleEmitter {

  public final List<Particle> particles = new CopyOnWriteArrayList<>();

  private final int maxParticles;
  private final Bitmap bitmap;
  private final long timeToLive;
  private final Random random = new Random();

  private float minOpacity = 1f;
  private float maxOpacity = 1f;
  private float minScale = 1f;
  private float maxScale = 1f;
  /** Pixels per millisecond. */
  private float minSpeed;
  private float maxSpeed;
  private int minAngle = 0;
  private int maxAngle = 360;
  private int minRotation;
  private int maxRotation;
  private float accelerationX;
  private float accelerationY;
  private long fadeOutMillis = -1;
  private Interpolator fadeOutInterpolator;

  private volatile int emitX;
  private volatile int emitY;
  private Timer timer;

  public ParticleEmitter(int maxParticles, Drawable drawable, long timeToLive) {
    this.maxParticles = maxParticles;
    this.timeToLive = timeToLive;
    if (drawable instanceof BitmapDrawable) {
      bitmap = ((BitmapDrawable) drawable).getBitmap();
    } else {
      bitmap = Bitmap.createBitmap(Math.max(1, drawable.getIntrinsicWidth()),
          Math.max(1, drawable.getIntrinsicHeight()), Bitmap.Config.ARGB_8888);
      drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
      drawable.draw(new Canvas(bitmap));
    }
  }

  /** Starting opacity of each particle, as a fraction of fully opaque. */
  public void setPositionRange(float min, float max) {
    minOpacity = min;
    maxOpacity = max;
  }

  public void setScaleRange(float min, float max) {
    minScale = min;
    maxScale = max;
  }

  /** Speed in pixels per second, in any direction. */
  public void setSpeedRange(float min, float max) {
    minSpeed = min / 1000f;
    maxSpeed = max / 1000f;
    minAngle = 0;
    maxAngle = 360;
  }

  /** Speed in pixels per millisecond, direction in degrees (0 right, 90 down). */
  public void setSpeedAndAngleRange(float minSpeed, float maxSpeed, int minAngle, int maxAngle) {
    this.minSpeed = minSpeed;
    this.maxSpeed = maxSpeed;
    this.minAngle = minAngle;
    this.maxAngle = maxAngle;
  }

  public void setInitialRotationRange(int min, int max) {
    minRotation = min;
    maxRotation = max;
  }

  /** Acceleration in pixels per square millisecond, direction in degrees (90 is down). */
  public void setAcceleration(float value, int angle) {
    accelerationX = (float) (value * Math.cos(Math.toRadians(angle)));
    accelerationY = (float) (value * Math.sin(Math.toRadians(angle)));
  }

  /** Fades each particle out over the last millis of its life. */
  public void setFadeOut(long millis, Interpolator interpolator) {
    fadeOutMillis = millis;
    fadeOutInterpolator = interpolator;
  }

  /** Starts sending particlesPerSecond particles from (x, y) until stopEmitting or cancel. */
  public synchronized void emit(int x, int y, int particlesPerSecond) {
    updateEmitPoint(x, y);
    stopEmitting();
    long period = Math.max(1, 1000 / Math.max(1, particlesPerSecond));
    timer = new Timer();
    timer.scheduleAtFixedRate(new TimerTask() {
      @Override
      public void run() {
        activateParticle();
      }
    }, 0, period);
  }

  public void updateEmitPoint(int x, int y) {
    emitX = x;
    emitY = y;
  }

  /** Sends no more particles; those already out live to their end. */
  public synchronized void stopEmitting() {
    if (timer != null) {
      timer.cancel();
      timer = null;
    }
  }

  /** Stops sending and takes every particle off at once. */
  public void cancel() {
    stopEmitting();
    for (int i = 0; i < particles.size(); i++) {
      particles.get(i).deactivate();
    }
  }

  private void activateParticle() {
    long now = SystemClock.uptimeMillis();
    Particle particle = null;
    for (int i = 0; i < particles.size(); i++) {
      if (!particles.get(i).isAlive(now)) {
        particle = particles.get(i);
        break;
      }
    }
    if (particle == null) {
      if (particles.size() >= maxParticles) {
        return;
      }
      particle = new Particle(bitmap);
      particles.add(particle);
    }
    float speed = range(minSpeed, maxSpeed);
    double angle = Math.toRadians(range(minAngle, maxAngle));
    int opacity = (int) (255 * range(minOpacity, maxOpacity));
    particle.position = opacity;
    List<Animation> animations = new ArrayList<>();
    if (fadeOutMillis >= 0) {
      animations.add(new InterpolatedAnimation(opacity, 0, timeToLive - fadeOutMillis, timeToLive,
          fadeOutInterpolator));
    }
    particle.activate(emitX, emitY, (float) (speed * Math.cos(angle)), (float) (speed * Math.sin(angle)),
        accelerationX, accelerationY, range(minScale, maxScale), range(minRotation, maxRotation),
        timeToLive, animations);
  }

  private float range(float min, float max) {
    return min + random.nextFloat() * (max - min);
  }
}
