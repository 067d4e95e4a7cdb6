/*
 * Shows a popup with three sort options (by time, all-time hot, recent hot), each forwarding the
 * tapped TextView to the listener. setupPopup gives the base popup a wrap-content layout with
 * default touch handling. initContentView finds the three options, registers this class as their
 * click handler, and scales the popup width and option margins to the screen through ViewUtils.
 * onClick matches the clicked view by identity and calls the matching listener method.
 */
package com.dorsalia.module.main.view.pop;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorsalia.lib.instrument.utils.AndroidUtils;
import com.dorsalia.module.main.R;

public class WorkSortPop extends BasePopup implements View.OnClickListener {
  private TextView timeTextView;
  private TextView allHotTextView;
  private TextView recentHotTextView;
  private OnSortSelectListener listener;
  private View rootView;
  /**
   * Set by casting the constructor's context, so a context that is not an Activity throws
   * ClassCastException there.
   */
  private Activity activity;

  public WorkSortPop(Context context, OnSortSelectListener listener) {
    super(context);
    this.listener = listener;
    activity = (Activity) context;
  }

  @Override
  protected void setupPopup() {
    // Both dimensions wrap the content; the width is then fixed by the root view's scaled width
    // below.
    setLayout(R.layout.work_sort_pop, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    setDefaultTouchEnabled(true);
  }

  @Override
  protected void initContentView(View parent) {
    timeTextView = parent.findViewById(R.id.tv_sort_with_time);
    allHotTextView = parent.findViewById(R.id.tv_sort_with_all_hot);
    recentHotTextView = parent.findViewById(R.id.tv_sort_with_recent_hot);
    rootView = parent.findViewById(R.id.root_view);
    timeTextView.setOnClickListener(this);
    allHotTextView.setOnClickListener(this);
    recentHotTextView.setOnClickListener(this);

    // The screen size comes from the stored activity; the numbers below are design sizes passed
    // with it to ViewUtils' scaling helpers.
    int screenHeight = AndroidUtils.getScreenHeight(activity);
    int screenWidth = AndroidUtils.getScreenWidth(activity);
    ViewGroup.MarginLayoutParams rootViewLayoutParams =
            (ViewGroup.MarginLayoutParams) rootView.getLayoutParams();
    // The params are changed in place without setLayoutParams, so they take effect at the
    // content's first layout.
    rootViewLayoutParams.width = com.dorsalia.lib.instrument.utils.ViewUtils.scaleByWidth(screenWidth, 180);
    ViewGroup.MarginLayoutParams timeLayoutParams =
            (ViewGroup.MarginLayoutParams) timeTextView.getLayoutParams();
    timeLayoutParams.topMargin = com.dorsalia.lib.instrument.utils.ViewUtils.scaleByHeight(screenHeight, 55);
    timeLayoutParams.leftMargin = com.dorsalia.lib.instrument.utils.ViewUtils.scaleByWidth(screenWidth, 40);
    ViewGroup.MarginLayoutParams allHotParams =
            (ViewGroup.MarginLayoutParams) allHotTextView.getLayoutParams();
    allHotParams.topMargin = com.dorsalia.lib.instrument.utils.ViewUtils.scaleByHeight(screenHeight, 27);
    allHotParams.leftMargin = com.dorsalia.lib.instrument.utils.ViewUtils.scaleByWidth(screenWidth, 40);
    ViewGroup.MarginLayoutParams reHotParams =
            (ViewGroup.MarginLayoutParams) recentHotTextView.getLayoutParams();
    reHotParams.topMargin = com.dorsalia.lib.instrument.utils.ViewUtils.scaleByHeight(screenHeight, 27);
    reHotParams.bottomMargin = com.dorsalia.lib.instrument.utils.ViewUtils.scaleByHeight(screenHeight, 40);
    reHotParams.leftMargin = com.dorsalia.lib.instrument.utils.ViewUtils.scaleByWidth(screenWidth, 40);
  }


  @Override
  public void onClick(View v) {
    // Views are compared by reference, so only the three option views trigger a callback. A null
    // listener turns every tap into a no-op.
    if (v == timeTextView) {
      if (null != listener) {
        listener.onSortByTime(timeTextView);
      }
    } else if (v == allHotTextView) {
      if (null != listener) {
        listener.onSortByAllHot(allHotTextView);
      }
    } else if (v == recentHotTextView) {
      if (null != listener) {
        listener.onSortByRecentHot(recentHotTextView);
      }
    }
  }

  /**
   * Each method receives the tapped option view, for example so the caller can read its text.
   */
  public interface OnSortSelectListener {
    void onSortByTime(View targetView);

    void onSortByRecentHot(View targetView);

    void onSortByAllHot(View targetView);
  }
}
