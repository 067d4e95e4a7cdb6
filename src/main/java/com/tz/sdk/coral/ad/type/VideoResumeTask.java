/*
 * Runnable queued by onVideoPlayResume that forwards the Item to onVideoResume. It reads the
 * feed's listener only when the worker runs it, so a listener set before then still receives the
 * event.
 */
package com.tz.sdk.coral.ad.type;

import com.tz.sdk.coral.callback.CoralVideoFeedListener;

class VideoResumeTask implements Runnable {
    private final ContentAllianceListener owner;
    private final CoralVideoFeed.Item item;

    VideoResumeTask(ContentAllianceListener allianceListener, CoralVideoFeed.Item item) {
        this.owner = allianceListener;
        this.item = item;
    }

    @Override
    public void run() {
        CoralVideoFeedListener ownerListener =
                (CoralVideoFeedListener) owner.feed.listener;
        if (null != ownerListener) ownerListener.onVideoResume(item);
    }
}
