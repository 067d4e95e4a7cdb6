package com.dorsalia.module.main.view.video;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.dorsalia.lib.instrument.utils.StringUtils2;
import com.dorsalia.module.common.app.BaseApplication;
import com.dorsalia.module.main.callback.video.AddLetterBoxListener;
import com.dorsalia.module.main.callback.video.OnAddVideoLetterBoxListener;
import com.dorsalia.module.main.callback.video.OnTrimVideoListener;
import com.dorsalia.module.main.callback.video.SizeTrimVideoListener;
import com.dorsalia.module.main.callback.video.TrimVideoListener;
import com.dorsalia.module.main.utils.CommonUtils;
import com.dorsalia.module.main.view.video.rangeSeekBar.OnRangeChangedListener;
import com.dorsalia.module.main.view.video.rangeSeekBar.RangeSeekBar;
import com.lansosdk.videoeditor.MediaInfo;
import com.lansosdk.videoeditor.VideoEditor;

/**
 * Plays a video and lets the user choose the part to keep (at most 60 seconds). Saving cuts that
 * part out; a cut video is then cropped to 9:16 on request, and an uncut one whose frame is not
 * 9:16 gets black bars instead. The media work runs on LanSong's {@link VideoEditor} off the main
 * thread; results come back on the main thread.
 */
public class VideoTrimmerView extends FrameLayout {
    /** Longest part the upload takes, in seconds. */
    private static final float MAX_SECONDS = 60f;
    /** Live wallpapers are 9:16 (height over width 1.7 to 1.78). */
    private static final float MIN_RATIO = 1.7f;
    private static final float MAX_RATIO = 1.78f;

    public interface OnPrepareListener {
        void onPrepare();
    }

    private VideoView videoView;
    private RangeSeekBar rangeSeekBar;
    private TextView rangeText;
    private String sourcePath;
    private MediaInfo mediaInfo;
    private float startSeconds;
    private float endSeconds;
    private boolean isCrop;
    private boolean isSizeCrop;
    private String trimmedPath;
    private String letterBoxPath;

    private TrimVideoListener trimListener;
    private SizeTrimVideoListener sizeTrimListener;
    private AddLetterBoxListener letterBoxListener;
    private OnTrimVideoListener templateTrimListener;
    private OnAddVideoLetterBoxListener templateLetterBoxListener;
    private OnPrepareListener prepareListener;

    public VideoTrimmerView(Context context) {
        this(context, null);
    }

