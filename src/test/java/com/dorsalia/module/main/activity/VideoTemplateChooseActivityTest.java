package com.dorsalia.module.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.dorsalia.lib.instrument.AppDirectories;
import com.dorsalia.lib.json.JsonUtils;
import com.dorsalia.module.common.view.TitleView;
import com.dorsalia.module.main.CompletingMediaScanner;
import com.dorsalia.module.main.Mp4MetadataRetriever;
import com.dorsalia.module.main.R;
import com.dorsalia.module.main.Screens;
import com.dorsalia.module.main.TestBackend;
import com.dorsalia.module.main.ad.AdActionLauncher;
import com.dorsalia.module.main.ad.AdLocalPolicyConfig;
import com.dorsalia.module.main.ad.AdPolicyManager;
import com.dorsalia.module.main.bean.ad.AdPolicyBean;
import com.dorsalia.module.main.utils.CommonUtils;
import com.dorsalia.module.main.view.fontedit.AddWordFrame;
import com.dorsalia.module.main.view.pop.TextInputDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

/**
 * The video templates, from their config action: the one-background template takes a local video
 * (next before one is chosen gets the screen's hint), crops its frame, keeps 10 seconds, splits a
 * colour into the strips above and below it past the ad, gets a typed text, and the preview saves
 * the made video to the phone's movies.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {Mp4MetadataRetriever.class, CompletingMediaScanner.class})
public class VideoTemplateChooseActivityTest {

    private static File video;
    private static File thumbnail;

    @Test
    public void oneBackgroundTemplateIsMadeFromALocalVideoAndSaved() throws Exception {
        TestBackend.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        TestBackend.idleMainUntil(() -> !AdPolicyManager.getInstance().isUpdating());
        AdLocalPolicyConfig policy = new AdLocalPolicyConfig(RuntimeEnvironment.getApplication());
        policy.getPolicy();
        policy.savePolicy(JsonUtils.readString("{\"run\":true,\"expire_time\":3600,"
                + "\"scene\":[{\"name\":\"video_template_first_next\",\"cd\":0,\"limit\":5,\"chance\":100,\"show_time\":5,"
                + "\"ads\":[{\"source_name\":\"GDT_SDK&INTERNAL\",\"chance\":100,\"flow_chance\":[100]}]}]}", AdPolicyBean.class));
        AdPolicyManager.instance = null;
        // The phone's one video (360 x 640, 10 s) and its gallery thumbnail.
        File dcim = RuntimeEnvironment.getApplication().getExternalFilesDir("DCIM");
        video = new File(dcim, "clip.mp4");
        Files.write(video.toPath(), Mp4MetadataRetriever.mp4(360, 640, 10));
        thumbnail = new File(dcim, "clip.jpg");
        Bitmap frame = Bitmap.createBitmap(36, 64, Bitmap.Config.ARGB_8888);
        frame.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(thumbnail)) {
            frame.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        Robolectric.setupContentProvider(LocalVideos.class, MediaStore.AUTHORITY);

        Activity home = Screens.host();
        AdActionLauncher.openTarget(VideoTemplateChooseActivity.class.getName(), home);
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(VideoTemplateChooseActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(started, 0).activityInfo.name);
        VideoTemplateChooseActivity chooser = Screens.open(VideoTemplateChooseActivity.class, started);
        chooser.findViewById(R.id.iv_template_1).performClick();

        VideoTemplateFrameCropActivity crop = Screens.next(chooser, VideoTemplateFrameCropActivity.class);
        next(crop);
        assertEquals(crop.getString(R.string.video_template_video_is_null), ShadowToast.getTextOfLatestToast());
        crop.findViewById(R.id.iv_import_video_cover).performClick();
        ChooseLocalVideoForResultActivity picker = Screens.next(crop, ChooseLocalVideoForResultActivity.class);
        RecyclerView videos = picker.findViewById(R.id.rv);
        Screens.waitFor("local video listed", () -> videos.getChildCount() == 1);
        videos.getChildAt(0).performClick();
        assertTrue(picker.isFinishing());
        Screens.waitFor("cover in the crop frame", () -> crop.findViewById(R.id.ucrop).getVisibility() == View.VISIBLE);

        // The frame is cut out of the video, then 10 seconds of it are kept.
        next(crop);
        Screens.waitFor("trimmer", () -> shadowOf(crop).peekNextStartedActivity() != null);
        VideoTemplateDurationTrimmerActivity trimmer = Screens.next(crop, VideoTemplateDurationTrimmerActivity.class);
        Screens.waitFor("10 s chosen", () -> ((RadioGroup) trimmer.findViewById(R.id.rg)).getCheckedRadioButtonId() == 0);
        next(trimmer);
        Screens.waitFor("trimmed", trimmer::isFinishing);
        Screens.waitFor("video in the frame", () -> crop.findViewById(R.id.iv_video_cover).getVisibility() == View.VISIBLE);

        // One colour for the strips above and below the frame.
        crop.findViewById(R.id.wrapper_import_image_top).findViewById(R.id.iv_import_image).performClick();
        VideoTemplateBgSelectActivity background = Screens.next(crop, VideoTemplateBgSelectActivity.class);
        RecyclerView colours = background.findViewById(R.id.rv_color);
        Screens.waitFor("colours", () -> colours.getChildCount() > 2);
        colours.getChildAt(2).performClick();
        assertTrue(background.isFinishing());
        Screens.idle(100);
        next(crop);
        Screens.waitFor("text editor", () -> shadowOf(crop).peekNextStartedActivity() != null);
        // The next step's ad was shown (through the GDT stand-in) before the strips were cut.
        assertEquals("1", CommonUtils.loadStringMap("ad_see_time").get("video_template_first_next"));
        VideoTemplateFontEditActivity editor = Screens.next(crop, VideoTemplateFontEditActivity.class);

        // A double tap on the text frame opens the input; the typed text goes into the frame.
        ViewGroup area = editor.findViewById(R.id.rl_video_edit_content);
        Screens.waitFor("edit area", () -> area.getWidth() > 0);
        AddWordFrame text = null;
        for (int i = 0; i < area.getChildCount(); i++) {
            if (area.getChildAt(i) instanceof AddWordFrame) {
                text = (AddWordFrame) area.getChildAt(i);
            }
        }
        float x = (text.leftTop.x + text.rightBottom.x) / 2 + (editor.getResources().getDisplayMetrics().widthPixels - area.getWidth()) / 2f;
        float y = (text.leftTop.y + text.rightBottom.y) / 2;
        tap(text, x, y);
        tap(text, x, y);
        Screens.idle(300);
        TextInputDialog input = (TextInputDialog) editor.getSupportFragmentManager().findFragmentByTag("mTextInputDialog");
        EditText field = input.getInputEditText();
        field.setText("小鹿的夏天");
        assertEquals("小鹿的夏天", text.getLayout().getText());
        input.dismiss();
        Screens.idle(300);

        editor.findViewById(R.id.iv_preview).performClick();
        Screens.waitFor("preview", () -> shadowOf(editor).peekNextStartedActivity() != null);
        VideoTemplatePreviewActivity preview = Screens.next(editor, VideoTemplatePreviewActivity.class);
        String made = preview.getIntent().getStringExtra("key_local_video_path");
        next(preview);
        File saved = new File(AppDirectories.getVideoSaveDir(), new File(made).getName());
        Screens.waitFor("saved to the movies", () -> ShadowMediaScannerConnection.getSavedPaths().contains(saved.getPath()));
        assertTrue(saved.length() > 0);
        // Saving closes the steps behind the preview.
        assertTrue(crop.isFinishing());
    }

    private static void next(Activity screen) {
        ((TitleView) screen.findViewById(R.id.titleView)).getmRightButton().performClick();
        Screens.idle(100);
    }

    private static void tap(View view, float rawX, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, rawX, y, 0);
        view.dispatchTouchEvent(down);
        MotionEvent up = MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, rawX, y, 0);
        view.dispatchTouchEvent(up);
    }

    /** The phone's media store: the one video and its thumbnail. */
    public static class LocalVideos extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor rows = new MatrixCursor(projection);
            MatrixCursor.RowBuilder row = rows.newRow();
            boolean thumbnails = uri.getPath().contains("thumbnails");
            for (String column : projection) {
                switch (column) {
                    case MediaStore.Video.Media._ID:
                    case MediaStore.Video.Thumbnails.VIDEO_ID:
                        row.add(1);
                        break;
                    case MediaStore.Video.Media.DATA:
                        row.add(thumbnails ? thumbnail.getAbsolutePath() : video.getAbsolutePath());
                        break;
                    case MediaStore.Video.Media.TITLE:
                    case MediaStore.Video.Media.DISPLAY_NAME:
                        row.add("clip");
                        break;
                    case MediaStore.Video.Media.MIME_TYPE:
                        row.add("video/mp4");
                        break;
                    case MediaStore.Video.Media.SIZE:
                        row.add(video.length());
                        break;
                    case MediaStore.Video.Media.DURATION:
                        row.add(10000);
                        break;
                    case MediaStore.Video.Media.WIDTH:
                        row.add(360);
                        break;
                    case MediaStore.Video.Media.HEIGHT:
                        row.add(640);
                        break;
                    default:
                        row.add(null);
                }
            }
            return rows;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
