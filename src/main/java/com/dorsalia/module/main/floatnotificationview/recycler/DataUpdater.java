/*
 * Receives a replacement value for the item bound to a given view holder.
 */
package com.dorsalia.module.main.floatnotificationview.recycler;

public interface DataUpdater<Data> {
    void update(Data data, SimpleRecyclerAdapter.ItemViewHolder<Data> holder);
}
