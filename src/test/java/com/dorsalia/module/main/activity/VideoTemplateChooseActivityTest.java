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
import android.graphics.RectF;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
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
import com.dorsalia.module.main.TestClips;
import com.dorsalia.module.main.ad.AdActionLauncher;
import com.dorsalia.module.main.ad.AdLocalPolicyConfig;
import com.dorsalia.module.main.ad.AdPolicyManager;
import com.dorsalia.module.main.bean.ad.AdPolicyBean;
import com.dorsalia.module.main.utils.CommonUtils;
import com.dorsalia.module.main.view.fontedit.AddWordFrame;
import com.dorsalia.module.main.view.pop.TextInputDialog;

import org.jcodec.common.io.NIOUtils;
import org.jcodec.containers.mp4.demuxer.MP4Demuxer;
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
 * The video templates, from their config action: the top-and-bottom template takes a phone video
 * (next before one is chosen gets the screen's hint; a file that isn't a video gets its failure
 * message), crops its frame, keeps 10 seconds, takes a colour above and one below it past the ad and
 * typed words in a colour, and the preview saves the made video to the phone's movies; read back,
 * it shows all of them around the clip.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {Mp4MetadataRetriever.class, CompletingMediaScanner.class}, qualifiers = "w360dp-h640dp")
public class VideoTemplateChooseActivityTest {

    private static final int CLIP_TOP = 0xFFC02020;
    private static final int CLIP_BOTTOM = 0xFF202080;
    private static File broken;
    private static File video;
    private static File thumbnail;

