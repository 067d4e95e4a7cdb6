/*
 * Shows the images of one album in a grid and lets the user pick up to SelectConfig.maxCount of
 * them. The album path and the list of already-selected images come from get(4) and get(5) in
 * initView, and a type 17 event carries the loaded images that refill the images list. A tap flips
 * an image's selected flag and keeps selectedImages in step by matching paths. Each change posts
 * event 21 with the current count to the outer bus. The title buttons either clear the selection
 * and post 19, or post 20.
 */
package com.dorsalia.module.main.takephoto.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.dorsalia.lib.instrument.event.Event;
import com.dorsalia.lib.instrument.event.EventDispatcher;
import com.dorsalia.lib.instrument.executor.RunningTask;
import com.dorsalia.lib.instrument.utils.IoUtils;
import com.dorsalia.lib.instrument.utils.ToastUtils;
import com.dorsalia.module.common.view.BaseTitleView;
import com.dorsalia.module.main.R;
import com.dorsalia.module.main.adapter.BaseImageAdapter;
import com.dorsalia.module.main.adapter.ImageAdapter;
import com.dorsalia.module.main.config.SelectConfig;
import com.dorsalia.module.main.loader.ImageLoadTask;
import com.dorsalia.module.main.takephoto.model.Image;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * 动态相册图片选择
 */
public class ImageFragment extends BasicSelectImageFragment
        implements AdapterView.OnItemClickListener,
        BaseTitleView.TitleButtonClickListener {
    private GridView gridView;

    //当前选中相册资源路径
    private String albumPath;

    private ImageAdapter adapter;
    //已经选中的资源集合
    private List<Image> selectedImages;
    //全部加载进来的缩略图资源集合
    private List<Image> images = new ArrayList<Image>();

    @Override
    protected int getLayoutId() {
        return R.layout.image_select_fragment;
    }

    @Override
    protected void initData() {

    }


    @Override
    protected void initView(Bundle savedInstanceState) {
        albumPath = (String) get(4);
        //已经选中的图片集合
        selectedImages = (List<Image>) get(5);
        gridView = (GridView) findViewSafe(R.id.grid_view_image_select);
        gridView.setOnItemClickListener(this);
    }


    @Override
    protected void onEventMessage(Event event) {
        super.onEventMessage(event);
        switch (event.type) {
            case 17:
                //初始化成功
                images.clear();
                List<Image> imageList = (List<Image>) event.data;
                if (imageList != null) {
                    images.addAll(imageList);
                }
                // The first result builds the adapter and sets the columns. Later results refresh
                // the adapter and re-post the selection count.
                if (adapter == null) {
                    adapter = new ImageAdapter(getActivity(), images);
                    gridView.setAdapter(adapter);
                    updateColumnCount(getResources().getConfiguration().orientation);
                } else {
                    adapter.notifyDataSetChanged();
                    notifySelectionChanged();
                }
                IoUtils.closeQuietly(event);
                break;
            // Forwarded to the outer bus as an empty event 18.
            case 2005:
                getEventBus().postEmpty(18);
                IoUtils.closeQuietly(event);
                break;
            default:
                break;
        }
    }

    /**
     * Both lists are unmarked, because an entry in selectedImages is matched to a shown image by
     * path and need not be the same object.
     */
    private void clearSelection() {
        for (Image image : selectedImages) {
            image.selected = false;
        }

        for (Image image : images) {
            image.selected = false;
        }

        selectedImages.clear();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        notifySelectionChanged();
    }

    /**
     * The selection's paths, handed to ImageLoadTask. Duplicate paths collapse in the set.
     */
    private HashSet<String> getSelectedPaths() {
        HashSet<String> result = new HashSet<String>();
        for (Image image : selectedImages) {
            result.add(image.path);
        }
        return result;
    }

    @Override
    public void leftTitleButtonClick(View v) {
        clearSelection();
        getEventBus().postEmpty(19);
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
        images.clear();
        if (adapter != null) {
            adapter.release();
        }
        gridView.setOnItemClickListener(null);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        toggleImage(position);
        notifySelectionChanged();
    }

    /**
     * This runs after the base onStart has fetched the outer bus that notifySelectionChanged
     * needs.
     */
    @Override
    public void onStart() {
        super.onStart();
        notifySelectionChanged();
    }

    /**
     * Posts event 21 with arg1 set to the number selected. Nothing is sent before initView sets
     * the list, or while the outer bus is still null.
     */
    private void notifySelectionChanged() {
        if (selectedImages == null) {
            return;
        }

        int selectionCount = selectedImages.size();
        Event event = Event.obtain(21);
        event.arg1 = selectionCount;
        EventDispatcher eventBus = getEventBus();
        if (eventBus != null) {
            eventBus.post(event);
        }
    }

    @Override
    public void rightTitleButtonClick(View v) {
        getEventBus().postEmpty(20);
    }


    @Override
    protected RunningTask createLoadTask() {
        return new ImageLoadTask(getApplicationInstance(), getInternalEventBus(), albumPath, getSelectedPaths());
    }

    /**
     * An unselected image at the limit is refused with a toast, unless maxCount is 1 and one image
     * is already held. In that case the old one is cleared so the tap replaces it. With maxCount
     * 0, every new selection is refused.
     */
    private void toggleImage(int position) {
        Image image = images.get(position);
        if (!image.selected) {
            if (selectedImages.size() >= SelectConfig.maxCount) {
                if (SelectConfig.maxCount != 1) {
                    //提示超过
                    ToastUtils.show(String.format(getString(R.string.limit_exceeded), SelectConfig.maxCount));
                    return;
                } else if (selectedImages.size() == 1) {
                    clearSelection();
                }
            }
        }
        image.selected = !image.selected;

        // The loop walks backwards so that removing an entry does not shift the ones not yet
        // visited. Entries with the same path, and null entries, are dropped, so the path appears
        // at most once after the image is re-added.
        for (int i = selectedImages.size() - 1; i >= 0; i--) {
            Image selectedImage = selectedImages.get(i);

            if (selectedImage == null ||
                    TextUtils.equals(selectedImage.path, image.path)) {
                selectedImages.remove(i);
            }
        }

        if (image.selected) {
            selectedImages.add(image);
        }

        adapter.notifyDataSetChanged();
    }
}
