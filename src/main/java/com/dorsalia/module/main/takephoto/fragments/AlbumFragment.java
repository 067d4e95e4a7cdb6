/*
 * Shows the device's albums in a grid and passes the tapped album to the outer event bus. The base
 * class's reload runs the AlbumLoadTask built here with the internal bus. A type 17 event carries
 * the album list, which refills this fragment's own list, so the adapter built on the first result
 * keeps reading the same list. A tap posts event 16 with that album, and event 18 is passed on to
 * the outer bus.
 */
package com.dorsalia.module.main.takephoto.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.dorsalia.lib.instrument.event.Event;
import com.dorsalia.lib.instrument.executor.RunningTask;
import com.dorsalia.lib.instrument.utils.IoUtils;
import com.dorsalia.module.main.R;
import com.dorsalia.module.main.adapter.AlbumAdapter;
import com.dorsalia.module.main.adapter.BaseImageAdapter;
import com.dorsalia.module.main.loader.AlbumLoadTask;
import com.dorsalia.module.main.takephoto.model.Album;

import java.util.ArrayList;
import java.util.List;

/**
 * 相册选择
 */
public class AlbumFragment extends BasicSelectImageFragment implements AdapterView.OnItemClickListener {
    private AlbumAdapter adapter;
    private GridView gridView;
    /**
     * Refilled in place on each result and assigned only in initView, because the adapter is
     * constructed around this same list object.
     */
    private ArrayList<Album> albums;


    @Override
    protected int getLayoutId() {
        return R.layout.album_select_fragment;
    }

    @Override
    protected void initData() {

    }


    @Override
    protected void initView(Bundle savedInstanceState) {
        albums = new ArrayList<Album>();
        gridView = (GridView) findViewSafe(R.id.grid_view_album_select);
        if (gridView != null) {
            gridView.setOnItemClickListener(this);
        }
    }


    @Override
    protected void onEventMessage(Event event) {
        super.onEventMessage(event);
        switch (event.type) {
            case 17:
                //初始化成功
                albums.clear();
                List<Album> albumList = (List<Album>) event.data;
                if (albumList != null) {
                    albums.addAll(albumList);
                }
                // The adapter and column layout are set up only once. Later results just refresh
                // the existing adapter over the refilled list.
                if (adapter == null) {
                    adapter = new AlbumAdapter(getActivity(), albums);
                    if (gridView != null) {
                        gridView.setAdapter(adapter);
                    }
                    updateColumnCount(getResources().getConfiguration().orientation);
                } else {
                    adapter.notifyDataSetChanged();
                }
                // The event is closed here once it has been handled. Other types fall to the
                // default branch and are left untouched.
                IoUtils.closeQuietly(event);
                break;
            case 18:
                // Not handled here; it is re-posted on the outer bus as an empty event of the same
                // type.
                getEventBus().postEmpty(18);
                IoUtils.closeQuietly(event);
                break;
            default:
                break;
        }
    }

    @Override
    protected BaseImageAdapter getAdapter() {
        return adapter;
    }

    @Override
    protected GridView getGridView() {
        return gridView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (albums != null) {
            albums.clear();
        }
        if (adapter != null) {
            adapter.release();
        }
        if (gridView != null) {
            gridView.setOnItemClickListener(null);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Event event = Event.obtain(16);
        // position indexes albums directly, because the adapter was built on that same list.
        event.data = albums.get(position);
        getEventBus().post(event);
    }

    @Override
    protected RunningTask createLoadTask() {
        return new AlbumLoadTask(getApplicationInstance(), getInternalEventBus());
    }
}
