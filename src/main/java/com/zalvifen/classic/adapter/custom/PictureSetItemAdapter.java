/*
 * Adapts a mixed list through ItemClickHelper with a single PictureSetItemDelegate, which receives
 * the click callback, the item source and the data source passed to the constructor.
 */
package com.zalvifen.classic.adapter.custom;

import android.content.Context;

import com.dorsalia.module.main.adapter.ItemClickHelper;
import com.zalvifen.classic.callback.PictureSetDataSource;
import com.zalvifen.classic.callback.click.ItemClickCallback;
import com.zalvifen.classic.callback.source.ItemSource;

import java.util.List;

public class PictureSetItemAdapter extends ItemClickHelper<Object> {

	public PictureSetItemAdapter(Context context, List<Object> datas, ItemClickCallback clickCallback,
	                             ItemSource itemSource, PictureSetDataSource dataSource) {
		super(context, datas);
		addItemViewDelegate(new PictureSetItemDelegate(context, clickCallback, itemSource, dataSource));
	}

}
