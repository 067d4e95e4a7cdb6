package com.dorsalia.module.main.widget.ui.activity.previewwidget;

import static com.dorsalia.module.main.Screens.find;
import static com.dorsalia.module.main.Screens.host;
import static com.dorsalia.module.main.Screens.next;
import static com.dorsalia.module.main.widget.WidgetScreens.openTab;
import static com.dorsalia.module.main.Screens.text;
import static com.dorsalia.module.main.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.location.LocationManager;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dorsalia.lib.instrument.AppDirectories;
import com.dorsalia.module.main.R;
import com.dorsalia.module.main.TestBackend;
import com.dorsalia.module.main.TestSignIn;
import com.dorsalia.module.main.bean.customwallpaper.PlugLocation;
import com.dorsalia.module.main.bean.diywidget.CustomWidgetConfig;
import com.dorsalia.module.main.manager.DIYWidgetDownloadHelper;
import com.dorsalia.module.main.widget.data.bean.TextPlugBean;
import com.dorsalia.module.main.widget.ui.activity.LocalPluginRepositoryActivity;
import com.dorsalia.module.main.widget.ui.activity.WidgetVideoMixActivity;

import org.jcodec.api.FrameGrab;
import org.jcodec.common.Codec;
import org.jcodec.common.DemuxerTrackMeta;
import org.jcodec.common.io.NIOUtils;
import org.jcodec.common.model.ColorSpace;
import org.jcodec.common.model.Picture;
import org.jcodec.containers.mp4.demuxer.MP4Demuxer;
import org.jcodec.scale.ColorUtil;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

/** A tap on a Featured work opens its preview with the server's detail and a signed-in user likes it; a local work is applied, its 导出 menu opens the contribution form, and 视频 saves the widget's H.264 video. */
@RunWith(RobolectricTestRunner.class)
public class DiyWidgetPreviewActivityV3Test {

