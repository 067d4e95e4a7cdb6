package com.dorsalia.module.main.adapter;

import android.content.Context;

import java.util.List;

/**
 * The row adapter {@link ItemClickHelper} under the name the older list screens use, with its
 * click listener under theirs.
 */
public abstract class BaseAdapter<T> extends ItemClickHelper<T> {

    public BaseAdapter(Context context, List<T> datas) {
        super(context, datas);
    }

    public interface OnItemClickListener extends ItemClickHelper.OnItemClickListener {
    }
}
