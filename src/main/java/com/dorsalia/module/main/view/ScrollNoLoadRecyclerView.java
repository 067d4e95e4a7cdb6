/*
 * A RecyclerView that stops Glide image loads for its context while the list moves and restarts
 * them when it comes to rest. The scroll listener is added in the constructor and reacts only to
 * scroll state changes. Dragging and settling pause the requests; idle resumes them. Each Glide
 * call first checks GlideImageLoader.isContextValid on the view's context.
 */
package com.dorsalia.module.main.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.dorsalia.lib.instrument.glide.GlideApp;
import com.dorsalia.lib.instrument.glide.GlideImageLoader;

public class ScrollNoLoadRecyclerView extends RecyclerView {

  public ScrollNoLoadRecyclerView(Context context) {
    this(context, null);
  }

  public ScrollNoLoadRecyclerView(Context context, @Nullable AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public ScrollNoLoadRecyclerView(
      Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    // Registered once per instance, so every constructor path gets the pause and resume behaviour.
    addOnScrollListener(new GlideScrollListener());
  }

  private class GlideScrollListener extends OnScrollListener {
    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
      super.onScrollStateChanged(recyclerView, newState);
      // Pausing affects every request of the RequestManager for this context, not just this list's
      // images. Glide keeps paused requests and runs them on resume.
      switch (newState) {
        // Idle means the list has stopped, so pending loads can run.
        case RecyclerView.SCROLL_STATE_IDLE:
          if (GlideImageLoader.isContextValid(getContext())) {
            GlideApp.with(getContext()).resumeRequests();
          }
          break;
        case RecyclerView.SCROLL_STATE_DRAGGING:
        // Both a finger drag and a fling keep loads paused until scrolling ends.
        case RecyclerView.SCROLL_STATE_SETTLING:
          if (GlideImageLoader.isContextValid(getContext())) {
            GlideApp.with(getContext()).pauseRequests();
          }
          break;
        default:
      }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
      super.onScrolled(recyclerView, dx, dy);
    }
  }
}
