package com.dorsalia.module.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.dorsalia.lib.instrument.http.callback.EventCodedBeanCallback;
import com.dorsalia.module.common.view.TitleView;
import com.dorsalia.module.main.Mp4MetadataRetriever;
import com.dorsalia.module.main.R;
import com.dorsalia.module.main.ReadingMediaExtractor;
import com.dorsalia.module.main.Screens;
import com.dorsalia.module.main.TestBackend;
import com.dorsalia.module.main.TestClips;
import com.dorsalia.module.main.TestSignIn;
import com.dorsalia.module.main.activity.contribute.ContributeCoupleLivePaperPreviewActivity;
import com.dorsalia.module.main.bean.livePaper.AudioInfoBean;
import com.dorsalia.module.main.bean.work.NewPictureDetailBean;
import com.dorsalia.module.main.bean.work.UserWallpaperWorkListBean;
import com.dorsalia.module.main.manager.ContributeRequestManager;
import com.dorsalia.module.main.view.video.rangeSeekBar.RangeSeekBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The live-wallpaper upload chain: the local grid → 直接发布 on a landscape clip (or a video over a
 * minute) gets the screen's message and opens the trimmer → the part kept is cut out from its key
 * frame and cropped to 9:16 (read back) → the sound step puts a
 * minute of a song from the phone's list (or of the server's music, downloaded) under it → titled
 * and published (or, for a couple, both partners' videos, their own sound kept → preview →
 * published); the server holds the work under review.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {ReadingMediaExtractor.class, Mp4MetadataRetriever.class})
public class PushLocalLivePaperActivityTest {

