/*
 * Shows a WebView page's loading progress in a thin horizontal platform ProgressBar added as a
 * child along the view's top. A WebChromeClient installed in the constructor feeds each progress
 * update to the bar. It hides the bar at 100 and shows it again when a new load reports progress.
 * Because WebView children scroll with the content, every scroll change moves the bar to the
 * current scroll offset so it stays at the visible top.
 */
package com.dorsalia.module.main.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;

import androidx.annotation.RequiresApi;

import com.dorsalia.module.main.R;

/**
 * 使用webview加载网页时，提供ProgressBar 效果
 */

public class ProgressWebView extends WebView {
  /**
   * Owned by this view, and reached by the inner client through the enclosing instance.
   */
  private android.widget.ProgressBar progressBar;

  @RequiresApi(api = Build.VERSION_CODES.CUPCAKE)
  public ProgressWebView(Context context, AttributeSet attrs) {
    super(context, attrs);
    progressBar = new android.widget.ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
    // AbsoluteLayout params place the bar at x = 0, y = 0, with the full width and 10 px height.
    AbsoluteLayout.LayoutParams params = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.MATCH_PARENT, 10, 0, 0);
    progressBar.setLayoutParams(params);
    Drawable drawable = context.getResources().getDrawable(R.drawable.progress_bar_states);
    progressBar.setProgressDrawable(drawable);
    addView(progressBar);
    // A later setWebChromeClient call by a caller replaces this client, and the bar then stops
    // updating.
    setWebChromeClient(new ProgressChromeClient());
    getSettings().setSupportZoom(true);
    getSettings().setBuiltInZoomControls(true);
  }

  @Override
  protected void onScrollChanged(int x, int y, int oldX, int oldY) {
    AbsoluteLayout.LayoutParams layoutParams = (AbsoluteLayout.LayoutParams) progressBar.getLayoutParams();
    // Setting the position to the scroll offset cancels the content scroll for this child.
    layoutParams.x = x;
    layoutParams.y = y;
    progressBar.setLayoutParams(layoutParams);
    super.onScrollChanged(x, y, oldX, oldY);
  }

  public class ProgressChromeClient extends WebChromeClient {
    @Override
    public void onProgressChanged(WebView view, int newProgress) {
      // A value of 100 means loading is done, so the bar is removed from layout with GONE.
      if (newProgress == 100) {
        progressBar.setVisibility(GONE);
      } else {
        // Shows the bar again after a finished load when a new page starts.
        if (progressBar.getVisibility() == GONE) {
          progressBar.setVisibility(View.VISIBLE);
        }
        progressBar.setProgress(newProgress);
      }
      super.onProgressChanged(view, newProgress);
    }
  }
}
