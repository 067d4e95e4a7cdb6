package com.dorsalia.module.main.activity.tabHomeTools.videoDynamicWallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.SurfaceView;
import android.view.View;

import com.dorsalia.lib.config.ConfigCenter;
import com.dorsalia.lib.json.JsonUtils;
import com.dorsalia.module.main.R;
import com.dorsalia.module.main.Screens;
import com.dorsalia.module.main.TestBackend;
import com.dorsalia.module.main.TestSignIn;
import com.dorsalia.module.main.ad.AdActionLauncher;
import com.dorsalia.module.main.bean.livePaper.DynamicWallpaperConfigBean;
import com.dorsalia.module.main.service.RefreshableWallpaperEngine;
import com.dorsalia.module.main.service.VideoWallpaperEngine;
import com.dorsalia.module.main.service.WallpaperEngineManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicReference;

/** The video wallpaper list opens a video; praise and collect reach the server; setting it makes engine 3 play its file. */
@RunWith(RobolectricTestRunner.class)
public class VideoDynamicWallpaperListActivityTest {

    @Before
    public void setUp() throws Exception {
        TestBackend.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        TestSignIn.withNewNumber();
    }

    @Test
    public void listedVideoIsPraisedCollectedAndSetForEngineThree() throws Exception {
        Activity home = Screens.host();
        AdActionLauncher.openTarget(VideoDynamicWallpaperListActivity.class.getName(), home);
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(VideoDynamicWallpaperListActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(started, 0).activityInfo.name);
        VideoDynamicWallpaperListActivity list = Screens.open(VideoDynamicWallpaperListActivity.class, started);
        Screens.waitFor("newest videos", () -> Screens.text(list).contains("樱花飘落"));
        System.out.println("[screen video wallpapers] " + Screens.text(list));

        Screens.clickItem(list.getWindow().getDecorView(), "海浪");
        VideoDynamicWallpaperDetailActivity detail = Screens.next(list, VideoDynamicWallpaperDetailActivity.class);
        Screens.waitFor("detail", () -> Screens.text(detail).contains("海浪 | 赞 0 | 踩 0 | 收藏 0 | 设为壁纸"));
        Screens.find(detail.getWindow().getDecorView(), "赞 0").performClick();
        Screens.waitFor("praised", () -> Screens.text(detail).contains("已赞 1"));
        Screens.find(detail.getWindow().getDecorView(), "收藏 0").performClick();
        Screens.waitFor("collected", () -> Screens.text(detail).contains("已收藏 1"));
        System.out.println("[screen video wallpaper detail] " + Screens.text(detail));

        // The app's wallpaper is not live yet: setting stores the video for engine 3 and opens the system picker.
        ComponentName livePicker = new ComponentName("com.android.wallpaper.livepicker", "com.android.wallpaper.livepicker.LiveWallpaperChange");
        IntentFilter change = new IntentFilter(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
        change.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(detail.getPackageManager()).addActivityIfNotPresent(livePicker);
        shadowOf(detail.getPackageManager()).addIntentFilterForActivity(livePicker, change);
        Screens.find(detail.getWindow().getDecorView(), "设为壁纸").performClick();
        Screens.find(detail.getWindow().getDecorView(), "静音设置").performClick();
        // The starts recorded before (the list opening this screen) are passed over.
        Screens.waitFor("picker", () -> {
            ShadowActivity.IntentForResult next = shadowOf(detail).peekNextStartedActivityForResult();
            return next != null && (next.requestCode == 19 || shadowOf(detail).getNextStartedActivityForResult() == null);
        });
        ShadowActivity.IntentForResult picker = shadowOf(detail).getNextStartedActivityForResult();
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, picker.intent.getAction());
        assertEquals(3, ConfigCenter.getMainConfig().getInt("engine_type", 0));
        DynamicWallpaperConfigBean config = JsonUtils.readString(
                ConfigCenter.getMainConfig().getString("dynamic_wallpaper_config", null), DynamicWallpaperConfigBean.class);
        assertTrue(config.isMute());
        assertTrue(new String(Files.readAllBytes(new File(config.getVideoPath()).toPath()), "UTF-8").endsWith("海浪"));

        // Engine 3 plays the downloaded file once the wallpaper shows.
        AtomicReference<ShadowMediaPlayer> player = new AtomicReference<>();
        ShadowMediaPlayer.setCreateListener((mediaPlayer, shadow) -> player.set(shadow));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(config.getVideoPath()), new ShadowMediaPlayer.MediaInfo(1000, 0));
        RefreshableWallpaperEngine engine = WallpaperEngineManager.getInstance().getCurrentEngine(detail);
        assertTrue(engine instanceof VideoWallpaperEngine);
        engine.onSurfaceCreated(new SurfaceView(detail).getHolder());
        engine.onVisibilityChanged(true);
        assertEquals(DataSource.toDataSource(config.getVideoPath()), player.get().getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, player.get().getState());

        // The list's settings turn the sound of the set video on.
        list.findViewById(R.id.iv_set).performClick();
        VideoDynamicWallpaperSetActivity settings = Screens.next(list, VideoDynamicWallpaperSetActivity.class);
        assertTrue(Screens.text(settings).contains("已关闭"));
        settings.<View>findViewById(R.id.toggle_btn).performClick();
        assertTrue(Screens.text(settings).contains("已开启"));
        assertFalse(JsonUtils.readString(ConfigCenter.getMainConfig().getString("dynamic_wallpaper_config", null),
                DynamicWallpaperConfigBean.class).isMute());
    }
}
