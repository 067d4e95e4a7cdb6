/*
 * Receives the content alliance callbacks for one CoralVideoFeed and relays them to that feed.
 * Errors go straight to feed.notifyError on the calling thread. The page and video callbacks wrap
 * the SDK's ContentItem in a CoralVideoFeed.Item and queue a matching task on the feed's worker,
 * and that task later calls the app's CoralVideoFeedListener. The feed and alliance fields are
 * package-visible so the task classes can read them.
 */
package com.tz.sdk.coral.ad.type;

import com.kwad.sdk.export.model.ContentItem;
import com.tencent.ep.shanhuad.adpublic.ADError;
import com.tencent.ep.shanhuad.adpublic.adbuilder.ADContentAlliance;
import com.tz.sdk.core.loader.BaseWorker;
import com.tz.sdk.core.utils.LogUtil;

class ContentAllianceListener implements ADContentAlliance.ADContentAllianceListener {
    /**
     * Kept so AdLoadedTask can fetch the fragment after loading.
     */
    final ADContentAlliance alliance;
    final CoralVideoFeed feed;

    ContentAllianceListener(CoralVideoFeed feed, ADContentAlliance alliance) {
        this.feed = feed;
        this.alliance = alliance;
    }

    // Hands the callback to the feed's worker, if there is one
    private void runAsync(Runnable task) {
        BaseWorker worker = feed.worker;
        // With no worker the task is dropped, and the app's listener gets no event.
        if (worker != null) {
            worker.onAsyncResult(task, false);
        }
    }

    @Override
    public void onLoaded() {
        LogUtil.debug("TZSDK_CoralVideoFeed_onLoaded", String.valueOf(alliance.getFragment()), true);
        runAsync(new AdLoadedTask(this));
    }

    @Override
    public void onAdError(ADError adError) {
        // The error is not queued: it is reported through the feed at once, on the thread that
        // delivered it.
        feed.notifyError(adError);
    }

    @Override
    public void onPageResume(ContentItem contentItem) {
        // Item is an inner class of CoralVideoFeed, so it must be built on a feed instance; it
        // copies the id and position at this moment.
        CoralVideoFeed.Item item = feed.new Item(contentItem);
        LogUtil.debug("TZSDK_CoralVideoFeed_onPageResume", item.toString(), true);
        runAsync(new PageResumeTask(this, item));
    }

    @Override
    public void onPagePause(ContentItem contentItem) {
        CoralVideoFeed.Item item = feed.new Item(contentItem);
        LogUtil.debug("TZSDK_CoralVideoFeed_onPagePause", item.toString(), true);
        runAsync(new PagePauseTask(this, item));
    }

    @Override
    public void onPageEnter(ContentItem contentItem) {
        // Only the first page entry on this feed reports a show, because adShown stays true
        // afterwards and later entries only queue PageEnterTask. notifyShow runs here directly,
        // before the enter task is queued.
        if (!feed.adShown) {
            feed.adShown = true;
            LogUtil.debug("TZSDK_CoralVideoFeed_onPageEnter", "onAdShow", true);
            feed.notifyShow(null);
        }
        CoralVideoFeed.Item item = feed.new Item(contentItem);
        runAsync(new PageEnterTask(this, item));
    }

    @Override
    public void onPageLeave(ContentItem contentItem) {
        CoralVideoFeed.Item item = feed.new Item(contentItem);
        LogUtil.debug("TZSDK_CoralVideoFeed_onPageLeave", item.toString(), true);
        runAsync(new PageLeaveTask(this, item));
    }

    @Override
    public void onVideoPlayStart(ContentItem contentItem) {
        CoralVideoFeed.Item item = feed.new Item(contentItem);
        LogUtil.debug("TZSDK_CoralVideoFeed_onVideoPlayStart", item.toString(), true);
        runAsync(new VideoStartTask(this, item));
    }

    @Override
    public void onVideoPlayResume(ContentItem contentItem) {
        CoralVideoFeed.Item item = feed.new Item(contentItem);
        LogUtil.debug("TZSDK_CoralVideoFeed_onVideoPlayResume", item.toString(), true);
        runAsync(new VideoResumeTask(this, item));
    }

    @Override
    public void onVideoPlayPaused(ContentItem contentItem) {
        CoralVideoFeed.Item item = feed.new Item(contentItem);
        LogUtil.debug("TZSDK_CoralVideoFeed_onVideoPlayPaused", item.toString(), true);
        runAsync(new VideoPausedTask(this, item));
    }

    @Override
    public void onVideoPlayCompleted(ContentItem contentItem) {
        CoralVideoFeed.Item item = feed.new Item(contentItem);
        LogUtil.debug("TZSDK_CoralVideoFeed_onVideoPlayCompleted", item.toString(), true);
        runAsync(new VideoCompletedTask(this, item));
    }
}
