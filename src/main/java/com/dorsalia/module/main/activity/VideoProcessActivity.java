/*
 * Lets the user keep a video's own sound or replace it with a local or online track, choose where
 * that track starts, and then trims the track and merges it into the video before opening the
 * publishing screen. onCreate reads the launch extras and sets up a looping VideoView plus a
 * separate MediaPlayer for the music. onActivityResult loads the picked track and sizes the range
 * bar, and onClick routes the buttons. On the next step, trimAudio's result feeds
 * mergeAudioIntoVideo, whose result feeds openPushPage; each step reports back through an
 * AudioTrimListener. The steps share audioUrl, startTime, videoDuration and the two audio-source
 * flags.
 */
package com.dorsalia.module.main.activity;

import com.dorsalia.module.main.utils.CommonUtils;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.Nullable;

import com.dorsalia.lib.instrument.event.Event;
import com.dorsalia.lib.instrument.event.EventManager;
import com.dorsalia.lib.instrument.utils.IntentUtils;
import com.dorsalia.lib.instrument.utils.FileExUtils;
import com.dorsalia.lib.instrument.utils.StringUtils2;
import com.dorsalia.lib.log.Logger;
import com.dorsalia.module.main.R;
import com.dorsalia.module.main.bean.livePaper.AudioInfoBean;
import com.dorsalia.module.main.callback.audio.AudioTrimListener;
import com.dorsalia.module.main.content.base.BaseActivity;
import com.dorsalia.module.main.manager.AudioTrimManager;
import com.dorsalia.module.main.view.video.rangeSeekBar.OnRangeChangedListener;
import com.dorsalia.module.main.view.video.rangeSeekBar.RangeSeekBar;

/**
 * 视频音频编辑（裁剪音频，选择其他音频）
 */

public class VideoProcessActivity extends BaseActivity implements View.OnClickListener {
  /**
   * Track returned by a picker; the crop button does nothing while this is null, so cropping is
   * only offered after a track has been chosen.
   */
  private AudioInfoBean audioInfo;
  private ImageView originalAudioIcon, localAudioIcon, netAudioIcon;
  private TextView startTimeText, endTimeText;
  private RelativeLayout selectAudioLayout, cropAudioLayout;
  private VideoView videoView;

  /**
   * 视频路径
   */
  private String videoPath;

  /**
   * 选中音频的地址
   */
  private String audioUrl;

  /**
   * 裁剪后的音频路径
   */
  private String trimmedAudioPath;

  /**
   * 视频分类
   */
  private String videoClassification;

  /**
   * 视频发布类型
   */
  private String videoPushType;

  /**
   * 视频的cid
   */
  private int videoCid;

  /**
   * 旧的动态壁纸路径
   */
  private String oldWallpaperPath;

  /**
   * 音频播放器
   */
  private MediaPlayer musicPlayer;

  /**
   * 视频的音轨播放器
   */
  private MediaPlayer videoAudioPlayer;
  /**
   * Values on this bar are in seconds; moving it sets startTime and seeks the music player, while
   * the upper value only updates the end label.
   */
  private RangeSeekBar cropRangeSeekBar;

  /**
   * 从某个位置开始裁剪
   */
  private float startTime = 0f;
  private boolean isPrepared = false;

  /**
   * 是否是原始的音频（来自视频）
   */
  private boolean useOriginalAudio = true;

  /**
   * 是否使用外部导入的音频（本地和网络）
   */
  private boolean useExternalAudio = false;

  /**
   * 视频原始时长，单位毫秒
   */
  private long videoDuration;

  /**
   * 裁剪音轨，截取指定片段
   */
  private void trimAudio() {
    // Passes the start in seconds from the range bar and the video length in whole seconds by
    // integer division, e.g. 15800 ms gives 15, so the trimmed track is tied to the video's
    // length.
    AudioTrimManager.getInstance().trimAudio(audioUrl, startTime, (videoDuration / 1000), new AudioTrimListener() {
      @Override
      public void onResult(String result) {
        Logger.logDebug("test_trim", "音乐裁剪结果:" + result);
        // An empty result path counts as failure, and loading is dismissed here because the merge
        // step will not run.
        if(StringUtils2.isEmpty(result)) {
          dismissLoading();
          showShortToastText("音乐裁剪失败");
        } else {
          mergeAudioIntoVideo(result);
        }
      }

      @Override
      public void onProgress(float value) {

      }
    });
  }

