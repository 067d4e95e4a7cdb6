/*
 * Lists the device's mp3 files from MediaStore so the user can preview one and return it as the
 * activity result. onCreate prepares a looping MediaPlayer and the list adapter, then starts
 * LoadAudioTask. Its background query fills a list that is appended on the main thread, and a
 * handler message attaches the adapter. Tapping a row plays that file and reveals its add icon.
 * Tapping the icon sends the chosen AudioInfoBean back with RESULT_OK and finishes. The lifecycle
 * methods pause, resume and release the player, and each checks the audioPrepared flag where
 * playback state matters.
 */
package com.dorsalia.module.main.activity;

import com.dorsalia.module.main.utils.CommonUtils;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaPlayer;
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorsalia.lib.instrument.utils.StringUtils2;
import com.dorsalia.lib.log.Logger;
import com.dorsalia.module.main.R;
import com.dorsalia.module.main.adapter.BaseRecyclerAdapter;
import com.dorsalia.module.main.adapter.ItemClickHelper;
import com.dorsalia.module.main.adapter.ViewHolder;
import com.dorsalia.module.main.bean.livePaper.AudioInfoBean;
import com.dorsalia.module.main.content.base.BaseActivity;
import com.dorsalia.module.main.utils.DensityUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class LocalAudioListActivity extends BaseActivity implements View.OnClickListener {

  private RecyclerView audioListView;
  private BaseRecyclerAdapter<AudioInfoBean> audioAdapter;
  /**
   * Kept as a field so onDestroy can close it too; queryLocalAudio already closes it in its
   * finally block.
   */
  private Cursor audioCursor;
  private List<AudioInfoBean> audioList;
  private MediaPlayer mediaPlayer;
  /**
   * False from each reset until onPrepared runs; onPause and onResume touch the player only when
   * it is true.
   */
  private boolean audioPrepared;
  /**
   * Starts at 0, so a first tap on row 0 takes the same-row branch and only reveals that row's
   * icon.
   */
  private int selectedPosition;
  /**
   * Created on the main thread, so message 1 attaches and refreshes the adapter on the UI thread.
   */
  private Handler handler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      super.handleMessage(msg);
      if (msg.what == 1) {
        Logger.logDebug("test_size:", audioList.size());
        audioListView.setAdapter(LocalAudioListActivity.this.audioAdapter);
        audioAdapter.notifyDataSetChanged();
      }

    }
  };

  @Override
  public void onClick(View v) {
    if (v.getId() == R.id.iv_back) {
      this.finish();
    }
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.live_paper_local_audio_list_activity);
    this.audioList = new ArrayList<>();
    final LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
    mediaPlayer = new MediaPlayer();
    // Restarting on completion loops the current track.
    mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
      @Override
      public void onCompletion(MediaPlayer mp) {
        if (mediaPlayer != null) mediaPlayer.start();
      }
    });
    // audioListView is assigned in onContentReady, so this needs onContentReady to have run during
    // setContentView.
    audioListView.setLayoutManager(mLayoutManager);
    audioAdapter = new BaseRecyclerAdapter<AudioInfoBean>(this, R.layout.local_or_online_music_list_item,
        this.audioList) {
      @Override
      protected void convert(ViewHolder holder, final AudioInfoBean audioInfoBean, int position) {
        TextView title = holder.getView(R.id.tv_title);
        TextView artist = holder.getView(R.id.tv_artist);
        TextView duration = holder.getView(R.id.tv_size);
        ImageView selectedImageView = holder.getView(R.id.iv_add);

        // Both branches set the margins because holders are rebound for other positions: row 0
        // gets 20dp on top, all others 10dp, and every row 10dp below.
        if (position == 0) {
          View rl = holder.getView(R.id.rl_audio_content);
          ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) rl.getLayoutParams();
          lp.topMargin = DensityUtils.dpToPx(20);
          lp.bottomMargin = DensityUtils.dpToPx(10);
        } else {
          View rl = holder.getView(R.id.rl_audio_content);
          ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) rl.getLayoutParams();
          lp.topMargin = DensityUtils.dpToPx(10);
          lp.bottomMargin = DensityUtils.dpToPx(10);
        }
        // Every bind hides the add icon and tags it "gone"; the click handler reads the tag, and
        // rebinding a row is how its icon is hidden again.
        selectedImageView.setVisibility(View.GONE);

        title.setText(audioInfoBean.getTitle());
        artist.setText(audioInfoBean.getArtist());
        duration.setText(CommonUtils.formatGmtTime(audioInfoBean.getDuration()));

        selectedImageView.setTag("gone");

        selectedImageView.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            Intent intent = new Intent();
            // The whole bean goes back under this key with RESULT_OK.
            intent.putExtra("live_paper_selected_audio_path", audioInfoBean);
            LocalAudioListActivity.this.setResult(Activity.RESULT_OK, intent);
            LocalAudioListActivity.this.finish();
          }
        });

      }
    };

    audioAdapter.setOnItemClickListener(new ItemClickHelper.OnItemClickListener() {
      @Override
      public void onItemClick(View view, RecyclerView.ViewHolder viewHolder, int position) {
        ImageView selectImageView = view.findViewById(R.id.iv_add);
        AudioInfoBean audioInfoBean = audioList.get(position);
        if (audioInfoBean != null) {
          String audioPath = audioInfoBean.getUrl();
          playAudio(audioPath);
        }
        if (position == selectedPosition) {
          if (selectImageView.getTag().equals("gone")) {
            selectImageView.setVisibility(View.VISIBLE);
            selectImageView.setTag("visible");
          }
          return;
        } else {
          audioAdapter.notifyItemChanged(selectedPosition);
          selectImageView.setVisibility(View.VISIBLE);
          selectImageView.setTag("visible");
          selectedPosition = position;
        }
      }

      @Override
      public boolean onItemLongClick(View view, RecyclerView.ViewHolder viewHolder, int position) {
        return false;
      }
    });
    LoadAudioTask loadAudioTask = new LoadAudioTask();
    loadAudioTask.execute();
  }

  private List<AudioInfoBean> queryLocalAudio() {
    List<AudioInfoBean> audioInfoBeanList = new ArrayList<>();
    // No selection or sort order is given, so every row of external audio is read in provider
    // order.
    audioCursor = getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[]{
            MediaStore.Audio.Media.TITLE,
            MediaStore.Audio.Media.ALBUM,
            MediaStore.Audio.Media.DISPLAY_NAME,
            MediaStore.Audio.Media.ARTIST,
            MediaStore.Audio.Media.DURATION,
            MediaStore.Audio.Media.SIZE,
            MediaStore.Audio.Media.DATA,
        }
        , null, null, null);

    // A null cursor yields an empty list.
    if (audioCursor == null) return audioInfoBeanList;
    try {
      if (audioCursor.moveToFirst()) {
        do {
          AudioInfoBean audioInfoBean = new AudioInfoBean();
          String title = audioCursor.getString(audioCursor.getColumnIndex(MediaStore.Audio.Media.TITLE));
          String album = audioCursor.getString(audioCursor.getColumnIndex(MediaStore.Audio.Media.ALBUM));
          String alias = audioCursor.getString(audioCursor.getColumnIndex(MediaStore.Audio.Media.DISPLAY_NAME));
          String artist = audioCursor.getString(audioCursor.getColumnIndex(MediaStore.Audio.Media.ARTIST));
          long duration = audioCursor.getLong(audioCursor.getColumnIndex(MediaStore.Audio.Media.DURATION));
          long fileSize = audioCursor.getLong(audioCursor.getColumnIndex(MediaStore.Audio.Media.SIZE));
          String filePath = audioCursor.getString(audioCursor.getColumnIndex(MediaStore.Audio.Media.DATA));
          audioInfoBean.setTitle(title);
          audioInfoBean.setAlbum(album);
          audioInfoBean.setDisplayName(alias);
          audioInfoBean.setArtist(artist);
          audioInfoBean.setDuration(duration);
          audioInfoBean.setSize(fileSize);
          audioInfoBean.setUrl(filePath);
          // Only display names ending in lowercase "mp3" are kept: "song.mp3" passes, "song.MP3"
          // does not. Names shorter than three characters are skipped, and the continue still
          // advances because it jumps to the moveToNext check.
          String suffix = audioInfoBean.getDisplayName();
          if (StringUtils2.isEmpty(suffix) || suffix.length() < 3) continue;
          suffix = suffix.substring(suffix.length() - 3, suffix.length());
          if (suffix.equals("mp3")) {
            audioInfoBeanList.add(audioInfoBean);
          }
        } while (audioCursor.moveToNext());
      }
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      if (audioCursor != null) {
        audioCursor.close();
      }
    }
    return audioInfoBeanList;
  }

  private void playAudio(String path) {
    try {
      if (mediaPlayer != null) {
        // reset returns the player to idle so a new source can be set even mid-playback; clearing
        // audioPrepared keeps onPause and onResume off a half-prepared player.
        mediaPlayer.reset();
        audioPrepared = false;
        mediaPlayer.setDataSource(path);
        // playback may only start once the asynchronous preparation is done
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
          @Override
          public void onPrepared(MediaPlayer mp) {
            audioPrepared = true;
            mp.start();
          }
        });
        // Returns at once; playback begins in the listener above.
        mediaPlayer.prepareAsync();
      }
    } catch (IOException e) {
      e.printStackTrace();
    }

  }

  @Override
  protected void onContentReady() {
    super.onContentReady();
    audioListView = findViewById(R.id.rv);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Releases the player; the cursor is closed here if it is still held.
    if (mediaPlayer != null) {
      mediaPlayer.release();
    }
    if (audioCursor != null) {
      audioCursor.close();
    }
  }

  @Override
  protected void onPause() {
    super.onPause();
    // pause is called only on a prepared track.
    if (mediaPlayer != null && audioPrepared) {
      mediaPlayer.pause();
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
    // start() is valid only once a track is prepared: on a new player it reports error -38, whose
    // unhandled error calls onCompletion, which starts it again.
    if (mediaPlayer != null && audioPrepared) {
      mediaPlayer.start();
    }
  }

  class LoadAudioTask extends AsyncTask<Void, Integer, List<AudioInfoBean>> {

    @Override
    protected void onPreExecute() {
      super.onPreExecute();
      LocalAudioListActivity.this.showLoading();
    }

    @Override
    protected List<AudioInfoBean> doInBackground(Void... voids) {
      // Only the MediaStore query runs off the main thread.
      return queryLocalAudio();
    }

    @Override
    protected void onPostExecute(List<AudioInfoBean> audioInfoBeans) {
      super.onPostExecute(audioInfoBeans);
      // Runs on the main thread. Results are appended to the adapter's list, the handler is
      // messaged only when there is at least one entry, and loading is dismissed either way.
      LocalAudioListActivity.this.audioList.addAll(audioInfoBeans);
      if (audioList.size() > 0) {
        handler.sendEmptyMessage(1);
      }
      LocalAudioListActivity.this.dismissLoading();
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
      super.onProgressUpdate(values);
    }
  }
}
