/*
 * Shows the images of one album in a grid and lets the user toggle them into a selection list
 * shared with the caller of setAlbum. Loaded images arrive as a type 17 event, and the loader is
 * given the album id and the ids already selected. Each tap flips an image's flag, updates the
 * shared list and posts a type 21 event whose arg1 holds the selection size. The left title button
 * clears everything and posts type 19, the right one posts type 20, and an incoming type 2005
 * event is passed on as an empty type 18 event.
 */
package com.zalvifen.classic.takephoto.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.zalvifen.classic.R;
import com.dorsalia.lib.instrument.event.Event;
import com.zalvifen.classic.instrument.task.Task;
import com.dorsalia.lib.instrument.utils.IoUtils;
import com.zalvifen.classic.takephoto.adapter.ImageAdapter;
import com.zalvifen.classic.takephoto.config.Constants;
import com.zalvifen.classic.takephoto.loader.ImageLoader;
import com.zalvifen.classic.takephoto.model.Image;
import com.dorsalia.module.common.view.BaseTitleView;
import com.dorsalia.lib.instrument.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * 二级页，选择图片
 *
 */
public class ImageFragment extends BasicSelectImageFragment
        implements AdapterView.OnItemClickListener, BaseTitleView.TitleButtonClickListener {

    private List<Image> items;
    private long albumId;
    private List<Image> selected;

    private GridView gridView;
    private ImageAdapter adapter;

    public ImageFragment() {
        items = new ArrayList<Image>();
    }

    /**
     * The list is kept by reference, so each toggle changes the caller's list; it must be set
     * before onInitView, whose updateCount reads its size.
     */
    public void setAlbum(long albumId , List<Image> selected) {
        this.selected = selected;
        this.albumId = albumId;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        items.clear();
        if (adapter != null) {
            adapter.release();
        }
        gridView.setOnItemClickListener(null);
    }

    @Override
    protected void onInitView(Bundle savedInstanceState) {
        gridView = (GridView) findView(R.id.grid_view_image_select);
        gridView.setOnItemClickListener(this);
        updateCount();
    }

    private void toggleSelection(int position) {
        Image item = items.get(position);

        // Only adding is limited: with maxCount 9 and nine entries, tapping a new image shows the
        // toast and changes nothing, while tapping an already chosen one still deselects it.
        if (!item.selected && selected.size() >= Constants.maxCount) {
            ToastUtils.show(String.format(getString(R.string.limit_exceeded), Constants.maxCount));
            return;
        }

        item.selected = !item.selected;

        // drop empty entries and any earlier entry for the same image
        long id = item.id;
        // Walking from the end keeps the indexes not yet visited valid after a removal.
        for (int i = selected.size() - 1; i >= 0; i--) {
            Image st = selected.get(i);
            if (st == null || st.id == id) {
                selected.remove(i);
            }
        }

        // After this step the list holds at most one entry with this id, and only while the item
        // is selected.
        if (item.selected) {
            selected.add(item);
        }
        adapter.notifyDataSetChanged();
    }

    private void clearSelection() {
        // selected can still hold objects from before a reload, while items is refilled from the
        // event data, so the flags are reset in both lists.
        for (Image item : selected) {
            item.selected = false;
        }
        for (Image item : items) {
            item.selected = false;
        }

        selected.clear();
        adapter.notifyDataSetChanged();
        updateCount();
    }

    private HashSet<Long> getSelectedIds() {
        HashSet<Long> ids = new HashSet<Long>();
        for (Image item : selected) {
            ids.add(item.id);
        }
        return ids;
    }

    @Override
    protected Task createLoader() {
        // The id set is rebuilt from selected on every load and passed to the loader together with
        // the album id.
        return new ImageLoader(getAppInstance(), getDataSession(),
                albumId, getSelectedIds());
    }

    @Override
    protected com.zalvifen.classic.takephoto.adapter.BaseSelectAdapter getAdapter() {
        return adapter;
    }

    @Override
    protected GridView getGridView() {
        return gridView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        toggleSelection(position);
        updateCount();
    }

    private void updateCount() {
        // This count is posted after every tap, even one refused by the limit, so the listener
        // always sees the current size.
        int num = selected.size();
        Event msg = Event.obtain(21);
        msg.arg1 = num;
        getListener().post(msg);
    }

    @Override
    protected void onEvent(Event event) {
        super.onEvent(event);
        switch (event.type) {
            case 17:
                items.clear();
                List<Image> datas = (List<Image>) event.data;
                if (datas != null) {
                    items.addAll(datas);
                }
                if (adapter == null) {
                    adapter = new ImageAdapter(getActivity(), items);
                    gridView.setAdapter(adapter);
                    updateColumns(getResources().getConfiguration().orientation);
                } else {
                    adapter.notifyDataSetChanged();
                    // On the first delivery the count is not posted again here, because onInitView
                    // has already posted it.
                    updateCount();
                }
                IoUtils.recycle(event);
                break;
            case 2005:
                getListener().postEmpty(18);
                IoUtils.recycle(event);
                break;
            default:
                break;
        }
    }

    @Override
    public void leftTitleButtonClick(View leftButton) {
        clearSelection();
        getListener().postEmpty(19);
    }

    @Override
    public void rightTitleButtonClick(View rightButton) {
        getListener().postEmpty(20);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.image_select_fragment;
    }

    @Override
    protected void loadData() {
    }

}
