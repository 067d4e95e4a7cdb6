/*
 * Shows a screen where the user picks a clip length for a video template, then trims the video to
 * that length. The video item arrives as a parcelable extra. Its play URL feeds the trimmer view,
 * and its duration in seconds decides which length buttons are enabled and caps the trim range.
 * Trimming starts from the title bar's right button. The trimmer reports back through the crop,
 * size-crop, letterbox and trim callbacks, which show or dismiss the shared loading dialog. A
 * finished path either goes to the template manager's padding step when the template type is 1, or
 * is posted as event 630 before the screen closes.
 */
package com.dorsalia.module.main.activity;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.dorsalia.lib.instrument.event.Event;
import com.dorsalia.lib.instrument.event.EventManager;
import com.dorsalia.lib.instrument.utils.IntentUtils;
import com.dorsalia.lib.instrument.utils.AndroidUtils;
import com.dorsalia.lib.instrument.utils.StringUtils2;
import com.dorsalia.lib.instrument.utils.ToastUtils;
import com.dorsalia.module.common.app.BaseApplication;
import com.dorsalia.module.main.R;
import com.dorsalia.module.main.bean.picture.DynamicWallpaperBean;
import com.dorsalia.module.main.callback.video.OnAddVideoLetterBoxListener;
import com.dorsalia.module.main.callback.video.OnTrimVideoListener;
import com.dorsalia.module.main.callback.video.OnVideoMergedListener;
import com.dorsalia.module.main.content.base.BaseActivity;
import com.dorsalia.module.main.manager.TemplateTypeManager;
import com.dorsalia.module.main.manager.monitor.MonitorData;
import com.dorsalia.module.main.manager.monitor.MonitorManager;
import com.dorsalia.module.main.view.video.VideoTrimmerView;

/**
 * 视频裁剪
 */
public class VideoTemplateDurationTrimmerActivity extends BaseActivity implements OnTrimVideoListener,OnAddVideoLetterBoxListener, OnVideoMergedListener, TemplateTypeManager.PaddingCallback {
    /**
     * Kept from the launching intent; stays null if the extra holds no item.
     */
    private DynamicWallpaperBean wallpaperBean;

    private VideoTrimmerView trimmerView;

    private RadioGroup durationGroup;
    private TextView durationText;


    /**
     * Lengths in seconds, in ascending order. A button's id is its index here, and the enabling
     * loop compares each entry with the one before it, so the order matters.
     */
    private static Integer[] durations = {10, 20, 30, 60, 3 * 60};

    private String videoUrl;
    private String coverUrl;

    /**
     * Whole seconds of the source video, truncated from milliseconds (45 500 ms gives 45). It
     * stays 0 when no item was passed, which leaves every length button disabled.
     */
    private int durationSeconds;

    /**
     * The same shared instance that finishWithPath fetches again; every loading dialog is shown
     * and dismissed through it.
     */
    private TemplateTypeManager loadingHelper;



    @Override
    protected void onContentReady() {
        super.onContentReady();

        trimmerView = findViewById(R.id.trimmer_view);
        durationGroup = findViewById(R.id.rg);
        durationText = findViewById(R.id.tv_video_duration);
    }