  /**
   * 打开发布页
   * @param trimAudioPath 处理好的视频文件
   */
  private void openPushPage(String trimAudioPath) {
    // Only these two push-type values are routed; any other value opens nothing.
    if(videoPushType.equals("video_push_normal")) {
      VideoDetailEditActivity.launch(this, videoCid, videoClassification, oldWallpaperPath, trimAudioPath);
    } else if(videoPushType.equals("video_push_perfect_match")) {
      // The perfect-match route hands the file path over as the data of an event of type 774, so a
      // receiver registered with EventManager gets it before the contribute screen opens.
      final Event event = Event.obtain(774);
      event.data = trimAudioPath;
      EventManager.post(event);
      startActivity(new Intent(this, ContributeCoupleLivePaperActivity.class));
    }
  }

  /**
   * Type 0 is the original sound, 1 local and 2 online; each case highlights exactly one of the
   * three icons and sets useOriginalAudio, which the next-step button reads. Other values change
   * nothing.
   */
  private void selectAudioSource(int type) {
    switch (type) {
      case 0:
        originalAudioIcon.setImageResource(R.drawable.live_paper_select_audio_original_selected);
        localAudioIcon.setImageResource(R.drawable.live_paper_select_audio_local_default);
        netAudioIcon.setImageResource(R.drawable.live_paper_select_audio_net_default);
        useOriginalAudio = true;
        break;

      case 1:
        originalAudioIcon.setImageResource(R.drawable.live_paper_select_audio_original_default);
        localAudioIcon.setImageResource(R.drawable.live_paper_select_audio_local_selected);
        netAudioIcon.setImageResource(R.drawable.live_paper_select_audio_net_default);
        useOriginalAudio = false;
        break;

      case 2:
        originalAudioIcon.setImageResource(R.drawable.live_paper_select_audio_original_default);
        localAudioIcon.setImageResource(R.drawable.live_paper_select_audio_local_default);
        netAudioIcon.setImageResource(R.drawable.live_paper_select_audio_net_selected);
        useOriginalAudio = false;
        break;
    }
  }


  /**
   * 将音轨混合进视频
   */
  private void mergeAudioIntoVideo(String audioPath) {
    // Kept in a field so the success callback can delete this intermediate trimmed track once the
    // merged video has been handed on; on failure it is left in place.
    trimmedAudioPath = audioPath;
    AudioTrimManager.getInstance().mergeAudioVideo(videoPath, trimmedAudioPath, new AudioTrimListener() {
      @Override
      public void onResult(String result) {
        if(!StringUtils2.isEmpty(result)) {
          dismissLoading();
          VideoProcessActivity.this.openPushPage(result);
          //删除裁剪后的音轨文件
          FileExUtils.deleteFile(VideoProcessActivity.this.trimmedAudioPath);
        } else {
          dismissLoading();
          showShortToastText("音乐裁剪失败");
        }
      }

      @Override
      public void onProgress(float value) {

      }
    });
  }

  @Override
  protected boolean isImmersionEnabled() {
    return true;
  }

  /**
   * Packs the extras under the keys onCreate reads: dynamicPath becomes videoPath, the video being
   * edited, and oldWallpaperPath is passed through unchanged to the publishing screen.
   */
  public static void start(Context context, String videoPushType, int videoCid, String videoClassification, String oldWallpaperPath, String dynamicPath) {
    Intent intent = new Intent(context, VideoProcessActivity.class);
    Bundle bundle = new Bundle();
    bundle.putString("dynamic_wallpaper_path", dynamicPath);
    bundle.putString("dynamic_wallpaper_old_path", oldWallpaperPath);
    bundle.putString("video_push_type", videoPushType);
    bundle.putInt("video_cid", videoCid);
    bundle.putString("video_classification", videoClassification);
    intent.putExtras(bundle);
    IntentUtils.startActivity(context, intent);
  }

