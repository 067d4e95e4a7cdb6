/*
 * Plays one video from the "video_url" extra in an IjkVideoView. When opened through
 * startForResult, it also reports back whether playback reached the end. setupPlayer configures a
 * caching player, starts it and shows a loading indicator that the state listener later dismisses;
 * the same listener sets playFinished. setPlayResult writes that flag into the activity result on
 * back presses and key presses, while the lifecycle callbacks pause, resume and release the
 * player.
 */
package com.dorsalia.module.main.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dueeeke.videoplayer.listener.OnVideoViewStateChangeListener;
import com.dueeeke.videoplayer.player.IjkVideoView;
import com.dueeeke.videoplayer.player.PlayerConfig;
import com.dorsalia.lib.instrument.utils.IntentUtils;
import com.dorsalia.module.common.view.TitleView;
import com.dorsalia.module.main.R;
import com.dorsalia.module.main.content.base.BaseActivity;

public class VideoPlayActivity extends BaseActivity {

    /**
     * 加载的视频
     */
    private IjkVideoView videoView;

    /**
     * video的url路径
     */
    private String videoUrl;

    /**
     * 是否播放完成
     */
    private boolean playFinished = false;

    /**
     * Holds the "finish_activity" extra. It is -1 when the screen was started through start(),
     * which turns result reporting off.
     */
    private int finishRequestCode;


    private void setupPlayer() {
        videoView.setVisibility(View.VISIBLE);
        PlayerConfig playerConfig = new PlayerConfig.Builder().enableCache().build();
        videoView.setUrl(videoUrl);
        videoView.setScreenScale(0);
        videoView.setPlayerConfig(playerConfig);
        videoView.addOnVideoViewStateChangeListener(new OnVideoViewStateChangeListener() {
            @Override
            public void onPlayerStateChanged(int playerState) {

            }

            @Override
            public void onPlayStateChanged(int playState) {
                // State 3 hides the loading indicator shown after start(). State 7 sets
                // playFinished, and nothing here resets it afterwards.
                switch (playState) {
                    case 3:
                        dismissLoading();
                        break;
                    case 7:
                        playFinished = true;
                        break;
                    default:
                        break;
                }
            }
        });
        videoView.start();
        showLoading();
    }

    /**
     * 根据请求返回结果 true:返回播放完成，false返回播放未完成
     */
    private void setPlayResult() {
        // A caller that passes -1 as requestCode to startForResult also gets no result. Otherwise
        // the result is RESULT_OK either way, with is_play_finish carrying the flag, and each call
        // overwrites it with the latest value.
        if (finishRequestCode != -1) {
            Intent intent = new Intent();
            intent.putExtra("is_play_finish", playFinished);
            setResult(Activity.RESULT_OK, intent);
        }
    }

    public static void start(@NonNull Context context, @NonNull String videoUrl) {
        Intent intent = new Intent(context, VideoPlayActivity.class);
        intent.putExtra("video_url", videoUrl);
        IntentUtils.startActivity(context, intent);
    }

    public static void startForResult(Activity activity, int requestCode, @NonNull String videoUrl) {
        Intent intent = new Intent(activity, VideoPlayActivity.class);
        intent.putExtra("video_url", videoUrl);
        intent.putExtra("finish_activity", requestCode);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected boolean onBackIntercepted() {
        setPlayResult();
        return super.onBackIntercepted();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_template_activity);
        videoView = findViewById(R.id.ijkPlayer);
        videoUrl = getIntent().getStringExtra("video_url");
        finishRequestCode = getIntent().getIntExtra("finish_activity", -1);
        setupPlayer();
        TitleView titleView = findViewById(R.id.titleView);
        titleView.setRightVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        videoView.release();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every key, not just back, refreshes the result before the default handling runs, so a
        // back key that closes the screen leaves the latest flag in place.
        setPlayResult();
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected boolean isImmersionEnabled() {
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        videoView.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        videoView.resume();
    }
}
