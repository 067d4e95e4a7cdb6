package com.dorsalia.module.main.adapter;

import android.content.Context;

import java.util.List;

/**
 * The single-layout {@link BaseRecyclerAdapter} under the name the coin-task, shop and edit-panel screens use.
 */
public abstract class CommonAdapter<T> extends BaseRecyclerAdapter<T> {

    public CommonAdapter(Context context, int layoutId, List<T> datas) {
        super(context, layoutId, datas);
    }
}