    public VideoTrimmerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoTrimmerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        videoView = new VideoView(context);
        column.addView(videoView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        rangeText = new TextView(context);
        rangeText.setGravity(Gravity.CENTER);
        column.addView(rangeText, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        rangeSeekBar = new RangeSeekBar(context);
        column.addView(rangeSeekBar, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(column, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        rangeSeekBar.setOnRangeChangedListener(new OnRangeChangedListener() {
            @Override
            public void onRangeChanged(RangeSeekBar view, float min, float max, boolean isFromUser) {
                startSeconds = min;
                endSeconds = max;
                showRange();
                if (isFromUser) {
                    videoView.seekTo((int) (min * 1000));
                }
            }

            @Override
            public void onStartTrackingTouch(RangeSeekBar view, boolean isLeft) {
                videoView.pause();
            }

            @Override
            public void onStopTrackingTouch(RangeSeekBar view, boolean isLeft) {
                videoView.start();
            }
        });
    }

    public void setOnTrimVideoListener(TrimVideoListener listener) {
        trimListener = listener;
    }

    public void setOnTrimVideoListener(OnTrimVideoListener listener) {
        templateTrimListener = listener;
    }

    public void setOnSizeTrimVideoListener(SizeTrimVideoListener listener) {
        sizeTrimListener = listener;
    }

    public void setOnSizeTrimVideoListener(OnTrimVideoListener listener) {
        templateTrimListener = listener;
    }

    public void setOnAddVideoLetterBoxListener(AddLetterBoxListener listener) {
        letterBoxListener = listener;
    }

    public void setOnAddVideoLetterBoxListener(OnAddVideoLetterBoxListener listener) {
        templateLetterBoxListener = listener;
    }

    public void setOnPrepareListener(OnPrepareListener listener) {
        prepareListener = listener;
    }

    /** Reads the video's size and length and selects its first 60 seconds. */
    public void setVideoUri(Uri uri) {
        sourcePath = uri.getPath();
        isCrop = false;
        isSizeCrop = false;
        mediaInfo = new MediaInfo(sourcePath);
        if (!mediaInfo.prepare()) {
            mediaInfo = null;
        } else {
            rangeSeekBar.setRange(0, mediaInfo.vDuration);
            rangeSeekBar.setValue(0, Math.min(mediaInfo.vDuration, MAX_SECONDS));
        }
        videoView.setVideoURI(uri);
        videoView.start();
        post(new Runnable() {
            @Override
            public void run() {
                if (prepareListener != null && mediaInfo != null) {
                    prepareListener.onPrepare();
                }
            }
        });
    }

    /** Selects [start, end] in seconds. */
    public void setTrimRange(float start, float end) {
        rangeSeekBar.setValue(start, end);
    }

    public boolean getIsCrop() {
        return isCrop;
    }

    public boolean getIsSizeCrop() {
        return isSizeCrop;
    }

    /** Back to the first 60 seconds, nothing cut. */
    public void resetTrim() {
        isCrop = false;
        isSizeCrop = false;
        trimmedPath = null;
        if (mediaInfo != null) {
            rangeSeekBar.setValue(0, Math.min(mediaInfo.vDuration, MAX_SECONDS));
        }
    }

    public void startTrim() {
        onSaveClicked();
    }

    /**
     * Cuts the chosen part out; an uncut video goes on as it is, with black bars first when its
     * frame is not 9:16.
     */
    public void onSaveClicked() {
        if (mediaInfo == null) {
            notifyTrimFailed();
            return;
        }
        if (endSeconds - startSeconds > MAX_SECONDS + 0.05f) {
            if (trimListener != null) {
                trimListener.onTrimReset();
            }
            return;
        }
        boolean cut = startSeconds > 0.05f || endSeconds < mediaInfo.vDuration - 0.05f;
        if (cut) {
            notifyTrimStart();
            final String src = sourcePath;
            final float start = startSeconds;
            final float duration = endSeconds - startSeconds;
            runEditor(new Editing() {
                @Override
                public String edit(VideoEditor editor) {
                    return editor.executeCutVideo(src, start, duration);
                }
            }, new Result() {
                @Override
                public void done(String path) {
                    if (StringUtils2.isEmpty(path)) {
                        notifyTrimFailed();
                        return;
                    }
                    isCrop = true;
                    trimmedPath = path;
                    notifyTrimSuccess(path);
                }
            });
        } else if (!isPortrait(mediaInfo.getWidth(), mediaInfo.getHeight())) {
            if (trimListener != null) {
                trimListener.onPreparing();
            }
            final String src = sourcePath;
            final int width = mediaInfo.getWidth();
            final int height = mediaInfo.getHeight();
            runEditor(new Editing() {
                @Override
                public String edit(VideoEditor editor) {
                    // Bars above and below a wide frame, or at the sides of a tall one.
                    int padWidth = Math.max(width, even(height * 9 / 16));
                    int padHeight = Math.max(height, even(width * 16 / 9));
                    return editor.executePadVideo(src, padWidth, padHeight, (padWidth - width) / 2, (padHeight - height) / 2);
                }
            }, new Result() {
                @Override
                public void done(String path) {
                    if (StringUtils2.isEmpty(path)) {
                        if (letterBoxListener != null) {
                            letterBoxListener.onLetterBoxFailed();
                        }
                        if (templateLetterBoxListener != null) {
                            templateLetterBoxListener.onLetterBoxFailed();
                        }
                        return;
                    }
                    letterBoxPath = path;
                    if (letterBoxListener != null) {
                        letterBoxListener.onLetterBoxFinished(path);
                    }
                    if (templateLetterBoxListener != null) {
                        templateLetterBoxListener.onLetterBoxAdded();
                    }
                }
            });
        } else {
            notifyTrimStart();
            notifyTrimSuccess(sourcePath);
        }
    }

    /** Goes on with the letterboxed video as the result of the trim. */
    public void continueAfterLetterBox() {
        notifyTrimSuccess(letterBoxPath);
    }

    public void startSizeCrop() {
        cropVideoSize();
    }

    /** Crops the cut video to the largest 9:16 frame in its middle; a 9:16 video is kept as it is. */
    public void cropVideoSize() {
        if (sizeTrimListener != null) {
            sizeTrimListener.onSizeTrimStart();
        }
        if (templateTrimListener != null) {
            templateTrimListener.onSizeCropStart();
        }
        final int width = mediaInfo.getWidth();
        final int height = mediaInfo.getHeight();
        if (isPortrait(width, height)) {
            isSizeCrop = true;
            notifyTrimSuccess(trimmedPath);
            return;
        }
        final String src = trimmedPath;
        runEditor(new Editing() {
            @Override
            public String edit(VideoEditor editor) {
                int cropWidth = Math.min(width, even(height * 9 / 16));
                int cropHeight = Math.min(height, even(width * 16 / 9));
                return editor.executeCropVideoFrame(src, cropWidth, cropHeight, (width - cropWidth) / 2, (height - cropHeight) / 2);
            }
        }, new Result() {
            @Override
            public void done(String path) {
                if (StringUtils2.isEmpty(path)) {
                    if (sizeTrimListener != null) {
                        sizeTrimListener.onSizeTrimFailed();
                    }
                    if (templateTrimListener != null) {
                        templateTrimListener.onSizeCropFailed();
                    }
                    return;
                }
                isSizeCrop = true;
                notifyTrimSuccess(path);
            }
        });
    }

    public void release() {
        videoView.stopPlayback();
    }

    private static boolean isPortrait(int width, int height) {
        if (width <= 0) {
            return false;
        }
        float ratio = (float) height / width;
        return ratio >= MIN_RATIO && ratio <= MAX_RATIO;
    }

    private static int even(int value) {
        return value - value % 2;
    }

    private void showRange() {
        rangeText.setText(CommonUtils.formatGmtTime((long) (startSeconds * 1000)) + " - "
                + CommonUtils.formatGmtTime((long) (endSeconds * 1000)));
    }

    private void notifyTrimStart() {
        if (trimListener != null) {
            trimListener.onTrimStart();
        }
        if (templateTrimListener != null) {
            templateTrimListener.onTrimStarted();
        }
    }

    private void notifyTrimSuccess(String path) {
        if (trimListener != null) {
            trimListener.onTrimSuccess(path);
        }
        if (templateTrimListener != null) {
            templateTrimListener.onTrimFinished(path);
        }
    }

    private void notifyTrimFailed() {
        if (trimListener != null) {
            trimListener.onTrimFailed();
        }
        if (templateTrimListener != null) {
            templateTrimListener.onTrimFinished("");
        }
    }

    private interface Editing {
        String edit(VideoEditor editor);
    }

    private interface Result {
        void done(String path);
    }

    private void runEditor(final Editing editing, final Result result) {
        BaseApplication.executeAsync(new Runnable() {
            @Override
            public void run() {
                final String path = editing.edit(new VideoEditor());
                post(new Runnable() {
                    @Override
                    public void run() {
                        result.done(path);
                    }
                });
            }
        });
    }
}