    /** The phone's media store: the test's videos and songs. */
    public static class MediaStoreProvider extends ContentProvider {
        static final Map<String, Long> videos = new LinkedHashMap<>();
        static final Map<String, Long> songs = new LinkedHashMap<>();

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(projection == null ? new String[]{"_data"} : projection);
            boolean audio = uri.getPath().contains("/audio/media");
            if (!audio && !uri.getPath().contains("/video/media")) {
                return cursor;
            }
            int id = 0;
            for (Map.Entry<String, Long> video : (audio ? songs : videos).entrySet()) {
                Object[] row = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    switch (projection[i]) {
                        case MediaStore.Video.Media._ID: row[i] = ++id; break;
                        case MediaStore.Video.Media.DATA: row[i] = video.getKey(); break;
                        case MediaStore.Video.Media.SIZE: row[i] = String.valueOf(new File(video.getKey()).length()); break;
                        case MediaStore.Video.Media.DURATION: row[i] = video.getValue(); break;
                        case MediaStore.Video.Media.WIDTH: row[i] = 90; break;
                        case MediaStore.Video.Media.HEIGHT: row[i] = 160; break;
                        case MediaStore.Audio.Media.DISPLAY_NAME: row[i] = new File(video.getKey()).getName(); break;
                        case MediaStore.Audio.Media.TITLE: row[i] = new File(video.getKey()).getName().replace(".mp3", ""); break;
                        default: row[i] = null;
                    }
                }
                cursor.addRow(row);
            }
            return cursor;
        }

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    /** What the device's media framework knows of a video file: 9:16, its length and a frame. */
    private static void knownVideo(String path, long durationMs) {
        DataSource source = DataSource.toDataSource(path);
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "90");
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "160");
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(durationMs));
        Bitmap frame = Bitmap.createBitmap(90, 160, Bitmap.Config.ARGB_8888);
        ShadowMediaMetadataRetriever.addFrame(source, 0, frame);
        ShadowMediaMetadataRetriever.addFrame(source, 1, frame);
        ShadowMediaPlayer.addMediaInfo(source, new ShadowMediaPlayer.MediaInfo((int) durationMs, 0));
    }

    /** A video on the phone: in the media store, and known to the media framework. */
    private static String phoneVideo(String name, long durationMs) throws Exception {
        File video = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), name);
        Files.write(video.toPath(), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        MediaStoreProvider.videos.put(video.getPath(), durationMs);
        knownVideo(video.getPath(), durationMs);
        return video.getPath();
    }

    /** A landscape clip on the phone (160 x 96 at 5 fps, a key frame every 5 s), in the media store; its player knows its length. */
    private static String phoneClip(String name, int seconds) throws Exception {
        File video = TestClips.clip(new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), name),
                160, 96, 5, seconds * 5, 0xFFC02020, 0xFF202080);
        MediaStoreProvider.videos.put(video.getPath(), seconds * 1000L);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video.getPath()), new ShadowMediaPlayer.MediaInfo(seconds * 1000, 0));
        return video.getPath();
    }

    @Before
    public void setUp() throws Exception {
        TestBackend.start();
        TestSignIn.withNewNumber();
        MediaStoreProvider.videos.clear();
        MediaStoreProvider.songs.clear();
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
    }

    /** Picks the video showing duration in a local grid; 直接发布 puts it forward as it is. */
    private static void publishAsIs(PushLocalLivePaperActivity grid, String duration) throws Exception {
        Screens.waitFor("the phone's videos", () -> Screens.text(grid).contains(duration));
        Screens.clickItem(grid.getWindow().getDecorView(), duration);
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        Screens.find(popup, "直接发布").performClick();
    }

    /**
     * The trimmer keeps the first minute, or from where the start is dragged to (a share of the bar's width); its 下一步
     * cuts it out (a frame not 9:16 is then cropped to 9:16) and opens the sound step.
     */
    private static VideoProcessActivity trim(PushLocalLivePaperActivity grid, String source, float dragTo) throws Exception {
        VideoTrimmerActivity trimmer = Screens.next(grid, VideoTrimmerActivity.class);
        if (dragTo > 0) {
            RangeSeekBar range = (RangeSeekBar) ((ViewGroup) ((ViewGroup) trimmer.findViewById(R.id.trimmer_view)).getChildAt(0)).getChildAt(2);
            Screens.waitFor("range shown", () -> range.getWidth() > 0);
            long now = SystemClock.uptimeMillis();
            range.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 10, 0));
            range.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, range.getWidth() * dragTo, 10, 0));
        }
        Screens.find(trimmer.getWindow().getDecorView(), "下一步").performClick();
        Intent[] process = new Intent[1];
        Screens.waitFor("sound step", () -> (process[0] = shadowOf(trimmer).getNextStartedActivity()) != null);
        String trimmed = process[0].getStringExtra("dynamic_wallpaper_path");
        assertTrue(trimmed, !trimmed.equals(source) && new File(trimmed).length() > 0);
        assertEquals(source, process[0].getStringExtra("dynamic_wallpaper_old_path"));
        knownVideo(trimmed, 60000);
        return soundStep(process[0]);
    }

    private static VideoProcessActivity soundStep(Intent started) {
        // Its music player is started before it has a song: that reports an error, as on a device.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE));
        VideoProcessActivity sound = Screens.open(VideoProcessActivity.class, started);
        ShadowMediaPlayer.setCreateListener(null);
        return sound;
    }

    /** The sound step's source button opens its song list; once listed shows, the song tapped plays and its + hands it back. */
    private static AudioInfoBean pickSong(VideoProcessActivity sound, int source, Class<? extends Activity> picker, String listed, String song)
            throws Exception {
        sound.findViewById(source).performClick();
        ShadowActivity.IntentForResult started = shadowOf(sound).getNextStartedActivityForResult();
        Activity list = Screens.next(sound, picker);
        Screens.waitFor("songs listed", () -> Screens.text(list).contains(listed));
        Screens.clickItem(list.getWindow().getDecorView(), song);
        ((View) Screens.find(list.getWindow().getDecorView(), song).getParent()).findViewById(R.id.iv_add).performClick();
        Screens.waitFor("picked", list::isFinishing);
        shadowOf(sound).receiveResult(started.intent, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        return shadowOf(list).getResultIntent().getParcelableExtra("live_paper_selected_audio_path");
    }

    @Test
    public void phoneVideoIsTrimmedGivenASongAndPublishedForReview() throws Exception {
        String video = phoneClip("sea.mp4", 61);
        File song = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "海浪声.mp3");
        Files.write(song.toPath(), new byte[]{'I', 'D', '3', 4, 0, 0, 0, 0, 0, 0});
        MediaStoreProvider.songs.put(song.getPath(), 200000L);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(song.getPath()), new ShadowMediaPlayer.MediaInfo(200000, 0));
        // Nothing in the build opens the normal upload yet: started as its callers start it.
        Intent start = new Intent(RuntimeEnvironment.getApplication(), PushLocalLivePaperActivity.class)
                .putExtra("video_push_type", "video_push_normal").putExtra("video_cid", 7).putExtra("video_classification", "风景");
        PushLocalLivePaperActivity grid = Screens.open(PushLocalLivePaperActivity.class, start);
        publishAsIs(grid, "1:01");
        assertEquals(grid.getString(R.string.live_paper_push_edit_finish_push), ShadowToast.getTextOfLatestToast());

        // Its start dragged to between two key frames (one every 5 s): the cut starts at the key frame before and is
        // cropped to 9:16 (its first frame read back), the clip's colours kept.
        VideoProcessActivity sound = trim(grid, video, 0.2f);
        File trimmed = new File(sound.getIntent().getStringExtra("dynamic_wallpaper_path"));
        Bitmap first = Mp4MetadataRetriever.frame(trimmed, 0);
        Bitmap clip = Mp4MetadataRetriever.frame(new File(video), 0);
        assertEquals("54x96", first.getWidth() + "x" + first.getHeight());
        assertTrue(Screens.same(clip.getPixel(80, 10), first.getPixel(27, 10)) && Screens.same(clip.getPixel(80, 86), first.getPixel(27, 86)));

        // The sound step takes a song from the phone's list; 下一步 cuts a minute of it and puts it under the video.
        assertEquals(song.getPath(), pickSong(sound, R.id.iv_local, LocalAudioListActivity.class, "海浪声", "海浪声").getUrl());
        Screens.find(sound.getWindow().getDecorView(), "下一步").performClick();
        Intent[] titled = new Intent[1];
        Screens.waitFor("mixed", () -> (titled[0] = shadowOf(sound).getNextStartedActivity()) != null);
        String mixed = titled[0].getStringExtra("dynamic_wallpaper_path");
        assertTrue(mixed, mixed.endsWith(".mp4") && new File(mixed).length() > new File(sound.getIntent().getStringExtra("dynamic_wallpaper_path")).length());
        knownVideo(mixed, 60000);
        VideoDetailEditActivity edit = Screens.open(VideoDetailEditActivity.class, titled[0]);
        assertEquals(7, edit.getIntent().getIntExtra("video_cid", -1));
        ((EditText) edit.findViewById(R.id.et_video_title)).setText("海边日落");
        ((TitleView) edit.findViewById(R.id.titleView)).getmRightButton().performClick();
        Screens.waitFor("published", edit::isFinishing);
        assertEquals(edit.getString(R.string.widget_contribute_success), ShadowToast.getTextOfLatestToast());
        assertTrue("the chain's screens close", grid.isFinishing() && sound.isFinishing());

        // The server holds it as her live wallpaper under review, with the category picked at the start.
        NewPictureDetailBean work = myWorkUnderReview();
        assertEquals("海边日落 | 7 | 风景", work.getTitle() + " | " + work.getCid() + " | " + work.getLabel());
    }

    @Test
    public void soundStepDownloadsASongOfTheServersMusic() throws Exception {
        String video = phoneVideo("park.mp4", 8000);
        // The device's media framework reads every song as half a minute; the last one loaded is kept.
        DataSource[] loaded = new DataSource[1];
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            loaded[0] = source;
            return new ShadowMediaPlayer.MediaInfo(30000, 0);
        });
        Activity host = Screens.host();
        VideoProcessActivity.start(host, "video_push_normal", 7, "风景", video, video);
        VideoProcessActivity sound = soundStep(shadowOf(host).getNextStartedActivity());

        // 在线 lists the server's music categories and the first one's songs; the song picked is downloaded and
        // handed back, and the sound step's player loads the downloaded file.
        AudioInfoBean song = pickSong(sound, R.id.iv_net, OnLineMusicListActivity.class, "轻音乐 | 流行 | 小鹿 | 晨光", "晨光");
        assertEquals(30000, song.getDuration());
        assertTrue(song.getUrl(), new String(Files.readAllBytes(new File(song.getUrl()).toPath()), "UTF-8").endsWith("晨光"));
        assertEquals(DataSource.toDataSource(song.getUrl()), loaded[0]);
    }

    @Test
    public void soundStepWithNoSongPickedGoesOnWithTheVideo() throws Exception {
        String video = phoneVideo("lake.mp4", 8000);
        Activity host = Screens.host();
        VideoProcessActivity.start(host, "video_push_normal", 7, "风景", video, video);
        VideoProcessActivity sound = soundStep(shadowOf(host).getNextStartedActivity());

        // 本地 opens the phone's songs; back without one, 下一步 goes on with the video as it is.
        sound.findViewById(R.id.iv_local).performClick();
        ShadowActivity.IntentForResult started = shadowOf(sound).getNextStartedActivityForResult();
        shadowOf(sound).receiveResult(started.intent, Activity.RESULT_CANCELED, null);
        Screens.find(sound.getWindow().getDecorView(), "下一步").performClick();
        Intent next = shadowOf(sound).getNextStartedActivity();
        assertEquals(VideoDetailEditActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(video, next.getStringExtra("dynamic_wallpaper_path"));
    }

    @Test
    public void coupleLivePaperTakesBothVideosAndIsPublished() throws Exception {
        phoneVideo("him.mp4", 8000);
        String her = phoneVideo("her.mp4", 61000);
        // Its only starter is the sound step's couple branch, which the user reaches from this screen.
        ContributeCoupleLivePaperActivity couple = Screens.open(ContributeCoupleLivePaperActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ContributeCoupleLivePaperActivity.class));
        couple.findViewById(R.id.iv_male).performClick();
        PushLocalLivePaperActivity his = Screens.next(couple, PushLocalLivePaperActivity.class);
        publishAsIs(his, "0:08");
        assertTrue(his.isFinishing());
        assertTrue(couple.findViewById(R.id.video_view_male).isShown());

        // Her video is over a minute: trimmed, then the sound step hands it back to the couple screen.
        couple.findViewById(R.id.iv_female).performClick();
        PushLocalLivePaperActivity hers = Screens.next(couple, PushLocalLivePaperActivity.class);
        publishAsIs(hers, "1:01");
        assertEquals(hers.getString(R.string.live_paper_not_push_sixty_second_more_video), ShadowToast.getTextOfLatestToast());
        VideoProcessActivity sound = trim(hers, her, 0);
        Screens.find(sound.getWindow().getDecorView(), "下一步").performClick();
        assertEquals(ContributeCoupleLivePaperActivity.class.getName(),
                shadowOf(sound).getNextStartedActivity().getComponent().getClassName());
        assertTrue(couple.findViewById(R.id.video_view_female).isShown());

        ((EditText) couple.findViewById(R.id.et_video_title)).setText("海边的我们");
        ((EditText) couple.findViewById(R.id.input_label)).setText("情侣");
        couple.findViewById(R.id.tv_add_label).performClick();
        ((TitleView) couple.findViewById(R.id.titleView)).getmRightButton().performClick();
        Intent[] preview = new Intent[1];
        Screens.waitFor("preview", () -> (preview[0] = shadowOf(couple).getNextStartedActivity()) != null);
        ContributeCoupleLivePaperPreviewActivity pair = Screens.open(ContributeCoupleLivePaperPreviewActivity.class, preview[0]);
        assertTrue(Screens.text(pair), Screens.text(pair).contains("海边的我们(1/2)"));

        // 发布 uploads both videos; the server holds the pair as her work under review.
        ((TitleView) pair.findViewById(R.id.title_view)).getmRightButton().performClick();
        Screens.waitFor("published", pair::isFinishing);
        NewPictureDetailBean work = myWorkUnderReview();
        assertEquals("海边的我们 | 100 | 情侣", work.getTitle() + " | " + work.getCid() + " | " + work.getLabel());
    }

    private static NewPictureDetailBean myWorkUnderReview() throws InterruptedException {
        TestBackend.Events mine = new TestBackend.Events();
        ContributeRequestManager.getInstance().getPersonalLivePaperWorks(1,
                new EventCodedBeanCallback<>(UserWallpaperWorkListBean.class, mine.dispatcher, 1), 0, 9);
        return ((UserWallpaperWorkListBean) mine.await().data).getList().get(0);
    }
}
