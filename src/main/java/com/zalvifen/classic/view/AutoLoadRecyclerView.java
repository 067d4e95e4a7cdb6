/*
 * RecyclerView that fires a load-more callback when scrolling down near the end of a linear list,
 * and pauses or resumes Glide image requests as the scroll state changes. One loading flag blocks
 * repeat callbacks until the adapter's item count differs from the count recorded when loading
 * began. Callers attach the callback through setLoaderMore, and with none attached no load fires.
 * The scroll listener is added in the three-argument constructor, which the other two constructors
 * reach by chaining.
 */
package com.zalvifen.classic.view;

import android.annotation.TargetApi;
import android.content.Context;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.AttributeSet;

import com.bumptech.glide.Glide;
import com.dorsalia.module.main.adapter.LoadMoreAdapter;

/**
 * 自动加载的RecyclerView
 */
@TargetApi(7)
public class AutoLoadRecyclerView extends RecyclerView {
    /**
     * 是否正在加载中
     */
    private boolean loading = false;
    /**
     * 加载更多的回调
     */
    private LoadMoreAdapter.OnLoadMoreListener loadMoreListener;

    public AutoLoadRecyclerView(Context context) {
        this(context, null);
    }

    public AutoLoadRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutoLoadRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Both flags are true, so image requests pause while dragging or settling and resume only
        // when the list is idle.
        addOnScrollListener(new AutoLoadScrollListener(true, true, context));
    }

    public void setLoaderMore(LoadMoreAdapter.OnLoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }


     private class AutoLoadScrollListener extends RecyclerView.OnScrollListener {

         private boolean loadWhenDragging, loadWhenSettling;
         private Context context;
         /**
          * Adapter item count recorded when the last load-more callback fired.
          */
         private int loadStartCount;

        public AutoLoadScrollListener(boolean loadWhenDragging, boolean loadWhenSettling,Context context) {
             this.loadWhenDragging = loadWhenDragging;
             this.loadWhenSettling = loadWhenSettling;
             this.context = context;
         }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // Any other layout manager, or none at all, turns auto-loading off.
            final LayoutManager lm = getLayoutManager();
            if (lm instanceof LinearLayoutManager) {
                int totalItemCount = getAdapter().getItemCount();
                // The flag clears only once the item count differs from the recorded one, so a
                // load that adds no items stops any further callback.
                if (loading && totalItemCount != loadStartCount) {
                    loading = false;
                }
                LinearLayoutManager llm = (LinearLayoutManager) getLayoutManager();
                int lastVisibleItemPosition = llm.findLastVisibleItemPosition();
                // Fires on a downward scroll once the last visible position is within two of the
                // end: with 20 items, position 18 triggers and 17 does not.
                if (loadMoreListener != null && !loading &&
                        lastVisibleItemPosition >= (totalItemCount - 2) && dy > 0) {
                    loading = true;
                    loadStartCount = totalItemCount;
                    loadMoreListener.onLoadMore();
                }
            }
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            switch (newState) {
                // 静止，没有滚动
                case RecyclerView.SCROLL_STATE_IDLE:
                    Glide.with(context).resumeRequests();
                    break;
                // 正在被外部拖拽,一般为用户正在用手指滚动
                case RecyclerView.SCROLL_STATE_DRAGGING:
                    if (loadWhenDragging) {
                        Glide.with(context).pauseRequests();
                    } else {
                        Glide.with(context).resumeRequests();
                    }
                    break;
                // 自动滚动开始
                case RecyclerView.SCROLL_STATE_SETTLING:
                    if (loadWhenSettling) {
                        Glide.with(context).pauseRequests();
                    } else {
                        Glide.with(context).resumeRequests();
                    }
                    break;
            }
        }
    }




}
