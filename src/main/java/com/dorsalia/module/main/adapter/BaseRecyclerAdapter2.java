package com.dorsalia.module.main.adapter;

import android.content.Context;

import java.util.List;

/**
 * The {@link ItemClickHelper} under the name whose {@code OnItemClickListener} the forum lists and the
 * local video grid use.
 */
public abstract class BaseRecyclerAdapter2<T> extends ItemClickHelper<T> {

    public BaseRecyclerAdapter2(Context context, List<T> datas) {
        super(context, datas);
    }
}
