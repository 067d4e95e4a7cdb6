/*
 * Share request whose shape is fixed by qqMode at construction. In qqMode the bundle carries
 * req_type, appName, summary and a combined image list, and it is sent with dispatchLogin.
 * Otherwise the bundle carries title, summary, target URL, the image URL list, the first local
 * file and cflag, and it is sent with dispatchUpload.
 */
package com.dorsalia.module.main.utils.tencent.share;

import android.os.Bundle;

import java.io.File;
import java.util.ArrayList;

/**
 * qq 分享参数
 */
public class QQOrQzoneShareParams extends BaseShareParams {

    private final boolean qqMode;

    /**
     * Defaults to the non-qqMode form.
     */
    public QQOrQzoneShareParams(ShareListener listener) {
        this(false, listener);
    }

    public QQOrQzoneShareParams(boolean isQQMode, ShareListener listener) {
        super(listener);
        this.qqMode = isQQMode;
    }

    /**
     * qqMode 下构造请求参数，图片为本地文件路径与图片地址的合集
     */
    private Bundle buildAppBundle() {
        ShareBundleBuilder builder = new ShareBundleBuilder();
        builder.addInt("req_type", this.reqType);
        builder.addString("appName", this.appName);
        builder.addString("summary", this.summary);
        // Left out when collectImagePaths returns null, because the builder skips null values.
        builder.addStringList("imageUrl", collectImagePaths());
        return builder.bundle;
    }


    /**
     * 非 qqMode 下构造请求参数
     */
    private Bundle buildNewsBundle() {
        File imageLocalFile = null;

        // Only the first local file is used here, while every image URL goes into the list.
        if (this.imageLocalFiles != null && this.imageLocalFiles.size() > 0) {
            imageLocalFile = this.imageLocalFiles.get(0);
        }
        ShareBundleBuilder builder = new ShareBundleBuilder();
        builder.addInt("req_type", this.reqType);
        builder.addString("title", this.title);
        builder.addString("summary", this.summary);
        builder.addString("targetUrl", this.targetUrl);
        builder.addStringList("imageUrl", this.imageUrls);
        if (imageLocalFile != null) {
            builder.addString("imageLocalUrl", imageLocalFile.getAbsolutePath());
        }
        builder.addString("appName", this.appName);
        builder.addInt("cflag", this.flags);
        return builder.bundle;
    }

    /**
     * Local file paths come first, then URLs, skipping null entries. For example, files
     * [/data/a.png] and URLs [u1] give [/data/a.png, u1]. Null is returned only when both lists
     * are null or empty; lists that hold only nulls give an empty list.
     */
    private ArrayList<String> collectImagePaths() {
        ArrayList<String> imagePaths = null;
        if (this.imageLocalFiles != null && this.imageLocalFiles.size() > 0) {

            imagePaths = new ArrayList<String>();

            for (File imageLocalFile : this.imageLocalFiles) {
                if (imageLocalFile != null) {
                    imagePaths.add(imageLocalFile.getAbsolutePath());
                }
            }
        }

        if (this.imageUrls != null && this.imageUrls.size() > 0) {

            if (imagePaths == null) {
                imagePaths = new ArrayList<String>();
            }

            for (String imageUrl : this.imageUrls) {
                if (imageUrl != null) {
                    imagePaths.add(imageUrl);
                }
            }
        }

        return imagePaths;
    }

    /**
     * The bundle is built only when dispatching, so every setter call made before the first send
     * is included.
     */
    @Override
    public void send() {
        // 如果没发送直接发起请求
        if (!isStarted()) {
            if (qqMode) {
                ShareDispatcher.dispatchLogin(intent, buildBundle(), listener);
            } else {
                ShareDispatcher.dispatchUpload(intent, buildBundle(), listener);
            }
        }
        super.send();
    }

    protected Bundle buildBundle() {
        if (this.qqMode) {
            return buildAppBundle();
        } else {
            return buildNewsBundle();
        }
    }
}