    @Test
    public void topAndBottomTemplateIsMadeFromAPhoneVideoAndSaved() throws Exception {
        TestBackend.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        TestBackend.idleMainUntil(() -> !AdPolicyManager.getInstance().isUpdating());
        AdLocalPolicyConfig policy = new AdLocalPolicyConfig(RuntimeEnvironment.getApplication());
        policy.getPolicy();
        policy.savePolicy(JsonUtils.readString("{\"run\":true,\"expire_time\":3600,"
                + "\"scene\":[{\"name\":\"video_template_first_next\",\"cd\":0,\"limit\":5,\"chance\":100,\"show_time\":5,"
                + "\"ads\":[{\"source_name\":\"GDT_SDK&INTERNAL\",\"chance\":100,\"flow_chance\":[100]}]}]}", AdPolicyBean.class));
        AdPolicyManager.instance = null;
        // The phone's videos: a landscape clip (320 x 180, 12 s at 10 fps), a file that isn't one, and their thumbnail.
        File dcim = RuntimeEnvironment.getApplication().getExternalFilesDir("DCIM");
        video = TestClips.clip(new File(dcim, "clip.mp4"), 320, 180, 10, 120, CLIP_TOP, CLIP_BOTTOM);
        broken = new File(dcim, "broken.mp4");
        Files.write(broken.toPath(), "not a video".getBytes());
        thumbnail = new File(dcim, "clip.jpg");
        Bitmap frame = Bitmap.createBitmap(32, 18, Bitmap.Config.ARGB_8888);
        frame.eraseColor(CLIP_TOP);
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
        chooser.findViewById(R.id.iv_template_2).performClick();

        VideoTemplateFrameCropActivity crop = Screens.next(chooser, VideoTemplateFrameCropActivity.class);
        next(crop);
        assertEquals(crop.getString(R.string.video_template_video_is_null), ShadowToast.getTextOfLatestToast());
        // The file that isn't a video: its frame can't be cut.
        pickVideo(crop, R.id.iv_import_video_cover, 0);
        next(crop);
        Screens.waitFor("edit failed", () -> crop.getString(R.string.video_template_video_edit_fail).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(null, shadowOf(crop).peekNextStartedActivity());

        // The clip's frame is cut out, then 10 seconds of it are kept.
        pickVideo(crop, R.id.iv_select_video, 1);
        next(crop);
        Screens.waitFor("trimmer", () -> shadowOf(crop).peekNextStartedActivity() != null);
        VideoTemplateDurationTrimmerActivity trimmer = Screens.next(crop, VideoTemplateDurationTrimmerActivity.class);
        Screens.waitFor("10 s chosen", () -> ((RadioGroup) trimmer.findViewById(R.id.rg)).getCheckedRadioButtonId() == 0);
        next(trimmer);
        Screens.waitFor("trimmed", trimmer::isFinishing);
        Screens.waitFor("video in the frame", () -> crop.findViewById(R.id.iv_video_cover).getVisibility() == View.VISIBLE);

        // A colour above the frame and one below it.
        int top = pickColour(crop, R.id.wrapper_import_image_top, 3);
        int bottom = pickColour(crop, R.id.wrapper_import_image_bottom, 4);
        next(crop);
        Screens.waitFor("text editor", () -> shadowOf(crop).peekNextStartedActivity() != null);
        // The next step's ad was shown (through the GDT stand-in) before the editor opened.
        assertEquals("1", CommonUtils.loadStringMap("ad_see_time").get("video_template_first_next"));
        VideoTemplateFontEditActivity editor = Screens.next(crop, VideoTemplateFontEditActivity.class);

        // A double tap on the text frame opens the input; the typed words go into the frame, coloured from 颜色.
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
        input.getInputEditText().setText("小鹿的夏天");
        assertEquals("小鹿的夏天", text.getLayout().getText());
        input.dismiss();
        Screens.idle(300);
        editor.findViewById(R.id.iv_color).performClick();
        RecyclerView wordColours = editor.findViewById(R.id.rv_color);
        Screens.waitFor("word colours", () -> wordColours.getChildCount() > 5);
        wordColours.getChildAt(5).performClick();
        int words = Color.parseColor(editor.getResources().getStringArray(R.array.video_font_edit_color_list)[5]);
        RectF drawn = new RectF(text.leftTop.x, text.leftTop.y, text.rightBottom.x, text.rightBottom.y);
        float scale = area.getWidth();

        editor.findViewById(R.id.iv_preview).performClick();
        Screens.waitFor("preview", () -> shadowOf(editor).peekNextStartedActivity() != null);
        VideoTemplatePreviewActivity preview = Screens.next(editor, VideoTemplatePreviewActivity.class);
        String made = preview.getIntent().getStringExtra("key_local_video_path");
        next(preview);
        File saved = new File(AppDirectories.getVideoSaveDir(), new File(made).getName());
        Screens.waitFor("saved to the movies", () -> ShadowMediaScannerConnection.getSavedPaths().contains(saved.getPath()));
        // Saving closes the steps behind the preview.
        assertTrue(crop.isFinishing());

        // Read back: the 9:16 canvas at the frame's width, 10 s at the clip's 10 fps; its bands, words and window.
        MP4Demuxer demuxer = MP4Demuxer.createMP4Demuxer(NIOUtils.readableChannel(saved));
        assertEquals(100, demuxer.getVideoTrack().getMeta().getTotalFrames());
        Bitmap shown = Mp4MetadataRetriever.frame(saved, 5);
        assertEquals("304x540", shown.getWidth() + "x" + shown.getHeight());
        int w = shown.getWidth();
        int h = shown.getHeight();
        Bitmap clip = Mp4MetadataRetriever.frame(video, 0);
        assertTrue("bands", Screens.same(top, shown.getPixel(w / 10, h / 12)) && Screens.same(bottom, shown.getPixel(w / 10, h * 11 / 12)));
        assertTrue("the clip in the window", Screens.same(clip.getPixel(10, 10), shown.getPixel(w / 10, h * 5 / 12))
                && Screens.same(clip.getPixel(10, 170), shown.getPixel(w / 10, h * 7 / 12)));
        int wordPixels = 0;
        for (int py = (int) (drawn.top * w / scale); py < drawn.bottom * w / scale; py++) {
            for (int px = (int) (drawn.left * w / scale); px < Math.min(w, drawn.right * w / scale); px++) {
                wordPixels += Screens.same(words, shown.getPixel(px, py)) ? 1 : 0;
            }
        }
        assertTrue("words drawn: " + wordPixels, wordPixels > 20);
    }

    /** Taps the picker on the crop screen, then the listed video at index. */
    private static void pickVideo(VideoTemplateFrameCropActivity crop, int picker, int index) throws InterruptedException {
        crop.findViewById(picker).performClick();
        ChooseLocalVideoForResultActivity list = Screens.next(crop, ChooseLocalVideoForResultActivity.class);
        RecyclerView videos = list.findViewById(R.id.rv);
        Screens.waitFor("local videos listed", () -> videos.getChildCount() == 2);
        videos.getChildAt(index).performClick();
        assertTrue(list.isFinishing());
        Screens.waitFor("cover in the crop frame", () -> crop.findViewById(R.id.ucrop).getVisibility() == View.VISIBLE);
    }

    /** Taps the strip's import button and the colour at index; answers that colour. */
    private static int pickColour(VideoTemplateFrameCropActivity crop, int strip, int index) throws InterruptedException {
        crop.findViewById(strip).findViewById(R.id.iv_import_image).performClick();
        VideoTemplateBgSelectActivity background = Screens.next(crop, VideoTemplateBgSelectActivity.class);
        RecyclerView colours = background.findViewById(R.id.rv_color);
        Screens.waitFor("colours", () -> colours.getChildCount() > index);
        colours.getChildAt(index).performClick();
        assertTrue(background.isFinishing());
        Screens.idle(100);
        return Color.parseColor(background.getResources().getStringArray(R.array.video_template_bg_color_list)[index]);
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

    /** The phone's media store: its two videos and their thumbnail. */
    public static class LocalVideos extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor rows = new MatrixCursor(projection);
            boolean thumbnails = uri.getPath().contains("thumbnails");
            for (File file : thumbnails ? new File[]{thumbnail} : new File[]{broken, video}) {
                MatrixCursor.RowBuilder row = rows.newRow();
                for (String column : projection) {
                    switch (column) {
                        case MediaStore.Video.Media._ID:
                        case MediaStore.Video.Thumbnails.VIDEO_ID:
                            row.add(rows.getCount());
                            break;
                        case MediaStore.Video.Media.DATA:
                            row.add(file.getAbsolutePath());
                            break;
                        case MediaStore.Video.Media.TITLE:
                        case MediaStore.Video.Media.DISPLAY_NAME:
                            row.add(file.getName());
                            break;
                        case MediaStore.Video.Media.MIME_TYPE:
                            row.add("video/mp4");
                            break;
                        case MediaStore.Video.Media.SIZE:
                            row.add(file.length());
                            break;
                        case MediaStore.Video.Media.DURATION:
                            row.add(12000);
                            break;
                        case MediaStore.Video.Media.WIDTH:
                            row.add(320);
                            break;
                        case MediaStore.Video.Media.HEIGHT:
                            row.add(180);
                            break;
                        default:
                            row.add(null);
                    }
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
