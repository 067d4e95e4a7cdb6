/*
 * Shows the device's local videos from the MediaStore as a three-column grid and opens an editing
 * screen for the one tapped. onCreate sets up the grid and an adapter over the empty videoList,
 * then starts LocalVideoLoadTask. The task runs queryLocalVideos in the background. On the UI
 * thread it appends the results to videoList and, if any were found, sends message 1 so the
 * handler attaches the adapter and refreshes it. The adapter and the click listener read the same
 * videoList, so each grid position maps directly to an entry.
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

import com.dorsalia.lib.instrument.glide.GlideImageLoader;
import com.dorsalia.lib.instrument.utils.AndroidUtils;
import com.dorsalia.lib.log.Logger;
import com.dorsalia.module.main.R;
import com.dorsalia.module.main.adapter.BaseRecyclerAdapter;
import com.dorsalia.module.main.activity.tabHomeTools.videoDynamicWallpaper.VideoDynamicWallpaperSetActivity;
import com.dorsalia.module.main.adapter.ViewHolder;
import com.dorsalia.module.main.bean.picture.DynamicWallpaperBean;
import com.dorsalia.module.main.content.base.BaseActivity;
import com.dorsalia.lib.instrument.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class LocalShortVideoShowActivity extends BaseActivity implements View.OnClickListener {
    /**
     * The adapter and the item click listener share this list. It is filled only in onPostExecute
     * on the UI thread and is never replaced, so the adapter sees the additions after
     * notifyDataSetChanged.
     */
    private List<DynamicWallpaperBean> videoList;
    private BaseRecyclerAdapter<DynamicWallpaperBean> videoAdapter;
    private RecyclerView recyclerView;


    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the activity, so
     * handleMessage runs on that thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only what == 1 is handled. onPostExecute sends it only when at least one video was
            // found, so with no videos the adapter is never attached and the grid stays empty.
            if (msg.what == 1) {
                Logger.logDebug("test_size:", videoList.size());
                recyclerView.setAdapter(videoAdapter);
                videoAdapter.notifyDataSetChanged();

            }
        }
    };


    /**
     * Runs on the AsyncTask background thread and maps every row of the external video table to a
     * DynamicWallpaperBean. A null cursor or an empty table yields an empty list, never null.
     */
    private List<DynamicWallpaperBean> queryLocalVideos() {
        List<DynamicWallpaperBean> dynamicWallpaperBeans = new ArrayList<>();

        // 查询数据库
        String[] STORE_VIDEO = {MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA,
                MediaStore.Video.Media.TITLE,
                MediaStore.Video.Media.MIME_TYPE, MediaStore.Video.Media.DISPLAY_NAME,
                MediaStore.Video.Media.SIZE, MediaStore.Video.Media.DURATION,MediaStore.Video.Media.WIDTH,MediaStore.Video.Media.HEIGHT};

        // With no selection, arguments or sort order, this returns all external videos in the
        // provider's default order. The cursor comes from managedQuery, so the activity manages it
        // and it is not closed here.
        Cursor cursor = managedQuery(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                STORE_VIDEO, null, null, null);
        if (null == cursor) {
            return dynamicWallpaperBeans;
        }
        //遍历查询结果，获取视频的id和路径
        if (cursor.moveToFirst()) {
            do {
                DynamicWallpaperBean dynamicWallpaper = new DynamicWallpaperBean();
                int id = cursor.getInt(cursor.getColumnIndex(MediaStore.Video.Media._ID));
                // A separate thumbnail lookup runs for each video, selecting rows whose VIDEO_ID
                // equals this row's _ID; 50 videos mean 50 extra queries.
                Cursor thumbCursor = getContentResolver().query(
                        MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI,
                        null,
                        MediaStore.Video.Thumbnails.VIDEO_ID + "=" + id,
                        null,
                        null
                );
                // Only the first matching thumbnail is used, and when no thumbnail row exists the
                // cover stays unset.
                if (thumbCursor.moveToFirst()) {
                    dynamicWallpaper.setCover(thumbCursor.getString(thumbCursor.getColumnIndex(MediaStore.Video.Thumbnails.DATA)));
                }
                // Closed on every iteration because it is opened through getContentResolver
                // directly, not through managedQuery.
                thumbCursor.close();
                dynamicWallpaper.setPlayUrl(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA)));
                dynamicWallpaper.setDesc(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.TITLE)));
                // Size is stored as the column's string value, not as a number.
                dynamicWallpaper.setSize(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.SIZE)));
                dynamicWallpaper.setDuration(cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION)));

                dynamicWallpaper.setWidth(cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.WIDTH)));
                dynamicWallpaper.setHeight(cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.HEIGHT)));
                // Every bean built here carries the same origin marker string.
                dynamicWallpaper.setFromWhere("dynamic_avatar_from_local");

                dynamicWallpaperBeans.add(dynamicWallpaper);
            } while (cursor.moveToNext());
        }
        return dynamicWallpaperBeans;
    }


    @Override
    protected void onContentReady() {
        super.onContentReady();
        // Only the view lookup happens here; the padding, layout manager and adapter are applied
        // in onCreate.
        recyclerView = findViewById(R.id.rv);

    }

    @Override
    public void onClick(View v) {
        // ic_back closes the screen and iv_set opens the wallpaper settings screen; any other id
        // is ignored.
        int id = v.getId();
        if (id == R.id.ic_back) {
            finish();
        } else if (id == R.id.iv_set) {
            startActivity(new Intent(this, VideoDynamicWallpaperSetActivity.class));
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.local_short_video_show_activity);

        videoList = new ArrayList<>();

        // recyclerView is assigned only in onContentReady, so it must have run before this point.
        // The padding is 2dp on the left and right, 5dp on top, and none at the bottom.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        int hPadding = AndroidUtils.dpToPx(this, 2.0F);
        int vPadding = AndroidUtils.dpToPx(this, 5.0F);
        recyclerView.setPadding(hPadding, vPadding, hPadding, 0);
        recyclerView.setLayoutManager(gridLayoutManager);

        // Binds each grid cell: the duration label text comes from the item's duration, the cover
        // loads through Glide, and the label margins are scaled from the screen width.
        videoAdapter = new BaseRecyclerAdapter<DynamicWallpaperBean>(this,
                R.layout.dynamic_wallpaper_recycle_item_single_data, videoList) {
            @Override
            protected void convert(ViewHolder viewHolder, DynamicWallpaperBean item, int position) {
                ImageView imageView = viewHolder.getView(R.id.iv_dynamic_wallpaper);
                TextView tvDuration = viewHolder.getView(R.id.tv_duration);
                String temp = String.valueOf(CommonUtils.formatGmtTime(item.getDuration().longValue()));
                tvDuration.setText(temp);
                // The cover path may be unset when no thumbnail row was found; it is handed to the
                // loader as it is.
                GlideImageLoader.loadWithTransforms(mContext, item.getCover(), imageView, 3);

                int height = AndroidUtils.getScreenWidth(LocalShortVideoShowActivity.this);
                int width = AndroidUtils.getScreenWidth(LocalShortVideoShowActivity.this);
                ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) tvDuration.getLayoutParams();
                // Both margins are recomputed on every bind, so recycled cells get the same
                // values.
                marginLayoutParams.rightMargin = ViewUtils.scaleByWidth(width, 25);
                marginLayoutParams.bottomMargin = ViewUtils.scaleByHeight(height, 20);

                Logger.logDebug("test_video_width:", item.getWidth());
                Logger.logDebug("test_video_height:", item.getHeight());


            }
        };

        BaseRecyclerAdapter.OnItemClickListener mOnItemClickListener = new BaseRecyclerAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(final View view, RecyclerView.ViewHolder viewHolder, final int position) {
                // position indexes videoList directly, which matches the grid because the adapter
                // was built over this same list.
                String path = videoList.get(position).getPlayUrl();
                Intent intent = new Intent(LocalShortVideoShowActivity.this, VideoDetailEditActivity.class);
                // Only the file path is passed on, under the key dynamic_wallpaper_path.
                intent.putExtra("dynamic_wallpaper_path", path);
                startActivity(intent);

            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder viewHolder, int position) {
                // Returning false leaves long presses unconsumed.
                return false;
            }
        };

        videoAdapter.setOnItemClickListener(mOnItemClickListener);

        //执行查询任务
        LocalVideoLoadTask localVideoLoadTask = new LocalVideoLoadTask();
        // Runs once per onCreate, so a recreated activity queries the MediaStore again, starting
        // from an empty list.
        localVideoLoadTask.execute();

    }


    /**
     * A non-static inner task, so it can call queryLocalVideos and reach videoList and handler of
     * the enclosing activity.
     */
    class LocalVideoLoadTask extends AsyncTask<Void, Integer, List<DynamicWallpaperBean>> {

        public LocalVideoLoadTask() {
            super();
        }

        @Override
        protected List<DynamicWallpaperBean> doInBackground(Void... voids) {
            return queryLocalVideos();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The loading indicator is shown on the UI thread before the query starts.
            // onPostExecute dismisses it whether or not anything was found.
            showLoading();
        }

        @Override
        protected void onPostExecute(List<DynamicWallpaperBean> dynamicWallpaperBeans) {
            super.onPostExecute(dynamicWallpaperBeans);
            // Appends to the shared list rather than replacing it, so the adapter's reference
            // stays valid.
            videoList.addAll(dynamicWallpaperBeans);

            if (videoList.size() > 0) {
                handler.sendEmptyMessage(1);
            }

            dismissLoading();

        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            // doInBackground never calls publishProgress, so nothing is delivered here.
            super.onProgressUpdate(values);
        }
    }

}
