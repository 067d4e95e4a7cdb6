package com.dorsalia.module.main.adapter;

import android.content.Context;
import android.view.View;

/**
 * The row {@link ViewHolder} under the name the older list screens bind their rows with
 * ({@code getView}, {@code getConvertView}).
 */
public class CommonViewHolder extends ViewHolder {

    public CommonViewHolder(Context context, View itemView) {
        super(context, itemView);
    }
}
