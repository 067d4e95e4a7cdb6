/*
 * Lists the device's local videos in a three-column grid and reports the one the user taps. Each
 * onResume rebuilds the grid's list and adapter, then starts a LoadVideosTask that queries
 * MediaStore off the main thread. The task appends the results to the shared videos list and, if
 * any were found, sends message 1 so the handler attaches and refreshes the adapter. Subclasses
 * supply the RecyclerView through createRecyclerView and receive the tapped item through
 * onVideoChosen.
 */
package com.dorsalia.module.main.activity;

import com.dorsalia.module.main.utils.CommonUtils;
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

public abstract class BaseChooseVideoActivity extends BaseActivity {
  private RecyclerView recyclerView;
  private Cursor cursor;
  private List<DynamicWallpaperBean> videos;
  private BaseRecyclerAdapter<DynamicWallpaperBean> adapter;
  /**
   * Message 1 is sent only by onPostExecute when at least one video was found, so with an empty
   * result the adapter is never attached to the RecyclerView.
   */
  private Handler handler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      super.handleMessage(msg);
      if (msg.what == 1) {
        Logger.logDebug("test_size:", videos.size());
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
      }
    }
  };

  @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  protected void onResume() {
    super.onResume();
    // The list and adapter must exist before the task starts, because onPostExecute appends into
    // the videos field; each resume therefore reloads the whole list from scratch.
    setupRecyclerView();
    new LoadVideosTask().execute();
  }

  abstract RecyclerView createRecyclerView();

  /**
   * Runs on the AsyncTask background thread. Rows come newest first (DATE_TAKEN descending), and
   * each row costs a second query for its thumbnail by VIDEO_ID. An exception stops the scan and
   * is printed, and whatever was collected so far is returned; a null cursor returns an empty
   * list.
   */
  private List<DynamicWallpaperBean> queryLocalVideos() {
    List<DynamicWallpaperBean> videos = new ArrayList<>();
    String[] thumbColumns = new String[] { MediaStore.Video.Thumbnails.DATA, MediaStore.Video.Thumbnails.VIDEO_ID };
    String[] mediaColumns = new String[] {
      MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA, MediaStore.Video.Media.TITLE,
      MediaStore.Video.Media.MIME_TYPE, MediaStore.Video.Media.DISPLAY_NAME, MediaStore.Video.Media.SIZE,
      MediaStore.Video.Media.DURATION, MediaStore.Video.Media.WIDTH, MediaStore.Video.Media.HEIGHT
    };
    Cursor cursor = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, mediaColumns, null, null, MediaStore.Video.Media.DATE_TAKEN + " DESC");
    this.cursor = cursor;
    if (cursor == null) return videos;
    Cursor thumbCursor;
    try {
      if (cursor.moveToFirst()) {
        do {
          DynamicWallpaperBean item = new DynamicWallpaperBean();
          int id = this.cursor.getInt(this.cursor.getColumnIndex(MediaStore.Video.Media._ID));
          thumbCursor = getContentResolver().query(MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI, thumbColumns, MediaStore.Video.Thumbnails.VIDEO_ID + "=" + id, null, null);
          // Cover stays unset when the thumbnail table has no row for this video; the adapter then
          // loads a frame from the video file itself.
          if (thumbCursor.moveToFirst()) {
            item.setCover(thumbCursor.getString(thumbCursor.getColumnIndex(MediaStore.Video.Thumbnails.DATA)));
          }
          thumbCursor.close();
          item.setPlayUrl(this.cursor.getString(this.cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA)));
          item.setDesc(this.cursor.getString(this.cursor.getColumnIndexOrThrow(MediaStore.Video.Media.TITLE)));
          item.setSize(this.cursor.getString(this.cursor.getColumnIndexOrThrow(MediaStore.Video.Media.SIZE)));
          item.setDuration(this.cursor.getLong(this.cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION)));
          item.setWidth(this.cursor.getInt(this.cursor.getColumnIndexOrThrow(MediaStore.Video.Media.WIDTH)));
          item.setHeight(this.cursor.getInt(this.cursor.getColumnIndexOrThrow(MediaStore.Video.Media.HEIGHT)));
          item.setFromWhere("dynamic_avatar_from_local");
          // The filter below compares the last three characters exactly, so a path ending in MP4
          // is skipped. Duration is in milliseconds: a 5000 ms clip is excluded, while 5001 ms
          // passes.
          String path = this.cursor.getString(this.cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));
          // only mp4 files longer than 5 seconds are listed
          if (!StringUtils2.isEmpty(path) && path.substring(path.length() - 3, path.length()).equals("mp4") && item.getDuration() > 5000L) {
            videos.add(item);
          }
        } while (this.cursor.moveToNext());
      }
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      if (this.cursor != null) {
        this.cursor.close();
      }
    }
    return videos;
  }

  /**
   * Called on every resume. It takes the RecyclerView from the subclass and starts a fresh empty
   * list. It builds the adapter over that same list instance, which LoadVideosTask later fills.
   */
  private void setupRecyclerView() {
    recyclerView = createRecyclerView();
    videos = new ArrayList<>();
    final List<DynamicWallpaperBean> adapterVideos = videos;
    GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
    int padding = AndroidUtils.dpToPx(this, 1.0F);
    recyclerView.setPadding(padding, padding, padding, 0);
    recyclerView.setLayoutManager(layoutManager);
    // Both values are the screen width; they only feed the scaling of the duration label's margins
    // in convert.
    final int videoCoverWidth = AndroidUtils.getScreenWidth(this);
    final int videoCoverHeight = AndroidUtils.getScreenWidth(this);
    adapter = new BaseRecyclerAdapter<DynamicWallpaperBean>(this, R.layout.dynamic_wallpaper_recycle_item_single_data, videos) {
      @Override
      protected void convert(ViewHolder holder, DynamicWallpaperBean t, int position) {
        ImageView iv = holder.getView(R.id.iv_dynamic_wallpaper);
        TextView tvDuration = holder.getView(R.id.tv_duration);
        tvDuration.setText(String.valueOf(CommonUtils.formatGmtTime(t.getDuration())));
        String coverPath = t.getCover();
        // Without a thumbnail path, Glide decodes a bitmap from the video file path with RESOURCE
        // disk caching; otherwise the stored thumbnail image is loaded.
        if (StringUtils2.isEmpty(coverPath)) {
          GlideImageLoader.loadBitmapWithStrategy(getContext(), t.getPlayUrl(), DiskCacheStrategy.RESOURCE, new com.bumptech.glide.request.target.BitmapImageViewTarget(iv));
        } else {
          GlideImageLoader.loadUrl(getContext(), coverPath, iv);
        }
        // The duration label's parent must give it MarginLayoutParams for this cast; its right and
        // bottom margins are recomputed on every bind.
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) tvDuration.getLayoutParams();
        lp.rightMargin = com.dorsalia.lib.instrument.utils.ViewUtils.scaleByWidth(videoCoverWidth, 25);
        lp.bottomMargin = com.dorsalia.lib.instrument.utils.ViewUtils.scaleByHeight(videoCoverHeight, 20);
        Logger.logDebug("test_video_width:", t.getWidth());
        Logger.logDebug("test_video_height:", t.getHeight());
        Logger.logDebug("test_video_cover:", t.getCover());
      }
    };
    adapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
      @Override
      public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
        // The position indexes the same list the adapter was built with.
        DynamicWallpaperBean bean = adapterVideos.get(position);
        // Taps are forwarded only for non-null entries; long presses return false, so they are not
        // consumed.
        if (bean != null) {
          onVideoChosen(bean);
        }
      }

      @Override
      public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
        return false;
      }
    });
  }

  /**
   * Receives the tapped video, on the main thread, from the item click listener.
   */
  abstract void onVideoChosen(DynamicWallpaperBean video);

  /**
   * Shows the loading indicator before the query and hides it in onPostExecute, whether or not any
   * video was found.
   */
  class LoadVideosTask extends AsyncTask<Void, Integer, List<DynamicWallpaperBean>> {
    @Override
    protected List<DynamicWallpaperBean> doInBackground(Void... params) {
      return queryLocalVideos();
    }

    @Override
    protected void onPostExecute(List<DynamicWallpaperBean> videoList) {
      super.onPostExecute(videoList);
      // This runs on the main thread and appends into the list the adapter already holds, so the
      // handler's notifyDataSetChanged shows these items without a new adapter.
      videos.addAll(videoList);
      if (videos.size() > 0) {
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
}
