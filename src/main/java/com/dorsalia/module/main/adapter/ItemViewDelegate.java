package com.dorsalia.module.main.adapter;

/**
 * One row type of an {@link ItemClickHelper}: which items it takes, its layout and how a row is
 * bound.
 */
public interface ItemViewDelegate<T> {

    int getItemViewLayoutId();

    boolean isForViewType(T item, int position);

    void convert(ViewHolder holder, T t, int position);
}
