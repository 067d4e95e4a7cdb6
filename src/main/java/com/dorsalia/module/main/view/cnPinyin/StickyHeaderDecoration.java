/*
 * Draws a section header above the first item of each run of items that share a section id, and
 * keeps the header of the topmost visible child pinned to the top until the next section's header
 * pushes it up. Section ids, header creation and binding come from the callback. getHeaderHolder
 * creates one measured header per id, and both getItemOffsets and onDrawOver read it, so the
 * reserved gap and the drawn header have the same height.
 */
package com.dorsalia.module.main.view.cnPinyin;

import android.graphics.Canvas;
import android.graphics.Rect;
import androidx.collection.LongSparseArray;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

public class StickyHeaderDecoration extends RecyclerView.ItemDecoration {
  private SectionCallback callback; // 回调
  /**
   * Keyed by section id and never cleared, so each header keeps the data bound at its first
   * request.
   */
  private LongSparseArray<RecyclerView.ViewHolder> holderCache; // 头部缓存布局


  public StickyHeaderDecoration(SectionCallback callback) {
    this.callback = callback;
    holderCache = new LongSparseArray<>();
  }

  public boolean hasHeader(int position) {
    return callback.getSectionId(position) != RecyclerView.NO_ID;
  }

  /**
   * Position 0 always starts a group; after that, a group starts wherever the id differs from the
   * previous position's.
   */
  protected boolean isGroupStart(int position) {
    if (position == 0) return true;
    return callback.getSectionId(position) != callback.getSectionId(position - 1);
  }

  @Override
  public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
    int position = parent.getChildAdapterPosition(view);
    // Only the first item of a section with a header gets a top gap, equal to its header's height;
    // detached children (NO_POSITION) get none.
    int top = position != RecyclerView.NO_POSITION && hasHeader(position) && isGroupStart(position)
        ? getHeaderHolder(parent, position).itemView.getHeight() : 0;
    outRect.set(0, top, 0, 0);
  }

  @Override
  public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
    View topChild;
    int position;
    long headerId;
    long lastHeaderId = RecyclerView.NO_ID;
    int childCount = parent.getChildCount();
    for (int i = 0; i < childCount; i++) {
      topChild = parent.getChildAt(i);
      position = parent.getChildAdapterPosition(topChild);
      if (position == RecyclerView.NO_POSITION || !hasHeader(position)) continue;
      headerId = callback.getSectionId(position);
      // Only the first of consecutive children with the same id draws, so a section's header is
      // drawn once.
      if (headerId != lastHeaderId) {
        View header = getHeaderHolder(parent, position).itemView;
        // Save and restore keep this header's translation from shifting later draws.
        c.save();
        int left = topChild.getLeft();
        int top = getStickyOffset(parent, topChild, header, position, i);
        c.translate(left, top);
        header.setTranslationX(left);
        header.setTranslationY(top);
        header.draw(c);
        c.restore();
        lastHeaderId = headerId;
      }
    }
  }
  private RecyclerView.ViewHolder getHeaderHolder(RecyclerView parent, int position) {
    long key = callback.getSectionId(position);
    RecyclerView.ViewHolder holder = holderCache.get(key);
    if (holder == null) {
      holder = callback.createHolder(parent);
      View headView = holder.itemView;
      callback.bindHolder(holder, position);
      int widthSpec = View.MeasureSpec.makeMeasureSpec(parent.getMeasuredWidth(), View.MeasureSpec.EXACTLY);
      // Height is UNSPECIFIED so the header can take its own height instead of the list's.
      int heightSpec = View.MeasureSpec.makeMeasureSpec(parent.getMeasuredHeight(), View.MeasureSpec.UNSPECIFIED);
      int childWidth = ViewGroup.getChildMeasureSpec(widthSpec, parent.getPaddingLeft() + parent.getPaddingRight(), headView.getLayoutParams().width);
      int childHeight = ViewGroup.getChildMeasureSpec(heightSpec, parent.getPaddingTop() + parent.getPaddingBottom(), headView.getLayoutParams().height);
      headView.measure(childWidth, childHeight);
      // Laying out here makes getHeight valid before the header is ever drawn.
      headView.layout(0, 0, headView.getMeasuredWidth(), headView.getMeasuredHeight());
      holderCache.put(key, holder);
    }
    return holder;
  }

  private int getStickyOffset(RecyclerView parent, View topChild, View header, int position, int i) {
    int headerHeight = header.getHeight();
    int topOffset = ((int) topChild.getY() - headerHeight);
    // A header below the top sits right above its child.
    if (i != 0) return topOffset;
    else {
      int count = parent.getChildCount();
      long currentId = callback.getSectionId(position);
      View next;
      for (int j = 1; j < count; j++) {
        int y;
        next = parent.getChildAt(j);
        int adapterPosition = parent.getChildAdapterPosition(next);
        if (adapterPosition == RecyclerView.NO_POSITION) continue;
        if (callback.getSectionId(adapterPosition) != currentId) {
          // Example: header 40, next section's child at y 60 with a 40 header: y = 60 - 80 = -20,
          // so the pinned header is pushed up 20.
          y = (int) next.getY() - (headerHeight + getHeaderHolder(parent, adapterPosition).itemView.getHeight());
          if (y >= 0) break;
          else return y;
        }
      }
      // A top child scrolled partly off gives a negative topOffset, so clamping at 0 pins the
      // header.
      return Math.max(0, topOffset);
    }
  }

}
