package com.dorsalia.module.main.adapter;

import android.content.Context;

import java.util.List;

/**
 * The single-layout {@link BaseRecyclerAdapter} under the name the featured theme and lock-screen
 * lists use.
 */
public abstract class SingleTypeAdapter<T> extends BaseRecyclerAdapter<T> {

    public SingleTypeAdapter(Context context, int layoutId, List<T> datas) {
        super(context, layoutId, datas);
    }
}
