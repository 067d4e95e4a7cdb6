package com.dorsalia.module.main.view.pop;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.dorsalia.module.main.R;

/**
 * Bottom menu of a long-pressed comment: delete (iv_delete) and cancel (tv_cancel). Its owner sets
 * the two buttons' listeners after {@link #init()}.
 */
public class CommentMenuPop extends BasePopup {

  public CommentMenuPop(Context context) {
    super(context);
  }

  /** Builds the popup window and its content. */
  public void init() {
    build();
  }

  public View findView(int viewId) {
    return findViewById(viewId);
  }

  @Override
  protected void setupPopup() {
    setLayout(R.layout.comment_menu_pop, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    setDefaultTouchEnabled(true);
  }

  @Override
  protected void initContentView(View root) {
  }
}
