package com.zalvifen.classic.takephoto.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.zalvifen.classic.R;
import com.dorsalia.lib.instrument.event.Event;
import com.zalvifen.classic.instrument.task.Task;
import com.dorsalia.lib.instrument.utils.IoUtils;
import com.zalvifen.classic.takephoto.adapter.AlbumAdapter;
import com.zalvifen.classic.takephoto.adapter.BaseSelectAdapter;
import com.zalvifen.classic.takephoto.model.Album;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择相册fragment
 *
 */
public class AlbumFragment extends BasicSelectImageFragment implements AdapterView.OnItemClickListener {

    /**
     * The adapter holds this same list, so it is refilled in place and never replaced.
     */
    private ArrayList<Album> items;
    private GridView gridView;
    private AlbumAdapter adapter;

    @Override
    protected void onInitView(Bundle savedInstanceState) {
        items = new ArrayList<Album>();
        gridView = (GridView) findView(R.id.grid_view_album_select);
        gridView.setOnItemClickListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        items.clear();
        if (adapter != null) {
            adapter.release();
        }
        // gridView is set in onInitView, which must have run before this.
        gridView.setOnItemClickListener(null);
    }

    @Override
    protected Task createLoader() {
        return new com.zalvifen.classic.takephoto.loader.AlbumLoader(getAppInstance(), getDataSession());
    }

    @Override
    protected BaseSelectAdapter getAdapter() {
        return adapter;
    }

    @Override
    protected GridView getGridView() {
        return gridView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Sends message 16 with the tapped Album as obj. position indexes items, the list backing
        // the grid.
        Event msg = Event.obtain(16);
        msg.obj = items.get(position);
        getListener().post(msg);
    }

    @Override
    protected void onEvent(Event event) {
        super.onEvent(event);
        switch (event.what) {
            // Case 17 delivers a loaded album list. A null list leaves the grid empty instead of
            // failing.
            case 17:
                items.clear();
                List<Album> datas = (List<Album>) event.obj;
                if (datas != null) {
                    items.addAll(datas);
                }
                // The adapter is built on the first load only. updateColumns runs after it exists,
                // because item size is skipped while there is no adapter.
                if (adapter == null) {
                    adapter = new AlbumAdapter(getActivity(), items);
                    gridView.setAdapter(adapter);
                    updateColumns(getResources().getConfiguration().orientation);
                } else {
                    adapter.notifyDataSetChanged();
                }
                // Only the handled cases recycle the event.
                IoUtils.recycle(event);
                break;
            case 18:
                getListener().postEmpty(18);
                IoUtils.recycle(event);
                break;
            default:
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.album_select_fragment;
    }

    @Override
    protected void loadData() {
    }

}
