/*
 * Counts clicks that each come within intervalMillis of the previous one, and reports them to a
 * single listener. Each click() updates count and lastClickTime, then calls onCount with the new
 * count. After that it calls onThreshold when a positive threshold is reached. setEnabled(false)
 * makes click() return at once, leaving the count and time untouched.
 */
package com.dorsalia.module.common.view;

import com.dorsalia.lib.instrument.clock.TimeUtils;

/**
 * 点击计数器
 */
public final class ClickCounter {

  private int count = 0;
  /**
   * The default of -1, or any value of 0 or less, turns threshold reporting off, so only onCount
   * fires.
   */
  private int threshold = -1;
  private long lastClickTime = 0;
  private ClickCountListener listener;
  private boolean enabled = true;
  private int intervalMillis = 500;
  private boolean autoReset = true;

  public final void click() {
    if (!enabled) {
      return;
    }
    long currentTime = TimeUtils.currentTimeMillis();
    // The gap check is inclusive. With 500 ms, clicks at t, t+500 and t+1100 give counts 1, 2 and
    // 1.
    if (currentTime - lastClickTime <= intervalMillis) {
      ++count;
    } else {
      count = 1;
    }
    lastClickTime = currentTime;
    // Both values are read once, so a listener or threshold changed inside onCount takes effect
    // only from the next click.
    ClickCountListener listener = this.listener;
    int threshold = this.threshold;
    if (listener != null) {
      listener.onCount(this, count, threshold);
    }
    if (threshold > 0 && count >= threshold) {
      // With auto reset (the default) the reset comes first, so onThreshold receives a count of 0
      // and the next streak starts over. Without it every further quick click fires again.
      if (autoReset) {
        count = 0;
      }
      if (listener != null) {
        listener.onThreshold(this, count, threshold);
      }
    }
  }

  public final void setEnabled(boolean enabled) {
    this.enabled = enabled;
  }

  public final ClickCounter setAutoReset(boolean autoReset) {
    this.autoReset = autoReset;
    return this;
  }

  public final ClickCounter setThreshold(int threshold) {
    this.threshold = threshold;
    return this;
  }

  public final ClickCounter setListener(ClickCountListener listener) {
    this.listener = listener;
    return this;
  }

  public static interface ClickCountListener {
    void onCount(ClickCounter counter, int count, int threshold);

    void onThreshold(ClickCounter counter, int count, int threshold);
  }
}