  @Override
  protected void onContentReady() {
    super.onContentReady();
    videoView = this.findViewById(R.id.video_loader);
    cropRangeSeekBar = this.findViewById(R.id.acv_crop);
    originalAudioIcon = this.findViewById(R.id.iv_original);
    localAudioIcon = this.findViewById(R.id.iv_local);
    netAudioIcon = this.findViewById(R.id.iv_net);
    cropAudioLayout = this.findViewById(R.id.rl_crop_audio_content);
    selectAudioLayout = this.findViewById(R.id.rl_select_audio_content);
    startTimeText = this.findViewById(R.id.tv_start_time);
    endTimeText = this.findViewById(R.id.tv_end_time);
  }

  @Override
  protected void onEventReceived(Event event) {
    super.onEventReceived(event);
    // An event of type 614 closes this screen.
    if(event.type == 614) {
      finish();
    }
  }

  @Override
  public void setContentView(View view) {
    super.setContentView(view);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Only the result code is checked, so a result from either picker, both launched with request
    // code 1, lands here.
    if(resultCode == RESULT_OK) {
      audioInfo = data.getParcelableExtra("live_paper_selected_audio_path");
      long gauge = audioInfo.getDuration();
      // The range interval is the shorter of the track and the video in whole seconds, e.g. a
      // 180000 ms track with a 15000 ms video gives 15.
      if(gauge < videoDuration) {
        cropRangeSeekBar.setRangeInterval(gauge / 1000);
      } else {
        cropRangeSeekBar.setRangeInterval(videoDuration / 1000);
      }
      audioUrl = audioInfo.getUrl();
      endTimeText.setText(CommonUtils.formatGmtTime(gauge));
      startTimeText.setText(CommonUtils.formatGmtTime(0));
      // The range runs from 0 to the track length in seconds plus 0.1, e.g. 180.1 for that track,
      // and the values start at 0 and 180, so startTime stays 0 until the user drags.
      cropRangeSeekBar.setRange(0, (float) ((gauge / 1000) + 0.1));
      cropRangeSeekBar.setValue(0, gauge / 1000);
      videoView.start();
      try {
        // reset comes first so the same player can take a new source after an earlier pick; if
        // loading fails, the exception is only printed and no music plays.
        musicPlayer.reset();
        musicPlayer.setDataSource(audioUrl);
        musicPlayer.prepare();
        musicPlayer.start();
        musicPlayer.setLooping(true);
      } catch (Exception e) {
        e.printStackTrace();
      }
      Logger.logDebug("test_duration:", videoDuration);
    }
  }

