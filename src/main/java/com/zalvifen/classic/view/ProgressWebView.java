/*
 * A WebView that overlays a thin platform horizontal progress bar, fed with page load progress by
 * its own chrome client and hidden once loading reaches 100. The bar is a child placed with
 * absolute coordinates, and scroll changes move it to the scroll offset so it stays at the top of
 * the visible area.
 */
package com.zalvifen.classic.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import androidx.annotation.RequiresApi;
import android.util.AttributeSet;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;

import com.zalvifen.classic.R;

public class ProgressWebView extends WebView {

    private android.widget.ProgressBar progressBar;

    @RequiresApi(api = 3)
    public ProgressWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        progressBar = new android.widget.ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        // Full width, 10 px tall, at 0,0 in the WebView's absolute coordinates.
        AbsoluteLayout.LayoutParams params = new AbsoluteLayout.LayoutParams(LayoutParams.MATCH_PARENT, 10, 0, 0);
        progressBar.setLayoutParams(params);
        Drawable drawable = context.getResources().getDrawable(R.drawable.progress_bar_states);
        progressBar.setProgressDrawable(drawable);
        addView(progressBar);
        // The bar is only updated through this client.
        setWebChromeClient(new ProgressChromeClient());
        getSettings().setSupportZoom(true);
        getSettings().setBuiltInZoomControls(true);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // Moving the bar to the new scroll offset keeps it pinned to the visible top edge.
        AbsoluteLayout.LayoutParams lp = (AbsoluteLayout.LayoutParams) progressBar.getLayoutParams();
        lp.x = l;
        lp.y = t;
        progressBar.setLayoutParams(lp);
        super.onScrollChanged(l, t, oldl, oldt);
    }

    public class ProgressChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // At 100 the bar is hidden; any lower value shows it again, so a new page load makes
            // it reappear.
            if (newProgress == 100) {
                progressBar.setVisibility(GONE);
            } else {
                if (progressBar.getVisibility() == GONE) {
                    progressBar.setVisibility(VISIBLE);
                }
                progressBar.setProgress(newProgress);
            }
            super.onProgressChanged(view, newProgress);
        }
    }

}
