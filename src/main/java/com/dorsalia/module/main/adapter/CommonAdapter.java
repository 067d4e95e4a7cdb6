package com.dorsalia.module.main.adapter;

import android.content.Context;

import java.util.List;

/**
 * An {@link ItemClickHelper} with a single row layout: every item is bound by {@link #convert}.
 */
public abstract class CommonAdapter<T> extends ItemClickHelper<T> {

    protected final int mLayoutId;

    public CommonAdapter(Context context, final int layoutId, List<T> datas) {
        super(context, datas);
        mLayoutId = layoutId;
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
                CommonAdapter.this.convert(holder, t, position);
            }
        });
    }

    protected abstract void convert(ViewHolder holder, T t, int position);
}
