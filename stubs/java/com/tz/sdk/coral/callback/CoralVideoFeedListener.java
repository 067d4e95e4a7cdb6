// Stand-in for the Coral ad SDK's CoralVideoFeedListener: video-feed page and playback callbacks.
package com.tz.sdk.coral.callback;

import androidx.fragment.app.Fragment;

import com.tz.sdk.coral.ad.type.CoralVideoFeed;

public abstract class CoralVideoFeedListener extends CoralADListener {

    public void onAdLoaded(Fragment fragment) {
    }

    public void onPageEnter(CoralVideoFeed.Item item) {
    }

    public void onPageLeave(CoralVideoFeed.Item item) {
    }

    public void onPagePause(CoralVideoFeed.Item item) {
    }

    public void onPageResume(CoralVideoFeed.Item item) {
    }

    public void onVideoStart(CoralVideoFeed.Item item) {
    }

    public void onVideoPaused(CoralVideoFeed.Item item) {
    }

    public void onVideoResume(CoralVideoFeed.Item item) {
    }

    public void onVideoCompleted(CoralVideoFeed.Item item) {
    }
}
