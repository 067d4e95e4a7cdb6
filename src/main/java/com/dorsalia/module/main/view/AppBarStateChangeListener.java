/*
 * Turns an AppBarLayout's vertical offset into one of three states and calls onStateChanged only
 * when the state differs from the last one seen. An offset of 0 means expanded, an offset whose
 * magnitude reaches the total scroll range means collapsed, and anything in between is idle.
 */
package com.dorsalia.module.main.view;

import com.google.android.material.appbar.AppBarLayout;

/** AppBar滑动状态变化 */
public abstract class AppBarStateChangeListener implements AppBarLayout.OnOffsetChangedListener {
  //状态
  public enum State {
    EXPANDED, COLLAPSED, IDLE
  }

  /**
   * 维持最后一次的状态
   */
  private State state = State.IDLE;

  @Override
  public final void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
    if (verticalOffset == 0) {
      if (state != State.EXPANDED) {
        onStateChanged(appBarLayout, State.EXPANDED);
      }
      state = State.EXPANDED;
    } else if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
      if (state != State.COLLAPSED) {
        onStateChanged(appBarLayout, State.COLLAPSED);
      }
      state = State.COLLAPSED;
    } else {
      if (state != State.IDLE) {
        onStateChanged(appBarLayout, State.IDLE);
      }
      state = State.IDLE;
    }
  }

  /**
   * 滑动状态变化回调
   */
  public abstract void onStateChanged(AppBarLayout appBarLayout, State state);
}
