/*
 * Lists videos from the device's external media store in a three-column grid, newest first by date
 * taken, and opens the local detail screen for a tapped video. onCreate builds the adapter over
 * the empty dynamicWallpapers list and starts LoadLocalVideosTask. Its background step runs
 * queryLocalVideos. onPostExecute appends the results on the main thread and, when the list is
 * non-empty, posts message 1 so the handler attaches the adapter and refreshes it. The media
 * cursor is kept in a field so onDestroy can also close it.
 */
package com.dorsalia.module.main.activity.tabHomeTools.videoDynamicWallpaper;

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

import com.dorsalia.lib.instrument.glide.GlideImageLoader;
import com.dorsalia.lib.instrument.utils.AndroidUtils;
import com.dorsalia.lib.instrument.utils.StringUtils2;
import com.dorsalia.lib.log.Logger;
import com.dorsalia.module.main.R;
import com.dorsalia.module.main.adapter.BaseRecyclerAdapter;
import com.dorsalia.module.main.adapter.ViewHolder;
import com.dorsalia.module.main.adapter.ItemClickHelper;
import com.dorsalia.module.main.bean.picture.DynamicWallpaperBean;
import com.dorsalia.module.main.content.base.BaseActivity;
import com.dorsalia.lib.instrument.utils.ViewUtils;
import com.dorsalia.lib.instrument.clock.TimeUtils;

import java.util.ArrayList;
import java.util.List;

