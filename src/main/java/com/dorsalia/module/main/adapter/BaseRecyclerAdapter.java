package com.dorsalia.module.main.adapter;

import android.content.Context;

import java.util.List;

/**
 * Single-layout list adapter: every item is bound into layoutId by {@link #convert}.
 */
public abstract class BaseRecyclerAdapter<T> extends ItemClickHelper<T> {

    public BaseRecyclerAdapter(Context context, final int layoutId, List<T> datas) {
        super(context, datas);
        addItemViewDelegate(new ItemViewDelegate<T>() {
            @Override
            public int getItemViewLayoutId() {
                return layoutId;
            }

            @Override
            public boolean isForViewType(T item, int position) {
                return true;
            }

            @Override
            public void convert(ViewHolder holder, T t, int position) {
                BaseRecyclerAdapter.this.convert(holder, t, position);
            }
        });
    }

    protected abstract void convert(ViewHolder holder, T t, int position);
}
