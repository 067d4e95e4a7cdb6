/*
 * Lists the device's local videos from MediaStore in a three-column grid and opens a tapped one in
 * LocalVideoDetailActivity. onCreate builds the grid and adapter over the empty videoList, then
 * starts LoadVideosTask. Its doInBackground runs queryLocalVideos off the main thread while a
 * loading dialog shows. onPostExecute appends the results to videoList and, only when the list is
 * non-empty, sends message 1 to the handler, which attaches the adapter and refreshes it. The
 * cursor field is shared by the query, which closes it when done, and onDestroy, which closes it
 * again if set.
 */
package com.dorsalia.module.main.activity;

import com.dorsalia.module.main.utils.CommonUtils;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.dorsalia.lib.instrument.glide.GlideImageLoader;
import com.dorsalia.lib.instrument.utils.AndroidUtils;
import com.dorsalia.lib.instrument.utils.StringUtils2;
import com.dorsalia.lib.log.Logger;
import com.dorsalia.module.main.R;
import com.dorsalia.module.main.adapter.BaseAdapter;
import com.dorsalia.module.main.adapter.BaseRecyclerAdapter;
import com.dorsalia.module.main.adapter.ViewHolder;
import com.dorsalia.module.main.bean.picture.DynamicWallpaperBean;
import com.dorsalia.module.main.content.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class LocalDynamicWallpaperListActivity extends BaseActivity implements View.OnClickListener {
    private RecyclerView recyclerView;
    /**
     * Backing list for both the adapter and the click handler. It is filled once, in
     * onPostExecute, so a grid position indexes straight into it.
     */
    private List<DynamicWallpaperBean> videoList;
    private BaseRecyclerAdapter<DynamicWallpaperBean> adapter;
    /**
     * Cursor from the last media query, kept as a field so onDestroy can close it if the activity
     * goes away while it is still open.
     */
    private Cursor cursor;

    // Message 1: the loaded videos are ready to be shown
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only what == 1 is acted on. The adapter is attached here rather than in onCreate, so
            // the grid has no adapter until a non-empty result arrives.
            if (msg.what == 1) {
                Logger.logDebug("test_size:", videoList.size());
                recyclerView.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            }
        }
    };

    /**
     * 查询本地视频并封装实体
     */
    private List<DynamicWallpaperBean> queryLocalVideos() {
        List<DynamicWallpaperBean> mItems = new ArrayList<>();
        // Columns read from the thumbnail table: the thumbnail file path and the id of the video
        // it belongs to.
        String[] videoThumbColumns = new String[]{MediaStore.Video.Thumbnails.DATA, MediaStore.Video.Thumbnails.VIDEO_ID};

        String[] videoColumns = new String[]{
                MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA,
                MediaStore.Video.Media.TITLE, MediaStore.Video.Media.MIME_TYPE,
                MediaStore.Video.Media.DISPLAY_NAME, MediaStore.Video.Media.SIZE,
                MediaStore.Video.Media.DURATION, MediaStore.Video.Media.WIDTH,
                MediaStore.Video.Media.HEIGHT
        };

        // All external-storage videos, newest first by DATE_TAKEN. There is no selection, so every
        // row is visited.
        cursor = this.getContentResolver().query(
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI, videoColumns,
                null, null, MediaStore.Video.Media.DATE_TAKEN + " DESC");
        // A null cursor, where the query could not run, yields an empty list instead of an
        // exception.
        if (cursor == null) {
            return mItems;
        }
        try {
            if (cursor.moveToFirst()) {
                do {
                    DynamicWallpaperBean info = new DynamicWallpaperBean();
                    int id = cursor.getInt(cursor
                            .getColumnIndex(MediaStore.Video.Media._ID));
                    // One thumbnail lookup per video, matched on VIDEO_ID. When no thumbnail row
                    // exists the cover stays unset, and bindItem then loads the image from the
                    // video path instead.
                    Cursor thumbCursor = managedQuery(
                            MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI,
                            videoThumbColumns, MediaStore.Video.Thumbnails.VIDEO_ID + "=" + id, null, null);
                    if (thumbCursor.moveToFirst()) {
                        info.setCover(thumbCursor.getString(thumbCursor
                                .getColumnIndex(MediaStore.Video.Thumbnails.DATA)));
                    }
                    info.setPlayUrl(cursor.getString(cursor
                            .getColumnIndexOrThrow(MediaStore.Video.Media.DATA)));
                    info.setDesc(cursor.getString(cursor
                            .getColumnIndexOrThrow(MediaStore.Video.Media.TITLE)));
                    info.setSize(cursor.getString(cursor
                            .getColumnIndexOrThrow(MediaStore.Video.Media.SIZE)));
                    info.setDuration(cursor.getLong(cursor
                            .getColumnIndexOrThrow(MediaStore.Video.Media.DURATION)));

                    info.setWidth(cursor.getInt(cursor
                            .getColumnIndexOrThrow(MediaStore.Video.Media.WIDTH)));

                    info.setHeight(cursor.getInt(cursor
                            .getColumnIndexOrThrow(MediaStore.Video.Media.HEIGHT)));

                    info.setFromWhere("dynamic_avatar_from_local");

                    // Rows with zero or negative duration are dropped: for durations 0, 5000 and
                    // 12000 ms, only the last two reach the list.
                    if (info.getDuration() > 0) {
                        mItems.add(info);
                    }
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            // Any read failure ends the loop early; the items gathered up to that row are still
            // returned.
            e.printStackTrace();
        } finally {
            // Runs on every path out of the loop, including after an exception, so the cursor does
            // not stay open past this method.
            if (cursor != null) {
                cursor.close();
            }
        }
        return mItems;
    }

    @Override
    protected void initViews() {
        super.initViews();
        recyclerView = findViewById(R.id.rv);

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dynamic_wallpaper_local_video_list_activity);
        videoList = new ArrayList<>();
        // Three equal columns, with 1dp padding on the left and right, 2dp at the top and none at
        // the bottom.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        int left = AndroidUtils.dpToPx(this, 1.0F);
        int top = AndroidUtils.dpToPx(this, 2.0F);
        recyclerView.setPadding(left, top, left, 0);
        recyclerView.setLayoutManager(layoutManager);
        // Each cell shows the video's formatted duration over a cover image, with the duration
        // label's margins set from the screen size.
        adapter = new BaseRecyclerAdapter<DynamicWallpaperBean>(this, R.layout.dynamic_wallpaper_recycle_item_single_data, videoList) {
            @Override
            protected void bindItem(ViewHolder holder, DynamicWallpaperBean item, int position) {
                ImageView imageView = (ImageView) holder.getView(R.id.iv_dynamic_wallpaper);
                TextView tv_duration = (TextView) holder.getView(R.id.tv_duration);
                tv_duration.setText(String.valueOf(CommonUtils.formatGmtTime(item.getDuration())));
                String cover = item.getCover();
                // With no thumbnail path, the image is loaded from the video file itself using
                // DiskCacheStrategy.RESULT; otherwise the stored thumbnail path is loaded.
                if (StringUtils2.isEmpty(cover)) {
                    GlideImageLoader.loadBitmapWithStrategy(context, item.getPlayUrl(), DiskCacheStrategy.RESULT, new com.bumptech.glide.request.g.d(imageView));
                } else {
                    GlideImageLoader.load(context, cover, imageView);
                }

                // The base offsets 25 and 20 are passed through ViewUtils together with the
                // current screen width and height to get the label's right and bottom margins.
                int screen_height = AndroidUtils.getScreenHeight(LocalDynamicWallpaperListActivity.this);
                int screen_width = AndroidUtils.getScreenWidth(LocalDynamicWallpaperListActivity.this);
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) tv_duration.getLayoutParams();
                layoutParams.rightMargin = com.dorsalia.lib.instrument.utils.ViewUtils.scaleByWidth(screen_width, 25);
                layoutParams.bottomMargin = com.dorsalia.lib.instrument.utils.ViewUtils.scaleByHeight(screen_height, 20);

                Logger.logDebug("test_video_width:", item.getWidth());
                Logger.logDebug("test_video_height:", item.getHeight());
            }
        };
        adapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // position indexes videoList directly, since the adapter was built over this same
                // list. Only the file path is passed on, as the video_path extra.
                DynamicWallpaperBean bean = videoList.get(position);
                Intent intent = new Intent(LocalDynamicWallpaperListActivity.this, LocalVideoDetailActivity.class);
                intent.putExtra("video_path", bean.getPlayUrl());
                startActivity(intent);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Returning false leaves long presses unconsumed.
                return false;
            }
        });
        // The query runs on a background thread, and its results come back on the main thread
        // through onPostExecute.
        LoadVideosTask task = new LoadVideosTask();
        task.execute();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Covers the case where the activity is destroyed while queryLocalVideos still holds an
        // open cursor.
        if (null != cursor) {
            cursor.close();
        }
    }

    /**
     * onPreExecute shows the loading dialog and doInBackground runs the query. onPostExecute fills
     * the list and dismisses the dialog whether or not anything was found.
     */
    class LoadVideosTask extends AsyncTask<Void, Integer, List<DynamicWallpaperBean>> {

        @Override
        protected List<DynamicWallpaperBean> doInBackground(Void... params) {
            return queryLocalVideos();
        }

        @Override
        protected void onPostExecute(List<DynamicWallpaperBean> s) {
            super.onPostExecute(s);
            videoList.addAll(s);
            // An empty result skips message 1, so the adapter is never attached and the grid stays
            // blank.
            if (videoList.size() > 0) {
                handler.sendEmptyMessage(1);
            }
            dismissLoadingDialog();
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showLoadingDialog();
        }
    }
}
