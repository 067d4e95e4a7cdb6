/*
 * Sets up a multi-type list whose only delegate is a PictureSetItem, which accepts every item, so
 * each row is bound as a picture set card. The extras, the list and the result callback go
 * straight to that delegate.
 */
package com.dorsalia.module.main.adapter.custom;

import android.content.Context;
import android.util.SparseArray;

import com.dorsalia.module.main.adapter.ItemClickHelper;
import com.dorsalia.module.main.callback.item.ItemCallback;
import com.dorsalia.module.main.callback.result.IndexedResultCallback;

import java.util.List;

public class PictureSetAdapter extends ItemClickHelper<Object> {
    public PictureSetAdapter(Context context, SparseArray<Object> extras
            , List<Object> dataList,
                             IndexedResultCallback listener, ItemCallback itemCallback) {

        super(context, dataList);
        PictureSetItem cell = new PictureSetItem(context, extras,dataList,listener);
        this.addItemViewDelegate(cell);
    }
}
