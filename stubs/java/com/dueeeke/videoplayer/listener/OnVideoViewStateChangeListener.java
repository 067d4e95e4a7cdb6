// Stand-in for DKPlayer 2.x com.dueeeke.videoplayer.listener.OnVideoViewStateChangeListener (library not served).
package com.dueeeke.videoplayer.listener;

public interface OnVideoViewStateChangeListener {
    /** Screen mode: IjkVideoView.PLAYER_NORMAL, PLAYER_FULL_SCREEN or PLAYER_TINY_SCREEN. */
    void onPlayerStateChanged(int playerState);

    /** Playback state: one of the IjkVideoView.STATE_* constants. */
    void onPlayStateChanged(int playState);
}
