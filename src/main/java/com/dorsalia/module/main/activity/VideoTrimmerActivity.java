/*
 * Hosts a VideoTrimmerView that trims a video by time, crops its resolution or adds letterboxing,
 * then passes the result to VideoProcessActivity together with the launch extras it received. The
 * view reports back through the three listener interfaces this class implements. Those callbacks
 * share one progress dialog and decide the next step from the view's crop flags. Every path that
 * succeeds finishes this screen after launching the next one.
 */
package com.dorsalia.module.main.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.dorsalia.lib.instrument.utils.IntentUtils;
import com.dorsalia.lib.instrument.utils.StringUtils2;
import com.dorsalia.lib.log.Logger;
import com.dorsalia.module.main.R;
import com.dorsalia.module.main.callback.video.AddLetterBoxListener;
import com.dorsalia.module.main.callback.video.SizeTrimVideoListener;
import com.dorsalia.module.main.callback.video.TrimVideoListener;
import com.dorsalia.module.main.content.base.BaseActivity;
import com.dorsalia.module.main.view.video.VideoTrimmerView;

/**
 * 视频裁剪，添加黑边操作主界面
 */
public class VideoTrimmerActivity extends BaseActivity implements AddLetterBoxListener, SizeTrimVideoListener, TrimVideoListener {
  private VideoTrimmerView trimmerView;
  private String videoPath;
  private String videoPushType;
  private String videoClassification;
  private int videoCid;
  /**
   * One dialog is shared by all callbacks; the failure handlers call isShowing on it, so they
   * expect onTrimStart or onPreparing to have created it first.
   */
  private ProgressDialog progressDialog;

  /**
   * Builds the dialog on the first call only; later calls just replace its message, and callers
   * call show on the returned dialog themselves.
   */
  private ProgressDialog showProgress(String message) {
    if(progressDialog == null) {
      progressDialog = ProgressDialog.show(this, "", message);
    }
    progressDialog.setMessage(message);
    return progressDialog;
  }

  /**
   * Stores the extras under the keys onCreate reads; dynamicPath is the video to trim.
   */
  public static void start(Context context, String videoPushType, int videoCid, String videoClassification,
      String dynamicPath) {
    Intent intent = new Intent(context, VideoTrimmerActivity.class);
    Bundle bundle = new Bundle();
    bundle.putString("video_path", dynamicPath);
    bundle.putString("video_push_type", videoPushType);
    bundle.putInt("video_cid", videoCid);
    bundle.putString("video_classification", videoClassification);
    intent.putExtras(bundle);
    IntentUtils.startActivity(context, intent);
  }

  @Override
  protected boolean isImmersionEnabled() {
    return true;
  }

  @Override
  protected void onContentReady() {
    super.onContentReady();
    trimmerView = this.findViewById(R.id.trimmer_view);
  }

  @Override
  public void onTrimStart() {
    showProgress(getResources().getString(R.string.trimming)).show();
  }

  @Override
  public void onTrimSuccess(String finalDst) {
    // An empty result shows the failure toast, closes the dialog and stops here.
    if(StringUtils2.isEmpty(finalDst)) {
      showShortToast(R.string.trim_fail);
      if(progressDialog.isShowing()) {
        progressDialog.dismiss();
      }
      return;
    }
    // The next step is chosen from the view's two flags: a time crop without a size crop goes on
    // to cropVideoSize, no crop at all goes straight on, and any other combination is treated as a
    // finished size crop.
    if(trimmerView.getIsCrop() && !trimmerView.getIsSizeCrop()) {
      // 1.若发生过裁剪操作，则执行分辨率裁剪
      trimmerView.cropVideoSize();
    } else if(!trimmerView.getIsCrop() && !trimmerView.getIsSizeCrop()) {
      // 2.未发生任何裁剪，则直接跳转音轨处理
      if(progressDialog.isShowing()) {
        progressDialog.dismiss();
      }
      // The original videoPath is passed as the old wallpaper path, and finalDst is passed as the
      // video to edit.
      VideoProcessActivity.start(this, videoPushType, videoCid, videoClassification, videoPath, finalDst);
      finish();
    } else {
      // 3.分辨率裁剪已完成
      if(progressDialog.isShowing()) {
        progressDialog.dismiss();
      }
      // 跳转至音轨处理界面
      VideoProcessActivity.start(this, videoPushType, videoCid, videoClassification, videoPath, finalDst);
      finish();
    }
  }

  @Override
  public void onTrimFailed() {
    showShortToast(R.string.trim_fail);
    if(progressDialog.isShowing()) {
      progressDialog.dismiss();
    }
  }

  @Override
  public void onTrimReset() {
    trimmerView.resetTrim();
  }

  @Override
  public void onSizeTrimStart() {

  }

  @Override
  public void onSizeTrimFailed() {
    showShortToast(R.string.trim_fail);
    if(progressDialog.isShowing()) {
      progressDialog.dismiss();
    }
  }

  @Override
  public void onLetterBoxFailed() {
    showShortToast(R.string.trim_fail);
    if(progressDialog.isShowing()) {
      progressDialog.dismiss();
    }
  }

  @Override
  public void onCancel() {
    trimmerView.release();
    showShortToast(R.string.trim_cancel);
    finish();
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    this.setContentView(R.layout.video_trimmer_layout_activity);
    Bundle bundle = getIntent().getExtras();
    if(bundle != null) {
      videoPath = bundle.getString("video_path");
      videoPushType = bundle.getString("video_push_type");
      videoClassification = bundle.getString("video_classification");
      videoCid = bundle.getInt("video_cid", -1);
    }

    // Listeners are registered before setVideoUri so that callbacks raised while the video loads
    // reach this activity.
    if(null != trimmerView) {
      trimmerView.setOnTrimVideoListener(this);
      trimmerView.setOnSizeTrimVideoListener(this);
      trimmerView.setOnAddVideoLetterBoxListener(this);
      trimmerView.setVideoUri(Uri.parse(videoPath));
    }

    findViewById(R.id.aliyun_next).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Starts the save; progress and results come back through the listener methods of this
        // class.
        trimmerView.onSaveClicked();
      }
    });

    findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        VideoTrimmerActivity.this.finish();
      }
    });
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Frees the view's resources; onCancel does the same before finishing.
    trimmerView.release();
  }

  @Override
  protected void onResume() {
    super.onResume();
  }

  @Override
  public void onPreparing() {
    // Shows the dialog only when none has been created yet, so a dialog that already exists is not
    // re-shown here.
    if(progressDialog == null) {
      showProgress(getResources().getString(R.string.trimming)).show();
    }
  }

  @Override
  public void onLetterBoxFinished(String finalDst) {
    Logger.logDebug("test_add", "添加黑边完毕:" + finalDst);
    if(progressDialog.isShowing()) {
      progressDialog.dismiss();
    }
    // Letterboxed output follows the same route to audio processing as a successful trim.
    VideoProcessActivity.start(this, videoPushType, videoCid, videoClassification, videoPath, finalDst);
    finish();
  }
}