    @Override
    protected void onEventReceived(Event event) {
        super.onEventReceived(event);

        // Another screen posts event 626, which closes this one, so the activity must stay
        // registered with EventManager until onDestroy.
        if (event.type == 626)
            finish();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 接收完成事件消息
        EventManager.register(this);

        setContentView(R.layout.video_template_duration_trimmer_activity);
        loadingHelper = TemplateTypeManager.getInstance();
        // Reads the key that start() writes.
        DynamicWallpaperBean wallpaperBean = getIntent().getExtras().getParcelable("key_video_item");
        this.wallpaperBean = wallpaperBean;
        if (wallpaperBean != null) {
            videoUrl = wallpaperBean.getPlayUrl();
            coverUrl = wallpaperBean.getCover();
            durationSeconds = (int) (wallpaperBean.getDuration() / 1000);
        }


        // With no URL the trimmer gets neither listeners nor a source, so no trim callbacks can
        // arrive; the duration text and buttons are still built.
        if (!StringUtils2.isEmpty(videoUrl)) {
            trimmerView.setOnTrimVideoListener(this);
            trimmerView.setOnSizeTrimVideoListener(this);
            trimmerView.setOnAddVideoLetterBoxListener(this);

            trimmerView.setVideoUri(Uri.parse(videoUrl));

            trimmerView.setOnPrepareListener(new VideoTrimmerView.OnPrepareListener() {
                @Override
                public void onPrepare() {
                    // 视频准备就绪时，默认选中10秒区间
                    durationGroup.check(0);
                }
            });
        }

        // 视频时长
        durationText.setText(getString(R.string.video_template_video_duration_detail, durationSeconds));
        // 视频裁剪时长
        setupDurationButtons();
    }


    /**
     * Builds one radio button per entry in durations and then enables only the lengths that fit
     * the video. A length is enabled when the video is at least that long, or when it is the first
     * length longer than the video. For a 45 s video, 10, 20, 30 and 60 are enabled and 180 is
     * not. For a video of exactly 30 s, 60 stays disabled because 30 is not greater than 30. For a
     * 5 s video, every button is disabled.
     */
    private void setupDurationButtons() {
        int itemWidth = AndroidUtils.dpToPx(this, 40);
        int itemHeight = AndroidUtils.dpToPx(this, 25);
        int margin = AndroidUtils.dpToPx(this, 5);
        ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(itemWidth, itemHeight);
        params.setMargins(margin, 0, margin, 0);

        ColorStateList colorStateList;
        // The overload that takes a theme is used only above API 23; older versions use the
        // deprecated single-argument form.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            colorStateList = this.getResources().getColorStateList(R.color.video_template_trimmer_duration_text_background, this.getTheme());
        } else {
            colorStateList = this.getResources().getColorStateList(R.color.video_template_trimmer_duration_text_background);
        }

        for (int i = 0; i < durations.length; i++) {
            Integer duration = durations[i];
            RadioButton radioButton = new RadioButton(this);
            radioButton.setBackgroundResource(R.drawable.video_template_trimmer_duration_background);
            radioButton.setText(duration + "");
            radioButton.setTextColor(colorStateList);
            // The id doubles as the index into durations inside DurationChangeListener.
            radioButton.setId(i);
            radioButton.setButtonDrawable(null);
            radioButton.setLayoutParams(params);
            radioButton.setGravity(Gravity.CENTER);
            durationGroup.addView(radioButton);
        }
        // The listener is attached after all buttons exist, so adding them does not fire range
        // changes.
        durationGroup.setOnCheckedChangeListener(new DurationChangeListener());

