package com.dorsalia.module.main.manager;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import com.dorsalia.lib.instrument.clock.TimeUtils;
import com.dorsalia.lib.log.Logger;
import com.dorsalia.module.common.app.BaseApplication;
import com.lansosdk.videoeditor.MediaInfo;
import com.lansosdk.videoeditor.VideoEditor;

import org.apache.commons.io.FileUtils;

import java.io.File;
import java.io.IOException;

/**
 * The video template being made (1: one video, 2: a video between the two halves of one
 * background, 3: a video between a top and a bottom picture), its work folders, and the video
 * steps, which the LanSong editor runs off the main thread; each step answers on the main thread
 * with the new file, or null when it failed.
 */
public class TemplateTypeManager {

    private static TemplateTypeManager instance;

    private int templateType = 1;

    private Dialog loadingDialog;

    private ProgressDialog progressDialog;

    /** Answer of the crop and padding steps. */
    public interface PaddingCallback {
        /** The framed (or, unless onPaddingDone is overridden, the padded) video. */
        default void onVideoMerged(String videoPath) {
        }

        default void onPaddingDone(String paddingVideoPath) {
            onVideoMerged(paddingVideoPath);
        }
    }

    /** Answer of the picture overlay step. */
    public interface MixCallback {
        void onVideoMixed(String mixedVideoPath);
    }

    public static synchronized TemplateTypeManager getInstance() {
        if (instance == null) {
            instance = new TemplateTypeManager();
        }
        return instance;
    }

    public void setTemplateType(int templateType) {
        this.templateType = templateType;
    }

    public int getType() {
        return templateType;
    }

    /** Covers and cut pictures of the template being made. */
    public File getCacheDir() {
        File dir = new File(BaseApplication.getInstance().getCacheDir(), "video_template");
        dir.mkdirs();
        return dir;
    }

    /** The made videos; the preview deletes this folder once it has saved the result. */
    public File getOutputDir() {
        File dir = new File(getCacheDir(), "output");
        dir.mkdirs();
        return dir;
    }

    /** The video's first frame at width x height, or null when it can't be read. */
    public Bitmap getVideoCover(String videoPath, int width, int height) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(videoPath);
            Bitmap frame = retriever.getFrameAtTime(0);
            return frame == null ? null : Bitmap.createScaledBitmap(frame, width, height, true);
        } catch (RuntimeException e) {
            return null;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
                // nothing left to free
            }
        }
    }

    /**
     * Cuts the picture frame out of the video: the full width (the full height of a video wider than
     * the frame), at the frame's shape (the screen's width by a third of its height), centred.
     */
    public void startCrop(Activity activity, final String videoPath, float ratio, final PaddingCallback callback) {
        final float frameShape = activity.getResources().getDisplayMetrics().widthPixels
                / (activity.getResources().getDisplayMetrics().heightPixels / 3f);
        Logger.logDebug("video_template", "crop " + videoPath + " ratio " + ratio);
        BaseApplication.executeAsync(new Runnable() {
            @Override
            public void run() {
                String result = null;
                MediaInfo info = new MediaInfo(videoPath);
                if (info.prepare()) {
                    int width = Math.min(info.getWidth(), Math.round(info.getHeight() * frameShape) & ~1);
                    int height = Math.min(info.getHeight(), Math.round(width / frameShape));
                    result = keep(new VideoEditor().executeCropVideoFrame(videoPath, width, height,
                            (info.getWidth() - width) / 2, (info.getHeight() - height) / 2), "crop");
                }
                final String merged = result;
                BaseApplication.postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onVideoMerged(merged);
                    }
                });
            }
        });
    }

    /** Places the video in the middle of a black 9:16 canvas. */
    public void addPadding(final String videoPath, final PaddingCallback callback) {
        BaseApplication.executeAsync(new Runnable() {
            @Override
            public void run() {
                String result = null;
                MediaInfo info = new MediaInfo(videoPath);
                if (info.prepare()) {
                    int width = info.getWidth();
                    int height = width * 16 / 9;
                    if (height < info.getHeight()) {
                        height = info.getHeight();
                        width = height * 9 / 16;
                    }
                    result = keep(new VideoEditor().executePadVideo(videoPath, width, height,
                            (width - info.getWidth()) / 2, (height - info.getHeight()) / 2), "padding");
                }
                final String padded = result;
                BaseApplication.postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onPaddingDone(padded);
                    }
                });
            }
        });
    }

    /** Draws the picture (the backgrounds and texts around the frame) over the video. */
    public void addImageToVideo(final String videoPath, final String imagePath, final MixCallback callback) {
        BaseApplication.executeAsync(new Runnable() {
            @Override
            public void run() {
                final String mixed = keep(new VideoEditor().executeOverlayPicture(videoPath, imagePath), "template");
                BaseApplication.postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onVideoMixed(mixed);
                    }
                });
            }
        });
    }

    public Dialog createLoadingDialog(Context context, String message) {
        dismissLoading();
        loadingDialog = ProgressDialog.show(context, "", message);
        return loadingDialog;
    }

    public void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    public ProgressDialog createProgressDialog(Context context, String message) {
        dismissProgressDialog();
        progressDialog = ProgressDialog.show(context, "", message);
        return progressDialog;
    }

    public void dismissProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /** Moves the editor's file into the output folder; null for a failed edit. */
    private String keep(String edited, String step) {
        if (edited == null) {
            return null;
        }
        File output = new File(getOutputDir(), step + "_" + TimeUtils.currentTime() + ".mp4");
        try {
            FileUtils.moveFile(new File(edited), output);
            return output.getAbsolutePath();
        } catch (IOException e) {
            new File(edited).delete();
            return null;
        }
    }
}
