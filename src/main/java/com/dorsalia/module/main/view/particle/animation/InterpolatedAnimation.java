/*
 * Drives a particle's integer position from a start value to an end value over a tick window, with
 * an Android Interpolator shaping the progress. Before the window the position holds the start
 * value, and after it the end value.
 */
package com.dorsalia.module.main.view.particle.animation;

import android.view.animation.Interpolator;

import com.dorsalia.module.main.view.particle.Particle;

/**
 * @className InterpolatedAnimation
 */

public class InterpolatedAnimation implements Animation {

  private int startValue;
  private int endValue;
  private int delta;
  private long startTime;
  private long endTime;
  private float duration;
  private Interpolator interpolator;

  public InterpolatedAnimation(int startValue, int endValue, long startTime, long endTime, Interpolator interpolator) {
    this.startValue = startValue;
    this.endValue = endValue;
    this.startTime = startTime;
    this.endTime = endTime;
    this.duration = endTime - startTime;
    this.delta = endValue - startValue;
    this.interpolator = interpolator;
  }

  /**
   * 类似flash中一样，给出一个值的起始和结束，根据插值器进行动画
   */
  @Override
  public void apply(Particle particle, long tick) {
    if (tick < startTime) {
      particle.position = startValue;
    } else if (tick > endTime) {
      particle.position = endValue;
    } else {
      // Example: start 0, end 100, window 1000 to 2000, tick 1500 with a linear interpolator gives
      // ratio 0.5 and position 50; the int cast drops any fraction.
      float ratio = (tick - startTime) * 1.0f / duration;
      float interpolatedValue = interpolator.getInterpolation(ratio);
      particle.position = (int) (startValue + delta * interpolatedValue);
    }
  }
}
