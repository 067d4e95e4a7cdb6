/*
 * Adapts View.OnClickListener so one callback can serve many views: each listener carries a fixed
 * position, and every click forwards that position together with the clicked view.
 */
package com.dorsalia.module.main.callback;

import android.view.View;

/**
 * 将点击事件连同 position 一起转发给回调
 */
public final class ClickListener implements View.OnClickListener {
  public interface ClickCallback {
    void _internalCallbackOnClick(final int pos, final View v);
  }
  final ClickCallback callback;
  final int position;

  public ClickListener(final ClickCallback callback, final int position) {
    this.callback = callback;
    this.position = position;
  }

  @Override
  public void onClick(final View v) {
    callback._internalCallbackOnClick(position, v);
  }
}
