/*
 * Lists the device's own videos in a three-column grid and lets the user pick one to submit as a
 * live wallpaper. onCreate builds an adapter over wallpaperList and starts LoadVideosTask, which
 * queries MediaStore off the main thread, keeps only mp4 files longer than five seconds, and hands
 * the result back through the handler, which attaches the adapter. Tapping a tile stores it in
 * selectedWallpaper and opens a reused popup. Its submit action checks aspect ratio, duration and
 * size, sending failures to the trimmer, then either opens the edit screen or posts the path back
 * as an event and closes.
 */
package com.dorsalia.module.main.activity;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.dorsalia.lib.instrument.event.Event;
import com.dorsalia.lib.instrument.event.EventDispatcher;
import com.dorsalia.lib.instrument.glide.GlideImageLoader;
import com.dorsalia.lib.instrument.utils.AndroidUtils;
import com.dorsalia.lib.instrument.utils.StringUtils2;
import com.dorsalia.lib.log.Logger;
import com.dorsalia.module.main.R;
import com.dorsalia.module.main.adapter.BaseRecyclerAdapter;
import com.dorsalia.module.main.adapter.ItemClickHelper;
import com.dorsalia.module.main.adapter.ViewHolder;
import com.dorsalia.module.main.bean.picture.DynamicWallpaperBean;
import com.dorsalia.lib.instrument.clock.TimeUtils;
import com.dorsalia.module.main.picture.ui.activity.contribute.ContributeBaseActivity;
import com.dorsalia.module.main.view.pop.VideoPushPopup;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class PushLocalLivePaperActivity extends ContributeBaseActivity implements View.OnClickListener {
    private VideoPushPopup pushPopup;

    private RecyclerView recyclerView;
    private LinearLayout rootView;

    private List<DynamicWallpaperBean> wallpaperList;

    private BaseRecyclerAdapter<DynamicWallpaperBean> adapter;

    /**
     * Set on every tile tap and read later by the popup callbacks and startVideoTrimmer, so those
     * act on the most recently tapped video.
     */
    private DynamicWallpaperBean selectedWallpaper;
    private String pushType;
    private String classification;
    /**
     * Holds -1 when the launching intent carries no "video_cid" extra.
     */
    private int cid;

    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, so
     * message 1 is handled on the main thread. The adapter is only attached here, and only when
     * the loaded list is non-empty.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                Logger.logDebug("test_size:", wallpaperList.size());
                recyclerView.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            }
        }
    };


    /**
     * Runs on the AsyncTask's background thread. Any exception stops the loop and returns whatever
     * beans were already added, so a failure can yield a partial list rather than an error.
     */
    private List<DynamicWallpaperBean> queryLocalVideos() {

        List<DynamicWallpaperBean> list = new ArrayList();
        Cursor cursor;
        String[] projection = new String[]{
                MediaStore.Video.Media._ID,
                MediaStore.Video.Media.DATA,
                MediaStore.Video.Media.TITLE,
                MediaStore.Video.Media.MIME_TYPE,
                MediaStore.Video.Media.DISPLAY_NAME,
                MediaStore.Video.Media.SIZE,
                MediaStore.Video.Media.DURATION,
                MediaStore.Video.Media.WIDTH,
                MediaStore.Video.Media.HEIGHT

        };
        Uri uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        // Sorting by DATE_TAKEN descending puts the newest videos first in the grid.
        cursor = getContentResolver().query(uri, projection, null, null, MediaStore.Video.Media.DATE_TAKEN + " DESC");
        if (cursor == null) {
            Logger.logDebug("test_size:", "cursor为空");
            return list;
        }

        try {
            if (cursor.moveToFirst()) {
                do {
                    DynamicWallpaperBean dynamicWallpaperBean = new DynamicWallpaperBean();
                    int vid = cursor.getInt(cursor.getColumnIndex(MediaStore.Video.Media._ID));
                    // Looks up a thumbnail row for this video id. When none exists the cover stays
                    // unset, and the adapter later decodes a frame from the video file itself.
                    Cursor mini = managedQuery(MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI, null, "video_id=" + vid, null, null);
                    if (mini != null && mini.moveToFirst()) {
                        String cover = mini.getString(mini.getColumnIndex(MediaStore.Video.Thumbnails.DATA));
                        dynamicWallpaperBean.setCover(cover);
                    }
                    String picUrl = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));
                    String title = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.TITLE));
                    String size = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.SIZE));
                    long duration = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION));
                    int width = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.WIDTH));
                    int height = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.HEIGHT));
                    dynamicWallpaperBean.setPlayUrl(picUrl);
                    dynamicWallpaperBean.setDesc(title);
                    dynamicWallpaperBean.setSize(size);
                    dynamicWallpaperBean.setDuration(duration);
                    dynamicWallpaperBean.setWidth(width);
                    dynamicWallpaperBean.setHeight(height);
                    dynamicWallpaperBean.setFromWhere("dynamic_avatar_from_local");
                    String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));
                    // Only mp4 files longer than 5 seconds are listed
                    if (!StringUtils2.isEmpty(path)) {
                        // The extension check is case-sensitive on the last three characters, so
                        // "clip.mp4" passes but "clip.MP4" is skipped.
                        if (path.substring(path.length() - 3, path.length()).equals("mp4")) {
                            // Duration is in milliseconds and the test is strict: a 5000 ms clip
                            // is excluded, a 5001 ms clip is kept.
                            if (dynamicWallpaperBean.getDuration() > 5000) {
                                list.add(dynamicWallpaperBean);
                            }
                        }
                    }

                } while (cursor.moveToNext());
            } else {
                Logger.logDebug("test_size:", "cursor.moveToFirst() == false");
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
            Logger.logDebug("test_size:", "发生异常" + e.getMessage());
        }
        return list;


    }

    @Override
    protected void onContentReady() {
        super.onContentReady();
        // onCreate reads recyclerView right after setContentView, and this is the only place the
        // field is assigned.
        rootView = findViewById(R.id.rootView);
        recyclerView = findViewById(R.id.rv);
    }

    @Override
    public boolean canSubmit(boolean b) {
        return false;
    }


    @Override
    protected void onEventReceived(Event event) {
        super.onEventReceived(event);
        // An event of type 614 closes this screen.
        if (event.type == 614) {
            this.finish();
        }
    }

    @Override
    public void onFileSelected(File file) {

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
        setContentView(R.layout.push_local_live_paper_activity);
        pushType = getIntent().getStringExtra("video_push_type");
        classification = getIntent().getStringExtra("video_classification");
        cid = getIntent().getIntExtra("video_cid", -1);
        // Registration here is paired with unregister in onDestroy so events stop arriving once
        // the activity is gone.
        com.dorsalia.lib.instrument.event.EventManager.register(this);
        wallpaperList = new ArrayList<>();
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        int padding = AndroidUtils.dpToPx(this, 1.0f);
        recyclerView.setPadding(padding, padding, padding, 0);
        recyclerView.setLayoutManager(gridLayoutManager);
        // Each tile shows the formatted duration over either the MediaStore thumbnail or, when
        // there is none, a frame Glide decodes from the video path without disk caching.
        adapter = new BaseRecyclerAdapter<DynamicWallpaperBean>(this, R.layout.dynamic_wallpaper_recycle_item_single_data, wallpaperList) {
            @Override
            protected void convert(ViewHolder viewHolder, DynamicWallpaperBean item, int position) {
                ImageView imageView = viewHolder.getView(R.id.iv_dynamic_wallpaper);
                TextView tv_duration = viewHolder.getView(R.id.tv_duration);
                tv_duration.setText(String.valueOf(TimeUtils.formatDuration(item.getDuration())));
                String cover = item.getCover();
                if (StringUtils2.isEmpty(cover)) {
                    GlideImageLoader.loadBitmapWithStrategy(mContext, item.getPlayUrl(), DiskCacheStrategy.NONE, new com.bumptech.glide.request.target.BitmapImageViewTarget(imageView));
                } else {
                    GlideImageLoader.load(mContext, cover, imageView);
                }
                int screenWidth = AndroidUtils.getScreenWidth(PushLocalLivePaperActivity.this);
                int screenHeight = AndroidUtils.getScreenWidth(PushLocalLivePaperActivity.this);
                // The duration label's margins are reassigned on every bind, so recycled holders
                // always end up with the same offsets.
                ViewGroup.MarginLayoutParams margin = (ViewGroup.MarginLayoutParams) tv_duration.getLayoutParams();

                margin.rightMargin = com.dorsalia.lib.instrument.utils.ViewUtils.scaleByWidth(screenHeight, 25);
                margin.bottomMargin = com.dorsalia.lib.instrument.utils.ViewUtils.scaleByHeight(screenWidth, 20);

                Logger.logDebug("test_video_width:", item.getWidth());
                Logger.logDebug("test_video_height:", item.getHeight());
                Logger.logDebug("test_video_cover:", item.getCover());

            }
        };

        adapter.setOnItemClickListener(new ItemClickHelper.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                selectedWallpaper = wallpaperList.get(position);
                // If isRepeatWork returns true for this path the tap does nothing and no popup is
                // shown.
                if (isRepeatWork(selectedWallpaper.getPlayUrl())) return;
                showPushPopup();
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        // The loading indicator is shown in onPreExecute and dismissed in onPostExecute, whether
        // or not any videos were found.
        new LoadVideosTask().execute();
    }

    /**
     * 视频裁剪
     */
    private void startVideoTrimmer() {
        // Passes the launch parameters through unchanged, together with the selected video's path.
        VideoTrimmerActivity.start(this, this.pushType, this.cid, this.classification, this.selectedWallpaper.getPlayUrl());
    }


    private void showPushPopup() {
        // The popup and its listener are built once and reused. Because the callbacks read
        // selectedWallpaper when they fire, later taps still act on the right video.
        if (null == this.pushPopup) {
            this.pushPopup = new VideoPushPopup(this, new VideoPushPopup.OnActionListener() {
                @Override
                public void onTrim() {
                    /*开始裁剪*/
                    startVideoTrimmer();
                }

                @Override
                public void onSubmit() {
                    /*提交视频*/
                    try {
                        /*比例满足1.7~1.78*/
                        MediaMetadataRetriever retr = new MediaMetadataRetriever();
                        // Width and height come from a decoded frame rather than the MediaStore
                        // columns stored on the bean.
                        int width;
                        int height;
                        try {
                            retr.setDataSource(selectedWallpaper.getPlayUrl());
                            Bitmap bitmap =  retr.getFrameAtTime();
                            width = bitmap.getWidth();
                            height = bitmap.getHeight();
                            bitmap.recycle();
                        } finally {
                            retr.release();
                        }
                        // Building the BigDecimals from Double.toString gives exact values such as
                        // 1080.0. A zero width makes divide throw, which the outer catch handles.
                        BigDecimal w = new BigDecimal(Double.toString(width));
                        BigDecimal h = new BigDecimal(Double.toString(height));
                        Logger.logDebug("test_w:", w);
                        Logger.logDebug("test_h:", h);
                        // The height/width ratio is rounded to three places. For 1080x1920 it is
                        // 1920/1080 = 1.7777…, which becomes 1.778 and passes. For 1080x2340 it is
                        // 2.167 and for a landscape 1920x1080 it is 0.563; both fail and go to the
                        // trimmer.
                        double num = h.divide(w, 3, BigDecimal.ROUND_HALF_UP).doubleValue();
                        if (num < 1.7 || num > 1.78) {
                            showShortToastText(getResources().getString(R.string.live_paper_push_edit_finish_push));
                            startVideoTrimmer();
                            return;
                        }
                        /*大小1分钟以内 30m以内*/
                        if (selectedWallpaper.getDuration() > (60 * 1000)) {
                            showShortToastText(getResources().getString(R.string.live_paper_not_push_sixty_second_more_video));
                            startVideoTrimmer();
                            return;
                        }
                        // 1024 * 1024 * 30 = 31,457,280 bytes. Unlike the ratio and duration
                        // checks, an oversized file only shows a toast and does not open the
                        // trimmer. A non-numeric size string makes Long.valueOf throw into the
                        // catch below.
                        if (Long.valueOf(selectedWallpaper.getSize()) > (1024 * 1024 * 30)) {
                            showShortToastText(getResources().getString(R.string.live_paper_not_push_thrity_mb_more_video));
                            return;
                        }
                        /*打开编辑页*/
                        if (pushType.equals("video_push_normal")) {
                            Intent intent = new Intent(PushLocalLivePaperActivity.this, VideoDetailEditActivity.class);
                            intent.putExtra("dynamic_wallpaper_path", selectedWallpaper.getPlayUrl());
                            // The same path is sent as both the current and the old path, since
                            // the video has not been trimmed here.
                            intent.putExtra("dynamic_wallpaper_old_path", selectedWallpaper.getPlayUrl());
                            intent.putExtra("video_cid", cid);
                            intent.putExtra("video_classification", classification);
                            startActivity(intent);
                        } else if (pushType.equals("video_push_perfect_match")) {
                            /*回到指定页，并把视频路径给回它*/
                            Event event = Event.obtain(774);
                            event.data = selectedWallpaper.getPlayUrl();
                            com.dorsalia.lib.instrument.event.EventManager.post(event);
                            finish();
                        }
                    } catch (Exception e) {
                        showShortToastText(getResources().getString(R.string.live_paper_push_edit_finish_push));
                        startVideoTrimmer();
                    }


                }
            });
            this.pushPopup.init();
        }
        this.pushPopup.show(rootView, Gravity.BOTTOM, 0, 0);
    }

    /**
     * An inner class, so it holds the activity and appends straight into wallpaperList, the same
     * list the adapter was built over.
     */
    class LoadVideosTask extends AsyncTask<Void, Integer, List<DynamicWallpaperBean>> {

        public LoadVideosTask() {

        }

        @Override
        protected List<DynamicWallpaperBean> doInBackground(Void... voids) {
            List<DynamicWallpaperBean> data = queryLocalVideos();
            Logger.logDebug("test_size:", data.size());
            return data;
        }

        @Override
        protected void onPostExecute(List<DynamicWallpaperBean> data) {
            super.onPostExecute(data);
            // Runs on the main thread, so the list the adapter reads is only changed there.
            wallpaperList.addAll(data);
            if (wallpaperList.size() > 0) {
                handler.sendEmptyMessage(1);
            }
            dismissLoading();

        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showLoading();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        com.dorsalia.lib.instrument.event.EventManager.unregister(this);
    }
}
