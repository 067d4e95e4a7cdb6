/*
 * Share request sent through dispatchShare. Its bundle holds the first image URL as a single
 * string, the first local file's path, and the text, target URL, app name and flag fields.
 */
package com.dorsalia.module.main.utils.tencent.share;

import android.os.Bundle;

import java.io.File;

/**
 * 简单分享参数
 */
public class SimpleShareParams extends BaseShareParams {

    public SimpleShareParams(ShareListener listener) {
        super(listener);
    }

    @Override
    public void send() {
        // Dispatches only on the first send; super.send then marks the request started.
        if (!isStarted()){
            ShareDispatcher.dispatchShare(intent, buildBundle(), listener);
        }
        super.send();
    }

    protected Bundle buildBundle() {
        String imageUrl = null;
        // Only the first URL is sent, as a plain string rather than the list that
        // QQOrQzoneShareParams uses.
        if (this.imageUrls != null && this.imageUrls.size() > 0) {
            imageUrl = this.imageUrls.get(0);
        }

        File imageLocalFile = null;
        if (this.imageLocalFiles != null && this.imageLocalFiles.size() > 0) {
            imageLocalFile = this.imageLocalFiles.get(0);
        }

        ShareBundleBuilder builder = new ShareBundleBuilder();
        builder.addInt("req_type", this.reqType);
        builder.addString("title", this.title);
        builder.addString("summary", this.summary);
        builder.addString("targetUrl", this.targetUrl);
        builder.addString("imageUrl", imageUrl);

        if (imageLocalFile != null) {
            builder.addString("imageLocalUrl", imageLocalFile.getAbsolutePath());
        }
        builder.addString("appName", this.appName);
        builder.addInt("cflag", this.flags);

        return builder.bundle;
    }

}
