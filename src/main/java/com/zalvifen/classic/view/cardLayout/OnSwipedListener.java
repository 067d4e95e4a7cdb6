package com.zalvifen.classic.view.cardLayout;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Swipes of a card stack: while a card moves (ratio -1..1 of the swipe threshold), when it has left
 * (direction CardItemTouchHelperCallback.SWIPED_LEFT or SWIPED_RIGHT, with the item it showed), and
 * when the last card has left.
 */
public interface OnSwipedListener<T> {
    void onSwiping(RecyclerView.ViewHolder viewHolder, float ratio, int direction);

    void onSwiped(RecyclerView.ViewHolder viewHolder, T item, int direction);

    void onSwipedClear();
}
