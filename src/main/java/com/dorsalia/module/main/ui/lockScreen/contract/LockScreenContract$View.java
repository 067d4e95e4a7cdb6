/*
 * Lock-screen view callbacks: apply the lock screen and redraw.
 */
package com.dorsalia.module.main.ui.lockScreen.contract;

/**
 * 锁屏界面
 */
public interface LockScreenContract$View {
  void applyLockScreen();

  void refresh();
}
