package com.dorsalia.module.main.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.Nullable;

import com.dorsalia.lib.instrument.event.Event;
import com.dorsalia.lib.instrument.event.EventManager;
import com.dorsalia.lib.instrument.http.callback.EventCodedBeanCallback;
import com.dorsalia.lib.instrument.utils.IntentUtils;
import com.dorsalia.lib.instrument.utils.StringUtils2;
import com.dorsalia.module.common.app.BaseApplication;
import com.dorsalia.module.main.R;
import com.dorsalia.module.main.bean.BaseResultBean;
import com.dorsalia.module.main.bean.contribute.UploadOSSResultBean;
import com.dorsalia.module.main.bean.livePaper.UploadFilesParamsBean;
import com.dorsalia.module.main.bean.user.NewElfUserInfoDetailBean;
import com.dorsalia.module.main.content.base.BaseActivity;
import com.dorsalia.module.main.manager.LivePaperManager;
import com.dorsalia.module.main.manager.UserManager;
import com.dorsalia.module.main.task.UploadBatchTask;
import com.dorsalia.module.main.task.UploadImageTask;
import com.lansosdk.videoeditor.MediaInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

/**
 * Last step of publishing a live wallpaper: the finished video with its title. Publishing uploads
 * the video and its first frame as cover, then submits the work for review under the category the
 * chain was started with, and closes the chain's screens (event 614).
 */
public class VideoDetailEditActivity extends BaseActivity {
    private static final int EVENT_TOKEN = 1;
    private static final int EVENT_UPLOADED = 2;
    private static final int EVENT_PUBLISHED = 3;

    private EditText titleEdit;
    private VideoView videoView;
    private String videoPath;
    private String coverPath;
    private String classification;
    private int cid;

    public static void launch(Context context, int cid, String classification, String oldPath, String path) {
        Intent intent = new Intent(context, VideoDetailEditActivity.class);
        intent.putExtra("dynamic_wallpaper_path", path);
        intent.putExtra("dynamic_wallpaper_old_path", oldPath);
        intent.putExtra("video_cid", cid);
        intent.putExtra("video_classification", classification);
        IntentUtils.startActivity(context, intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_detail_edit_activity);
        Intent intent = getIntent();
        videoPath = intent.getStringExtra("dynamic_wallpaper_path");
        classification = intent.getStringExtra("video_classification");
        cid = intent.getIntExtra("video_cid", -1);
        titleEdit = findViewById(R.id.et_video_title);
        videoView = findViewById(R.id.video_view);
        TextView classificationText = findViewById(R.id.tv_classification);
        classificationText.setText(classification == null ? "" : "#" + classification + "#");
        videoView.setVideoPath(videoPath);
        videoView.start();
    }

    @Override
    protected boolean onRightButtonIntercepted() {
        if (StringUtils2.isEmpty(titleEdit.getText().toString().trim())) {
            showLongToast(R.string.contribute_topic_is_null);
            return true;
        }
        if (UserManager.getInstance().getUserInfo() == null) {
            return true;
        }
        showLoading();
        LivePaperManager.getInstance().requestUploadToken(new EventCodedBeanCallback<>(UploadFilesParamsBean.class, getEventHelper(), EVENT_TOKEN));
        return true;
    }

    @Override
    protected void onEventReceived(Event event) {
        super.onEventReceived(event);
        switch (event.type) {
            case EVENT_TOKEN:
                upload((UploadFilesParamsBean) event.data);
                break;
            case EVENT_UPLOADED:
                publish((List<UploadOSSResultBean>) event.data);
                break;
            case EVENT_PUBLISHED:
                dismissLoading();
                BaseResultBean result = (BaseResultBean) event.data;
                if (result == null) {
                    return;
                }
                if (!result.requestIsSuc()) {
                    showLongToastText(result.getMsg());
                    return;
                }
                showLongToast(R.string.widget_contribute_success);
                EventManager.post(Event.obtain(614));
                finish();
                break;
            default:
                break;
        }
    }

    /** Uploads the video and its cover (the first frame) together. */
    private void upload(UploadFilesParamsBean token) {
        NewElfUserInfoDetailBean userInfo = UserManager.getInstance().getUserInfo();
        coverPath = saveCover();
        if (token == null || userInfo == null || coverPath == null) {
            dismissLoading();
            showLongToast(R.string.common_upload_fail);
            return;
        }
        UploadBatchTask batch = new UploadBatchTask(2, getEventHelper(), EVENT_UPLOADED);
        new Thread(batch).start();
        BaseApplication.executeAsync(new UploadImageTask(batch, token, videoPath, userInfo.getUid(), "qI7*JoTgXy=,OB|^", "content/ugc/livepaper/", "/video/"));
        BaseApplication.executeAsync(new UploadImageTask(batch, token, coverPath, userInfo.getUid(), "qI7*JoTgXy=,OB|^", "content/ugc/livepaper/", "/cover/"));
    }

    private void publish(List<UploadOSSResultBean> results) {
        String video = null;
        String cover = null;
        if (results != null) {
            for (UploadOSSResultBean result : results) {
                if (videoPath.equals(result.getFilePath())) {
                    video = result.getImageUrl();
                } else if (coverPath.equals(result.getFilePath())) {
                    cover = result.getImageUrl();
                }
            }
        }
        if (video == null || cover == null) {
            dismissLoading();
            showLongToast(R.string.common_upload_fail);
            return;
        }
        MediaInfo info = new MediaInfo(videoPath);
        long duration = info.prepare() ? (long) (info.vDuration * 1000) : 0;
        LivePaperManager.getInstance().publish(cid, classification, titleEdit.getText().toString().trim(), video, cover,
                String.valueOf(new File(videoPath).length()), duration,
                new EventCodedBeanCallback<>(BaseResultBean.class, getEventHelper(), EVENT_PUBLISHED));
    }

    /** The video's first frame as a JPEG in the cache, or null. */
    private String saveCover() {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(videoPath);
            Bitmap frame = retriever.getFrameAtTime();
            if (frame == null) {
                return null;
            }
            File cover = new File(getCacheDir(), "live_paper_cover_" + System.currentTimeMillis() + ".jpg");
            try (FileOutputStream out = new FileOutputStream(cover)) {
                frame.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            return cover.getPath();
        } catch (IOException | RuntimeException e) {
            return null;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
                // nothing left to free
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        videoView.pause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        videoView.stopPlayback();
    }
}