  @Override
  public void onClick(View v) {
    int id = v.getId();

    if(id == R.id.iv_back) {
      finish();

    } else if(id == R.id.iv_crop_audio) {
      if(audioInfo == null){
        return;
      }

      this.selectAudioLayout.setVisibility(View.GONE);
      this.cropAudioLayout.setVisibility(View.VISIBLE);

    } else if(id == R.id.iv_select_audio) {
      this.cropAudioLayout.setVisibility(View.GONE);
      this.selectAudioLayout.setVisibility(View.VISIBLE);

    } else if(id == R.id.iv_original) {
      // Returning to the original sound puts the video's own track back at half volume and pauses
      // the music.
      useExternalAudio = false;
      if(videoAudioPlayer != null) {
        videoAudioPlayer.setVolume(0.5f, 0.5f);
      }

      selectAudioLayout.setVisibility(View.GONE);
      musicPlayer.pause();
      selectAudioSource(0);

    } else if(id == R.id.iv_local) {
      useExternalAudio = true;
      // The music resumes before the picker opens; onActivityResult replaces the track if one is
      // chosen.
      musicPlayer.start();
      selectAudioSource(1);
      selectAudioLayout.setVisibility(View.GONE);
      startActivityForResult(new Intent(this, LocalAudioListActivity.class), 1);

    } else if(id == R.id.iv_net) {
      useExternalAudio = true;
      musicPlayer.start();
      selectAudioSource(2);
      selectAudioLayout.setVisibility(View.GONE);
      startActivityForResult(new Intent(this, OnLineMusicListActivity.class), 1);

    } else if(id == R.id.tv_next_step) {
      // isPrepared is set in onCreate, not when the video finishes preparing. With original audio,
      // or no song picked, the source video goes straight to the push page.
      if(isPrepared && !useOriginalAudio && !StringUtils2.isEmpty(audioUrl)) {
        showLoading();
        trimAudio();
      } else {
        openPushPage(videoPath);
      }

    } else if(id == R.id.iv_finish) {
      // Closing the crop panel realigns playback: the music goes to the chosen start, converted to
      // ms (2.5 s gives 2500), and the video goes back to 0, so both play from the same point.
      cropAudioLayout.setVisibility(View.GONE);
      musicPlayer.seekTo((int) (startTime * 1000));
      videoView.seekTo(0);

    }else{
      showShortToastText("出现错误");
    }
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    this.setContentView(R.layout.video_process_layout_activity);
    EventManager.register(this);
    // The player is created here and released in onDestroy. videoView and cropRangeSeekBar are
    // used below, so onContentReady must already have assigned them when setContentView returns.
    musicPlayer = new MediaPlayer();
    Bundle bundle = getIntent().getExtras();
    if(bundle != null) {
      oldWallpaperPath = bundle.getString("dynamic_wallpaper_old_path");
      videoPath = bundle.getString("dynamic_wallpaper_path");
      videoPushType = bundle.getString("video_push_type");
      videoClassification = bundle.getString("video_classification");
      // The cid falls back to -1 when the extra is absent.
      videoCid = bundle.getInt("video_cid", -1);
    }
    selectAudioSource(0);
    isPrepared = true;
    videoView.setVideoPath(videoPath);
    // videoDuration is only known once the video is prepared and stays 0 before that, so the trim
    // length and the range interval depend on this callback having run. The video's own player is
    // kept so the original-sound button can change its volume, and it is muted when an external
    // track is in use.
    videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
      @Override
      public void onPrepared(MediaPlayer mp) {
        videoView.start();
        videoDuration = videoView.getDuration();
        videoAudioPlayer = mp;
        if(useExternalAudio) {
          videoAudioPlayer.setVolume(0, 0);
        } else {
          videoAudioPlayer.setVolume(0.5f, 0.5f);
        }
      }
    });
    // Restarts the video in a loop and, when a track is set, rewinds the music to startTime so
    // each pass starts both together.
    videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
      @Override
      public void onCompletion(MediaPlayer mp) {
        videoView.start();
        if(!StringUtils2.isEmpty(audioUrl)) {
          musicPlayer.seekTo((int) (startTime * 1000));
        }
      }
    });
    cropRangeSeekBar.setOnRangeChangedListener(new OnRangeChangedListener() {
      @Override
      public void onRangeChanged(RangeSeekBar view, float min, float max, boolean isFromUser) {
        // The bar reports seconds, which are converted to ms for the labels and the seek; e.g. min
        // 2.5 and max 12 give 2500 and 12000 ms, with startTime set to 2.5.
        long tempMin;
        if(min == 0) {
          tempMin = 0;
        } else {
          tempMin = (long) (min * 1000);
        }
        startTime = min;
        long tempMax = (long) (max * 1000);
        startTimeText.setText(CommonUtils.formatGmtTime(tempMin));
        endTimeText.setText(CommonUtils.formatGmtTime(tempMax));
        musicPlayer.seekTo((int) tempMin);
        Logger.logDebug("change_time", "startTime = " + min + "  endTime =" + max);
      }

      @Override
      public void onStartTrackingTouch(RangeSeekBar view, boolean isLeft) {

      }

      @Override
      public void onStopTrackingTouch(RangeSeekBar view, boolean isLeft) {

      }
    });
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    EventManager.unregister(this);

    // stop followed by release frees the music player's native resources; the VideoView stops its
    // own playback.
    videoView.stopPlayback();
    musicPlayer.stop();
    musicPlayer.release();
  }

  @Override
  protected void onPause() {
    super.onPause();
    videoView.pause();
    musicPlayer.pause();
  }

  @Override
  protected void onResume() {
    super.onResume();
    videoView.start();
    // The music resumes only for an external track, while onPause pauses both players.
    if(useExternalAudio) {
      musicPlayer.start();
    }
  }
}