        for (int i = 0; i < durations.length; i++) {
            Integer duration = durations[i];
            boolean enabled = true;
            if (this.durationSeconds < duration) {
                if (i > 0) {
                    int prevDuration = durations[i-1];
                    enabled = this.durationSeconds < duration && this.durationSeconds > prevDuration;
                } else {
                    enabled = false;
                }

            }
            durationGroup.getChildAt(i).setEnabled(enabled);
        }
    }


    @Override
    public void onTrimStarted() {

    }

    @Override
    public void onCancel() {
        trimmerView.release();
        showShortToast(R.string.trim_cancel);
        finish();
    }

    protected boolean isSwipeBackEnabled() {
        return true;
    }


    /**
     * Turns the checked button into a trim range that starts at 0. The chosen length is capped at
     * the video's length: picking 60 on a 45 s video sets 0 to 45.
     */
    private class DurationChangeListener implements RadioGroup.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(RadioGroup radioGroup, int id) {
            int duration = VideoTemplateDurationTrimmerActivity.durations[id];
            trimmerView.setTrimRange(0, duration > durationSeconds ? durationSeconds : duration);
        }
    }

    /**
     * Puts the item under the key that onCreate reads and launches this screen through
     * IntentUtils.
     */
    public static void start(Context context, DynamicWallpaperBean wallpaperBean) {
        Intent intent = new Intent(context, VideoTemplateDurationTrimmerActivity.class);

        Bundle bundle = new Bundle();
        bundle.putParcelable("key_video_item", wallpaperBean);
        intent.putExtras(bundle);

        IntentUtils.startActivity(context, intent);
    }


    @Override
    public void onCropFinished(String outputPath) {
        finishWithPath(outputPath);
    }

    @Override
    public void onCropFailed() {
        loadingHelper.dismissLoading();
        showShortToast(R.string.trim_fail);
    }

    @Override
    public void onCropStart() {
        // Shows the loading dialog that the later success or failure callbacks dismiss.
        loadingHelper.createLoadingDialog(this, this.getResources().getString(R.string.trimming)).show();
    }

    @Override
    public void onTrimFinished(String result) {
        // An empty result only shows a toast and leaves the screen open.
        if (StringUtils2.isEmpty(result)) {
            showShortToast(R.string.trim_fail);
            return;
        }

        // The cut keeps the template's frame shape (the wallpaper trimmer's 9:16 crop would cut it
        // down); the padding step puts it on the 9:16 canvas.
        finishWithPath(result);
    }

    /**
     * Handles the result of the merge step. An empty path shows a failure toast and reports a
     * video_template_edit_fail monitor event; otherwise the merged video opens in the preview
     * screen.
     */
    @Override
    public void onVideoMerged(String videoPath) {
        String message = "视频合成结果 videoPath:" + videoPath;

        loadingHelper.dismissLoading();
        if (StringUtils2.isEmpty(videoPath)) {
            ToastUtils.show(R.string.video_template_video_edit_fail);
            MonitorManager monitorManager = MonitorManager.Companion.getInstance();
            Application application = BaseApplication.getInstance();
            MonitorData.Builder builder = new MonitorData.Builder();
            builder.setEventName("video_template_edit_fail");
            monitorManager.report(application, builder.build());
        } else {
            VideoTemplatePreviewActivity.start(this, videoPath);
        }
    }

    // 完成回调后的处理
    private void finishWithPath(String outputPath) {
        // For template type 1 the path goes to addPadding with this activity as callback, and the
        // method returns without dismissing the loading dialog or finishing. Any other type
        // dismisses the dialog, posts event 630 carrying the path and closes the screen.
        TemplateTypeManager templateTypeManager = TemplateTypeManager.getInstance();
        int type = templateTypeManager.getType();
        if (type == 1) {
            templateTypeManager.addPadding(outputPath, this);
            return;
        }
        loadingHelper.dismissLoading();
        // 发送消息事件
        Event event = Event.obtain(630);
        event.data = outputPath;
        EventManager.post(event);
        finish();
    }


    @Override
    public void onSizeCropStart() {
        loadingHelper.createLoadingDialog(this, this.getResources().getString(R.string.trimming)).show();
    }

    @Override
    public void onSizeCropFailed() {
        loadingHelper.dismissLoading();
        showShortToast(R.string.trim_fail);
    }

    @Override
    public void rightTitleButtonClick(View view) {
        // The trim starts before the base class handles the click.
        trimmerView.startTrim();
        super.rightTitleButtonClick(view);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here matches the register call in onCreate. Releasing the trimmer frees
        // its player after the screen is gone.
        EventManager.unregister(this);
        trimmerView.release();
    }

    @Override
    public void onLetterBoxAdded() {
        // The trimmer waits for the letterbox step before it goes on with the trim.
        trimmerView.continueAfterLetterBox();
    }

    @Override
    public void onLetterBoxFailed() {
        // Letterbox failure ends like the other failure callbacks: the dialog is dismissed, a
        // toast is shown, and the screen stays open.
        loadingHelper.dismissLoading();
        showShortToast(R.string.trim_fail);
    }
}