public class VideoDynamicWallpaperLocalListActivity extends BaseActivity implements View.OnClickListener {
    private RecyclerView recyclerView;
    /**
     * Filled only in onPostExecute on the main thread; the adapter and the click handler both read
     * it.
     */
    private List<DynamicWallpaperBean> dynamicWallpapers;
    private BaseRecyclerAdapter<DynamicWallpaperBean> adapter;
    /**
     * Shared between queryLocalVideos, which opens and closes it, and onDestroy, which closes it
     * again if set.
     */
    private Cursor cursor;

    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity; message
     * 1 is the only one handled.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    Logger.logDebug("test_size:", dynamicWallpapers.size());
                    // The adapter is attached here, not in onCreate, so with no videos found the
                    // grid never gets an adapter.
                    recyclerView.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                    break;
            }
        }
    };

    /**
     * Runs on the task's background thread. It returns an empty list when the query gives a null
     * cursor. If reading fails partway, the error is printed and the videos collected so far are
     * returned.
     */
    private List<DynamicWallpaperBean> queryLocalVideos() {
        List<DynamicWallpaperBean> videos = new ArrayList<>();

        String[] thumbColumns = {MediaStore.Video.Thumbnails.DATA, MediaStore.Video.Thumbnails.VIDEO_ID};
        String[] mediaColumns = {MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA,
                MediaStore.Video.Media.TITLE, MediaStore.Video.Media.MIME_TYPE,
                MediaStore.Video.Media.DISPLAY_NAME, MediaStore.Video.Media.SIZE,
                MediaStore.Video.Media.DURATION, MediaStore.Video.Media.WIDTH,
                MediaStore.Video.Media.HEIGHT};
        // Sorted by DATE_TAKEN descending, so the newest videos come first.
        cursor = this.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                mediaColumns, null,
                null, MediaStore.Video.Media.DATE_TAKEN + " DESC");

        if (cursor == null) {
            return videos;
        }
        try {
            if (cursor.moveToFirst()) {
                DynamicWallpaperBean avatarMediaVideo;
                do {
                    avatarMediaVideo = new DynamicWallpaperBean();
                    int id = cursor.getInt(cursor.getColumnIndex(MediaStore.Video.Media._ID));
                    // One thumbnail query per video, matched on VIDEO_ID; when none exists, cover
                    // stays unset and the row binder falls back to the video file itself.
                    Cursor thumbCursor = getContentResolver().query(MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI,
                            thumbColumns, MediaStore.Video.Thumbnails.VIDEO_ID + "=" + id, null, null);
                    if (thumbCursor != null) {
                        try {
                            if (thumbCursor.moveToFirst()) {
                                avatarMediaVideo.setCover(thumbCursor.getString(thumbCursor.getColumnIndex(MediaStore.Video.Thumbnails.DATA)));
                            }
                        } finally {
                            // Closed in finally so a failed read does not leave the thumbnail
                            // cursor open.
                            thumbCursor.close();
                        }
                    }
                    // getColumnIndexOrThrow throws when a column is missing; the outer catch then
                    // ends the scan.
                    avatarMediaVideo.setPlayUrl(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA)));
                    avatarMediaVideo.setDesc(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.TITLE)));
                    avatarMediaVideo.setSize(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.SIZE)));
                    avatarMediaVideo.setDuration(cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION)));
                    avatarMediaVideo.setWidth(cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.WIDTH)));
                    avatarMediaVideo.setHeight(cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.HEIGHT)));
                    // Tags each bean as a local entry.
                    avatarMediaVideo.setFromWhere("dynamic_avatar_from_local");
                    // Rows with a duration of 0 or less are left out of the list.
                    if (avatarMediaVideo.getDuration() > 0L) {
                        videos.add(avatarMediaVideo);
                    }
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closed here after the scan; onDestroy closes it again if the field is still set.
            if (cursor != null) {
                cursor.close();
            }
        }

        return videos;
    }


    @Override
    protected void onContentReady() {
        super.onContentReady();
        recyclerView = findViewById(R.id.rv);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_back) {
            finish();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dynamic_wallpaper_local_video_list_activity);
        dynamicWallpapers = new ArrayList<>();
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        // 1 dp of padding on the left and right and 2 dp on top; the bottom is 0.
        int horizontalPadding = AndroidUtils.dpToPx(this, 1);
        int verticalPadding = AndroidUtils.dpToPx(this, 2);
        recyclerView.setPadding(horizontalPadding, verticalPadding, horizontalPadding, 0);
        recyclerView.setLayoutManager(gridLayoutManager);

        adapter = new BaseRecyclerAdapter<DynamicWallpaperBean>(this,
                R.layout.dynamic_wallpaper_recycle_item_single_data, dynamicWallpapers) {
            @Override
            protected void convert(ViewHolder itemViewHolder, DynamicWallpaperBean dynamicWallpaperBean, int position) {
                ImageView dynamicWallpaperCover = itemViewHolder.getView(R.id.iv_dynamic_wallpaper);
                TextView dynamicWallpaperDuration = itemViewHolder.getView(R.id.tv_duration);
                dynamicWallpaperDuration.setText(String.valueOf(TimeUtils.formatDuration(dynamicWallpaperBean.getDuration())));
                String cover = dynamicWallpaperBean.getCover();
                // Without a thumbnail path, Glide loads a bitmap from the video file path with
                // disk caching turned off.
                if (StringUtils2.isEmpty(cover)) {
                    GlideImageLoader.loadBitmapWithStrategy(VideoDynamicWallpaperLocalListActivity.this, dynamicWallpaperBean.getPlayUrl(),
                            com.bumptech.glide.load.engine.DiskCacheStrategy.NONE, new com.bumptech.glide.request.target.BitmapImageViewTarget(dynamicWallpaperCover));
                } else {
                    GlideImageLoader.load(VideoDynamicWallpaperLocalListActivity.this, cover, dynamicWallpaperCover);
                }
                int screenHeight = AndroidUtils.getScreenWidth(VideoDynamicWallpaperLocalListActivity.this);
                int screenWidth = AndroidUtils.getScreenWidth(VideoDynamicWallpaperLocalListActivity.this);
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) dynamicWallpaperDuration.getLayoutParams();
                // The duration label's margins are recomputed on every bind from the screen size.
                layoutParams.rightMargin = ViewUtils.scaleByWidth(screenWidth, 25);
                layoutParams.bottomMargin = ViewUtils.scaleByHeight(screenHeight, 20);
                Logger.logDebug("test_video_width:", dynamicWallpaperBean.getWidth());
                Logger.logDebug("test_video_height:", dynamicWallpaperBean.getHeight());
            }
        };
        adapter.setOnItemClickListener(new ItemClickHelper.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder viewHolder, int position) {
                // position indexes dynamicWallpapers directly because the adapter is attached with
                // no wrapper that would shift positions.
                DynamicWallpaperBean dynamicWallpaperBean = dynamicWallpapers.get(position);
                Intent intent = new Intent(VideoDynamicWallpaperLocalListActivity.this, VideoDynamicWallpaperLocalDetailActivity.class);
                intent.putExtra("video_path", dynamicWallpaperBean.getPlayUrl());
                startActivity(intent);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder viewHolder, int position) {
                return false;
            }
        });
        // Loading runs off the main thread; the grid stays empty until onPostExecute.
        new LoadLocalVideosTask().execute();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (cursor != null) {
            cursor.close();
        }
    }

    /**
     * A non-static inner task, so it reads and writes the activity's list, handler and loading
     * indicator directly.
     */
    class LoadLocalVideosTask extends AsyncTask<Void, Integer, List<DynamicWallpaperBean>> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the main thread before the background query starts.
            showLoading();
        }

        @Override
        protected List<DynamicWallpaperBean> doInBackground(Void... voids) {
            return queryLocalVideos();
        }

        @Override
        protected void onPostExecute(List<DynamicWallpaperBean> dynamicWallpapers2) {
            super.onPostExecute(dynamicWallpapers2);
            // Appended to the list the adapter already holds, so no new list is handed to it.
            dynamicWallpapers.addAll(dynamicWallpapers2);
            if (dynamicWallpapers.size() > 0) {
                messageHandler.sendEmptyMessage(1);
            }
            // Runs even when no videos were found, ending the indicator shown in onPreExecute.
            dismissLoading();
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
        }
    }
}
