package com.dorsalia.module.main.adapter;

/**
 * The row click listener of {@link ItemClickHelper} under the name the preview screens use.
 */
public interface RecyclerItemListener {

    interface OnItemClickListener extends ItemClickHelper.OnItemClickListener {
    }
}
