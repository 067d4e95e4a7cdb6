/*
 * Splits the wrapper's build hooks into two steps for subclasses: setupPopup runs inside
 * onPreBuild after the superclass hook, and initContentView receives the root passed to
 * onContentViewReady.
 */
package com.dorsalia.module.main.view.pop;

import android.content.Context;
import android.view.View;

public abstract class BasePopup extends PopupWindowWrapper {

  protected BasePopup(Context context) {
    super(context);
  }

  @Override
  public void onPreBuild() {
    super.onPreBuild();
    setupPopup();
  }

  @Override
  public void onContentViewReady(View root) {
    initContentView(root);
  }

  @Override
  public void onDismissed() {
    // do nothing
  }

  /**
   * 初始化样式
   */
  protected abstract void setupPopup();

  /**
   * 初始化
   *
   * @param root 内容View
   */
  protected abstract void initContentView(View root);
}
