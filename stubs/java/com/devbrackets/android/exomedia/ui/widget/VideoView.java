// Stand-in for ExoMedia com.devbrackets.android.exomedia.ui.widget.VideoView (library not served):
// a FrameLayout around android.widget.VideoView.
package com.devbrackets.android.exomedia.ui.widget;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.devbrackets.android.exomedia.listener.OnPreparedListener;

public class VideoView extends FrameLayout {

    private final android.widget.VideoView videoView;
    private OnPreparedListener onPreparedListener;
    private boolean prepared;
    private boolean playWhenReady;
    private long pendingSeek = -1;

    public VideoView(Context context) {
        this(context, null);
    }

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        videoView = new android.widget.VideoView(context);
        addView(videoView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                prepared = true;
                if (pendingSeek >= 0) {
                    videoView.seekTo((int) pendingSeek);
                    pendingSeek = -1;
                }
                if (playWhenReady) {
                    videoView.start();
                }
                if (onPreparedListener != null) {
                    onPreparedListener.onPrepared();
                }
            }
        });
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    public void setVideoURI(Uri uri) {
        prepared = false;
        pendingSeek = -1;
        videoView.setVideoURI(uri);
    }

    public void start() {
        playWhenReady = true;
        if (prepared) {
            videoView.start();
        }
    }

    public void pause() {
        playWhenReady = false;
        if (prepared) {
            videoView.pause();
        }
    }

    public void stopPlayback() {
        playWhenReady = false;
        prepared = false;
        videoView.stopPlayback();
    }

    public void seekTo(long milliSeconds) {
        if (prepared) {
            videoView.seekTo((int) milliSeconds);
        } else {
            pendingSeek = milliSeconds;
        }
    }

    public boolean isPlaying() {
        return videoView.isPlaying();
    }

    /** Duration in ms, 0 until prepared. */
    public long getDuration() {
        return prepared ? videoView.getDuration() : 0;
    }

    /** Position in ms. */
    public long getCurrentPosition() {
        return prepared ? videoView.getCurrentPosition() : 0;
    }

    /** The library's short (minified) names the app calls: seekTo. */
    public void j(long milliSeconds) {
        seekTo(milliSeconds);
    }

    /** start, under its short name. */
    public void m() {
        start();
    }

    /** pause, under its short name: with m() before it, the first frame shows, ready to seek. */
    public void f() {
        pause();
    }
}
