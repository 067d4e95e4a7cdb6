/*
 * Toggles the lock flag of the sticker view's current sticker on touch-down and reports the new
 * state to MonitorTracker as a lock or an unlock click event. Nothing happens when no sticker is
 * current. The V2 callbacks pass each event to StickerTouchCallbacks with this listener, and plain
 * move and up do nothing.
 */
package com.dorsalia.module.main.widget.ui.view.sticker;

import android.view.MotionEvent;

import com.dorsalia.module.common.app.BaseApplication;
import com.dorsalia.module.main.manager.monitor.MonitorData;
import com.dorsalia.module.main.manager.monitor.MonitorTracker;

public class LockGestureListener implements StickerTouchListener {
  @Override
  public void onStickerDown(StickerView view, MotionEvent ev) {
    if (view.getCurrentSticker() != null) {
      StickerItem currentSticker = view.getCurrentSticker();
      currentSticker.setLocked(!currentSticker.isLocked());
      // Reads the flag after the toggle, so a sticker that was unlocked reports the lock event.
      if (currentSticker.isLocked()) {
        MonitorTracker.Companion.getInstance()
            .reportToUmeng(BaseApplication.getInstance(), new MonitorData.Builder().setReportKey("event_click_lock_widget").build());
      } else {
        MonitorTracker.Companion.getInstance()
            .reportToUmeng(BaseApplication.getInstance(), new MonitorData.Builder().setReportKey("event_click_unlock_widget").build());
      }
    }
  }

  @Override
  public void onStickerV2Down(StickerView view, MotionEvent ev) {
    StickerTouchCallbacks.onDown(this ,view, ev);
  }

  @Override
  public void onStickerMove(StickerView view, MotionEvent ev) {

  }

  @Override
  public void onStickerV2Move(StickerView view, MotionEvent ev) {
    StickerTouchCallbacks.onMove(this, view, ev);
  }

  @Override
  public void onStickerUp(StickerView view, MotionEvent ev) {

  }

  @Override
  public void onStickerV2Up(StickerView view, MotionEvent ev) {
    StickerTouchCallbacks.onUp(this, view, ev);
  }
}
