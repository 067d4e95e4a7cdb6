// Stand-in for DKPlayer 2.x com.dueeeke.videoplayer.player.IjkVideoView (library not served):
// a FrameLayout around android.widget.VideoView.
package com.dueeeke.videoplayer.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.VideoView;

import com.dueeeke.videoplayer.listener.OnVideoViewStateChangeListener;

import java.util.ArrayList;
import java.util.List;

public class IjkVideoView extends FrameLayout {

    public static final int SCREEN_SCALE_DEFAULT = 0;
    public static final int SCREEN_SCALE_16_9 = 1;
    public static final int SCREEN_SCALE_4_3 = 2;
    public static final int SCREEN_SCALE_MATCH_PARENT = 3;
    public static final int SCREEN_SCALE_ORIGINAL = 4;
    public static final int SCREEN_SCALE_CENTER_CROP = 5;

    public static final int STATE_ERROR = -1;
    public static final int STATE_IDLE = 0;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PREPARED = 2;
    public static final int STATE_PLAYING = 3;
    public static final int STATE_PAUSED = 4;
    public static final int STATE_PLAYBACK_COMPLETED = 5;
    public static final int STATE_BUFFERING = 6;
    public static final int STATE_BUFFERED = 7;

    public static final int PLAYER_NORMAL = 10;
    public static final int PLAYER_FULL_SCREEN = 11;
    public static final int PLAYER_TINY_SCREEN = 12;

    private final ScaledVideoView videoView;
    private final List<OnVideoViewStateChangeListener> listeners = new ArrayList<>();
    private PlayerConfig config = new PlayerConfig.Builder().build();
    private String url;
    private int playState = STATE_IDLE;
    private int videoWidth;
    private int videoHeight;
    private int screenScale = SCREEN_SCALE_DEFAULT;

    public IjkVideoView(Context context) {
        this(context, null);
    }

    public IjkVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClipChildren(true);
        videoView = new ScaledVideoView(context);
        addView(videoView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.setLooping(config.isLooping);
                videoWidth = mp.getVideoWidth();
                videoHeight = mp.getVideoHeight();
                videoView.requestLayout();
                setPlayState(STATE_PREPARED);
                mp.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                    @Override
                    public boolean onInfo(MediaPlayer player, int what, int extra) {
                        if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                            setPlayState(STATE_BUFFERING);
                        } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                            setPlayState(STATE_BUFFERED);
                        }
                        return false;
                    }
                });
                if (playState != STATE_PAUSED) {
                    videoView.start();
                    setPlayState(STATE_PLAYING);
                }
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                setPlayState(STATE_PLAYBACK_COMPLETED);
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                setPlayState(STATE_ERROR);
                return true;
            }
        });
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setPlayerConfig(PlayerConfig config) {
        this.config = config != null ? config : new PlayerConfig.Builder().build();
    }

    public void setScreenScale(int screenScale) {
        this.screenScale = screenScale;
        videoView.requestLayout();
    }

    public void addOnVideoViewStateChangeListener(OnVideoViewStateChangeListener listener) {
        listeners.add(listener);
    }

    public void start() {
        if (url == null || url.isEmpty()) {
            return;
        }
        if (playState == STATE_IDLE || playState == STATE_ERROR || playState == STATE_PLAYBACK_COMPLETED && !videoView.isPlaying()) {
            setPlayState(STATE_PREPARING);
            videoView.setVideoURI(Uri.parse(url));
        } else {
            resume();
        }
    }

    public void pause() {
        if (playState == STATE_PLAYING || playState == STATE_BUFFERING || playState == STATE_BUFFERED) {
            videoView.pause();
        }
        if (playState != STATE_IDLE && playState != STATE_ERROR) {
            setPlayState(STATE_PAUSED);
        }
    }

    public void resume() {
        if (playState == STATE_PAUSED || playState == STATE_PREPARED || playState == STATE_PLAYBACK_COMPLETED) {
            videoView.start();
            setPlayState(STATE_PLAYING);
        }
    }

    public void release() {
        videoView.stopPlayback();
        videoWidth = 0;
        videoHeight = 0;
        setPlayState(STATE_IDLE);
    }

    private void setPlayState(int state) {
        if (playState == state) {
            return;
        }
        playState = state;
        for (OnVideoViewStateChangeListener l : new ArrayList<>(listeners)) {
            l.onPlayStateChanged(state);
        }
    }

    /** VideoView measured by the chosen screen scale instead of always fitting inside. */
    private class ScaledVideoView extends VideoView {
        ScaledVideoView(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            int height = MeasureSpec.getSize(heightMeasureSpec);
            if (videoWidth <= 0 || videoHeight <= 0 || width == 0 || height == 0) {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                return;
            }
            float ratio;
            switch (screenScale) {
                case SCREEN_SCALE_MATCH_PARENT:
                    setMeasuredDimension(width, height);
                    return;
                case SCREEN_SCALE_ORIGINAL:
                    setMeasuredDimension(videoWidth, videoHeight);
                    return;
                case SCREEN_SCALE_16_9:
                    ratio = 16f / 9f;
                    break;
                case SCREEN_SCALE_4_3:
                    ratio = 4f / 3f;
                    break;
                default:
                    ratio = videoWidth / (float) videoHeight;
                    break;
            }
            boolean widerThanView = ratio > width / (float) height;
            if (screenScale == SCREEN_SCALE_CENTER_CROP) {
                // Cover the whole view; the parent clips what sticks out.
                if (widerThanView) {
                    setMeasuredDimension((int) (height * ratio), height);
                } else {
                    setMeasuredDimension(width, (int) (width / ratio));
                }
            } else if (widerThanView) {
                setMeasuredDimension(width, (int) (width / ratio));
            } else {
                setMeasuredDimension((int) (height * ratio), height);
            }
        }
    }
}