    @Before
    public void setUp() throws Exception {
        TestBackend.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Test
    public void featuredWorkShowsDetailAndTakesALike() throws Exception {
        Fragment featured = openTab(1);
        waitFor("featured works", () -> text(featured.getView()).contains("纪念日"));
        View item = find(featured.getView(), "纪念日");
        while (!(item.getParent() instanceof RecyclerView)) {
            item = (View) item.getParent();
        }
        item.performClick();
        DiyWidgetPreviewActivityV3 preview = next(featured.requireActivity(), DiyWidgetPreviewActivityV3.class);
        View root = preview.getWindow().getDecorView();
        // The author card of work 5, by 青柠.
        waitFor("author card", () -> text(root).contains("@青柠 | 10002") && text(root).contains("纪念日"));
        TextView likes = preview.findViewById(R.id.tv_love_num);
        assertEquals("0", likes.getText().toString());

        TestSignIn.withPassword("13800000001", "demo1234");
        preview.findViewById(R.id.iv_love).performClick();
        waitFor("like counted", () -> "1".contentEquals(likes.getText()));
        assertEquals("点赞成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void localWorkIsAppliedToTheDesktop() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager location = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(location).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        CustomWidgetConfig mine = new CustomWidgetConfig();
        mine.setId(7003);
        mine.setBaseOnWidthPx(600);
        mine.setBaseOnHeightPx(300);
        // Two parts: red text on the left, blue on the right.
        mine.setTextPlugList(Arrays.asList(part("1", "#FFFF0000", 150), part("2", "#FF0000FF", 450)));
        // Saved by an editor, as a local work is: with its cover and its grey background.
        File cover = new File(AppDirectories.getHomeDir(), "Widget/7003/cover.png");
        File background = new File(cover.getParentFile(), "background.png");
        cover.getParentFile().mkdirs();
        for (File picture : new File[] {cover, background}) {
            try (FileOutputStream out = new FileOutputStream(picture)) {
                Bitmap bitmap = Bitmap.createBitmap(6, 6, Bitmap.Config.ARGB_8888);
                bitmap.eraseColor(Color.GRAY);
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        mine.setCoverUrl(cover.getAbsolutePath());
        mine.setPreviewPath(background.getAbsolutePath());
        DIYWidgetDownloadHelper.Companion.saveConfigQuick(mine);

        LocalPluginRepositoryActivity local = Robolectric.buildActivity(LocalPluginRepositoryActivity.class).setup().get();
        RecyclerView grid = local.findViewById(R.id.recyclerView);
        waitFor("local widget listed", () -> grid.findViewHolderForAdapterPosition(2) != null);
        grid.findViewHolderForAdapterPosition(2).itemView.performClick();
        DiyWidgetPreviewActivityV3 preview = next(local, DiyWidgetPreviewActivityV3.class);
        TextView apply = preview.findViewById(R.id.tvApply);
        waitFor("apply offered", () -> apply.isShown() && "应用到桌面".contentEquals(apply.getText()));

        apply.performClick();
        waitFor("applied", () -> "已应用".contentEquals(apply.getText()));

        // 导出 offers 投稿 and 视频; a signed-in user's 投稿 opens the contribution form.
        TestSignIn.withPassword("13800000001", "demo1234");
        find(preview.getWindow().getDecorView(), "导出").performClick();
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals("投稿 | 视频 | ", text(menu));
        ((View) find(menu, "投稿").getParent()).performClick();
        PopupWindow form = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(form.isShowing() && form.getContentView().findViewById(R.id.et_title).isShown());

        // 视频: one picture with no part, one more part on each next, the whole widget once more; then the video.
        find(preview.getWindow().getDecorView(), "导出").performClick();
        menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((View) find(menu, "视频").getParent()).performClick();
        WidgetVideoMixActivity mix = next(preview, WidgetVideoMixActivity.class);
        TextView status = mix.findViewById(R.id.tv_status);
        File video = new File(AppDirectories.getPicturesDir(), "widget_video_7003.mp4");
        waitFor("video saved", 60, () -> ("视频已保存到\n" + video).contentEquals(status.getText()));
        File[] frames = new File(AppDirectories.getExternalFilesDir(), "widget_frame").listFiles();
        assertEquals(4, frames.length);
        Bitmap captured = BitmapFactory.decodeFile(frames[0].getPath());
        DemuxerTrackMeta meta = MP4Demuxer.createMP4Demuxer(NIOUtils.readableChannel(video)).getVideoTrack().getMeta();
        assertEquals(Codec.H264, meta.getCodec());
        assertEquals(frames.length, meta.getTotalFrames());
        assertEquals(captured.getWidth() & ~1, meta.getVideoCodecMeta().getSize().getWidth());
        assertEquals(captured.getHeight() & ~1, meta.getVideoCodecMeta().getSize().getHeight());
        assertEquals("[0, 0]", Arrays.toString(partPixels(FrameGrab.getFrameFromFile(video, 0))));
        int[] last = partPixels(FrameGrab.getFrameFromFile(video, frames.length - 1));
        assertTrue(Arrays.toString(last), last[0] > 50 && last[1] > 50);
    }

    @Test
    public void framesThatFailToSaveShowTheFailure() throws Exception {
        CustomWidgetConfig mine = new CustomWidgetConfig();
        mine.setId(7004);
        mine.setPreviewPath("background.png");
        mine.setTextPlugList(Arrays.asList(part("1", "#FFFF0000", 150), part("2", "#FF0000FF", 450)));
        Activity host = host();
        WidgetVideoMixActivity.start(host, mine);
        ActivityController<WidgetVideoMixActivity> mix = Robolectric.buildActivity(
                WidgetVideoMixActivity.class, shadowOf(host).getNextStartedActivity()).create();
        // The first frame's file name is taken by a folder, so its picture cannot be saved.
        new File(AppDirectories.getExternalFilesDir(), "widget_frame/frame01.png").mkdirs();
        mix.start().resume().visible();
        TextView status = mix.get().findViewById(R.id.tv_status);
        waitFor("failure shown", () -> "合成视频失败\nmsg:图片保存失败".contentEquals(status.getText()));
    }

    private static TextPlugBean part(String id, String color, int x) {
        TextPlugBean text = new TextPlugBean();
        text.setId(id);
        text.setText("AB");
        text.setColor(color);
        text.setScale(24);
        text.setWidth(240);
        text.setHeight(120);
        text.setLocation(new PlugLocation(x, 150));
        return text;
    }

    /** How many pixels of the frame are clearly red and how many clearly blue. */
    private static int[] partPixels(Picture frame) {
        Picture rgb = Picture.create(frame.getWidth(), frame.getHeight(), ColorSpace.RGB);
        ColorUtil.getTransform(frame.getColor(), ColorSpace.RGB).transform(frame, rgb);
        byte[] data = rgb.getPlaneData(0);
        int[] counts = new int[2];
        for (int i = 0; i < data.length; i += 3) {
            int r = data[i];
            int g = data[i + 1];
            int b = data[i + 2];
            counts[0] += r - Math.max(g, b) > 100 ? 1 : 0;
            counts[1] += b - Math.max(r, g) > 100 ? 1 : 0;
        }
        return counts;
    }
}
