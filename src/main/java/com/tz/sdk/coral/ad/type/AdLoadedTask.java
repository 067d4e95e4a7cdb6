/*
 * Runnable that forwards a finished content load to the feed's listener, passing the fragment that
 * the alliance object built.
 */
package com.tz.sdk.coral.ad.type;

import com.tz.sdk.coral.callback.CoralVideoFeedListener;

class AdLoadedTask implements Runnable {
    private final ContentAllianceListener owner;

    AdLoadedTask(ContentAllianceListener allianceListener) {
        this.owner = allianceListener;
    }

    @Override
    public void run() {
        CoralVideoFeedListener ownerListener =
                (CoralVideoFeedListener) owner.feed.listener;
        // The listener is read when the task runs, not when it was queued.
        if (null != ownerListener) ownerListener.onAdLoaded(owner.alliance.getFragment());
    }
}
