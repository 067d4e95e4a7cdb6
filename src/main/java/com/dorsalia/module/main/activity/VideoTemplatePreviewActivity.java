/*
 * Plays a finished template video in a loop and saves it when the right title button is pressed.
 * Saving copies the file into the app's video folder, deletes the folder that held the source, and
 * scans the copy into the media library in the background. It then shows a success dialog, posts
 * event 626 so the crop screen closes, and reports the template type to monitoring. The video path
 * arrives as an intent extra set by start().
 */
package com.dorsalia.module.main.activity;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dueeeke.videoplayer.player.IjkVideoView;
import com.dueeeke.videoplayer.player.PlayerConfig;
import com.dorsalia.lib.instrument.AppDirectories;
import com.dorsalia.lib.instrument.event.Event;
import com.dorsalia.lib.instrument.event.EventManager;
import com.dorsalia.lib.instrument.utils.IntentUtils;
import com.dorsalia.lib.instrument.utils.AppIntentUtils;
import com.dorsalia.lib.instrument.utils.StringUtils2;
import com.dorsalia.module.common.app.BaseApplication;
import com.dorsalia.module.main.R;
import com.dorsalia.module.main.content.base.TakePhotoBaseActivity;
import com.dorsalia.module.main.dialog.BaseDialog;
import com.dorsalia.module.main.dialog.ShareTipDialog;
import com.dorsalia.module.main.manager.TemplateTypeManager;
import com.dorsalia.module.main.manager.monitor.MonitorData;
import com.dorsalia.module.main.manager.monitor.MonitorManager;

import java.io.File;
import java.io.IOException;

import org.apache.commons.io.FileUtils;

public class VideoTemplatePreviewActivity extends TakePhotoBaseActivity
{
    /**
     * 视频文件路径
     */
    private String videoPath;

    /**
     * Found in onContentReady; the playback and lifecycle methods assume it is set.
     */
    private IjkVideoView videoPlayer;

    private TemplateTypeManager templateManager;

    /**
     * Destination copy; kept as a field so the background scan can read it.
     */
    private File savedVideoFile;

    @Override
    protected void onContentReady()
    {
        super.onContentReady();
        videoPlayer = findViewById(R.id.ijkPlayer);
    }

    protected boolean isTitleActionEnabled()
    {
        return true;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_template_activity);
        String path = getIntent().getStringExtra("key_local_video_path");
        // Without a path nothing plays, and templateManager stays unset.
        if (StringUtils2.isEmpty(path))
        {
            showShortToast(R.string.video_template_video_edit_fail);
            return;
        }
        templateManager = TemplateTypeManager.getInstance();
        videoPath = path;
        playVideo();
    }

    private void playVideo()
    {
        videoPlayer.setVisibility(View.VISIBLE);
        File videoFile = new File(videoPath);
        // Looping config, so the preview repeats until the user leaves.
        PlayerConfig playerConfig = new PlayerConfig.Builder().setLooping().build();
        // A missing file plays nothing and shows no message.
        if (videoFile.exists())
        {
            videoPlayer.setUrl(Uri.parse("file://" + videoFile.getAbsolutePath()).toString());
            videoPlayer.setScreenScale(0);
            videoPlayer.setPlayerConfig(playerConfig);
            videoPlayer.start();
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        videoPlayer.release();
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        // The player is paused and resumed with the activity and released in onDestroy.
        videoPlayer.pause();
    }

    /**
     * 保存成功<p>
     */
    private void showSaveSuccess()
    {
        // No path means nothing to save.
        if (videoPath == null)
        {
            showShortToast(R.string.video_template_video_edit_fail);
            return;
        }
        File savedVideoFileObj = new File(videoPath);
        // If the source file is gone, the copy is skipped and the success dialog still shows.
        if (savedVideoFileObj.exists())
        {
            savedVideoFile = new File(AppDirectories.getVideoSaveDir(), savedVideoFileObj.getName());
            try
            {
                FileUtils.copyFile(savedVideoFileObj, savedVideoFile);
                // Deletes the whole source folder, including the source and any sibling files,
                // only after the copy succeeded.
                FileUtils.deleteDirectory(savedVideoFileObj.getParentFile());
                // The media scan runs off the main thread.
                BaseApplication.executeAsync(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        refreshMediaLibrary(savedVideoFile.getPath());
                    }
                });
            } catch (IOException e)
            {
                e.printStackTrace();
                showShortToast(R.string.video_template_video_edit_fail);
                return;
            }
        }
        ShareTipDialog dlg = ShareTipDialog.create(this);
        dlg.setImageRes(R.drawable.video_template_save_success);
        // Confirming and dismissing both finish this screen.
        dlg.setListener(new ShareTipDialog.ShareTipDialogListener()
        {
            @Override
            public void onConfirm()
            {
                finish();
            }
        });

        dlg.setCancelable(true);
        dlg.setOnDismissListener(new BaseDialog.OnDismissListener()
        {
            @Override
            public void onDismiss()
            {
                finish();
            }
        });
        dlg.show();
        // Event 626 makes VideoTemplateFrameCropActivity finish.
        EventManager.post(Event.obtain(626));
        MonitorManager monitorManager = MonitorManager.Companion.getInstance();
        Application application = BaseApplication.getInstance();
        MonitorData.Builder builder = new MonitorData.Builder();
        builder.setMapKey("video_template_type");
        builder.setMapValue(templateManager.getType() + "");
        builder.setEvent("video_template_save_success");
        MonitorData monitorData = builder.build();
        monitorManager.report(application, monitorData);
    }

    /**
     * 刷新媒体库 <p>
     */
    private void refreshMediaLibrary(String videoPath)
    {
        // Scans as video/mp4; the callback only builds a log message.
        AppIntentUtils.scanFile(BaseApplication.getInstance(), videoPath, "video/mp4", new MediaScannerConnection.OnScanCompletedListener()
        {
            @Override
            public void onScanCompleted(String s, Uri uri)
            {
                String logMsg = "刷新媒体库:" + s;
            }
        });
    }

    /**
     * 点右边那个按钮调用
     */
    @Override
    public void rightTitleButtonClick(View v)
    {
        super.rightTitleButtonClick(v);
    }

    @Override
    protected boolean onRightButtonIntercepted()
    {
        showSaveSuccess();
        return super.onRightButtonIntercepted();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        videoPlayer.resume();
    }

    /**
     * The path is passed under key_local_video_path, which onCreate reads.
     */
    public static void start(@NonNull Context context, @NonNull String videoPath)
    {
        Intent intent = new Intent(context, VideoTemplatePreviewActivity.class);
        intent.putExtra("key_local_video_path", videoPath);
        IntentUtils.startActivity(context, intent);
    }
}
