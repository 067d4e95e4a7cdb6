/*
 * Base for share requests. Setters fill protected fields, and each subclass's send builds a Bundle
 * from them and hands it, with listener, to ShareDispatcher. The started flag, set by the base
 * send, lets subclasses dispatch only on the first send call. SDK callbacks reach the caller's
 * ShareListener through ListenerAdapter, which also logs each outcome.
 */
package com.dorsalia.module.main.utils.tencent.share;

import android.content.Intent;

import androidx.annotation.CallSuper;

import com.dorsalia.lib.log.Logger;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import java.io.File;
import java.util.ArrayList;

public abstract class BaseShareParams {
    /**
     * Only ever set to true, never reset, so with the subclasses shown an instance dispatches at
     * most once.
     */
    private boolean started = false;
    /**
     * Created in the constructor and passed to the SDK as the IUiListener for every dispatch.
     */
    protected final ListenerAdapter listener;
    protected String appName;
    protected String summary;
    protected String title;
    protected int reqType;
    protected int flags;
    protected String targetUrl;
    protected ArrayList<String> imageUrls;
    protected ArrayList<File> imageLocalFiles;
    protected Intent intent;

    public BaseShareParams(ShareListener callback) {
        this.listener = new ListenerAdapter(callback);
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    // 设置本地图片文件
    public void setImageLocalFile(File imageFile) {
        // Replaces any earlier list rather than appending, so the last call wins; a null file is
        // stored as the single element.
        ArrayList<File> list = new ArrayList<File>(1);
        list.add(imageFile);
        this.imageLocalFiles = list;
    }

    /**
     * Same rule as setImageLocalFile: a one-element list replaces any earlier one.
     */
    public void setImageUrl(String imageUrl) {
        ArrayList<String> list = new ArrayList<String>(1);
        list.add(imageUrl);
        this.imageUrls = list;
    }

    public final boolean isStarted() {
        return started;
    }

    /**
     * 分享
     */
    @CallSuper
    public void send() {
        // Overrides check isStarted before dispatching and must call this afterwards, or a second
        // send would dispatch again.
        started = true;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setReqType(int reqType) {
        this.reqType = reqType;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    /**
     * Maps onComplete to onSuccess and passes onCancel and onError through. A null ShareListener
     * is allowed, in which case only the log line runs.
     */
    private static class ListenerAdapter implements IUiListener {

        private final ShareListener listener;

        private ListenerAdapter(ShareListener callback) {
            this.listener = callback;
        }

        @Override
        public void onCancel() {
            ShareListener callback = this.listener;

            if (callback != null) {
                callback.onCancel();
            }

            Logger.logInfo("test_tencent", "onCancel");
        }

        @Override
        public void onComplete(Object o) {
            ShareListener callback = this.listener;
            if (callback != null) {
                callback.onSuccess();
            }
            Logger.logInfo("test_tencent", "onComplete:[" + o + "]");
        }

        @Override
        public void onError(UiError uiError) {
            ShareListener callback = this.listener;
            if (callback != null) {
                callback.onError();
            }
            Logger.logInfo("test_tencent", "onError msg:[" + uiError.errorMessage + "] code:[" + uiError.errorCode + "] detail:[" + uiError.errorDetail + "]");
        }
    }



}
