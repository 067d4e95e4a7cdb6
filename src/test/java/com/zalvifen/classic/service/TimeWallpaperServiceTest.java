package com.zalvifen.classic.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.dorsalia.lib.config.ConfigCenter;
import com.dorsalia.module.main.LiveWallpaperHost;
import com.dorsalia.module.main.Screens;
import com.dorsalia.module.main.TestBackend;
import com.dorsalia.module.main.service.WallpaperEngineManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;

/** Choosing an engine stores it and opens the system picker on the app's service; the engine then draws, and the app's broadcast switches engines in place. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TimeWallpaperServiceTest {

    @Before
    public void setUp() throws Exception {
        TestBackend.start();
        // A new process starts without the manager and its engines.
        WallpaperEngineManager.instance = null;
    }

    @Test
    public void chosenEngineDrawsAndTheBroadcastSwitchesIt() throws Exception {
        Activity home = Screens.host();
        LiveWallpaperHost.installPicker(home);

        // Engine 9, a single picture: the picture's path is stored, then the picker opens on the service.
        File picture = new File(home.getFilesDir(), "wallpaper.png");
        Bitmap blue = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        blue.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            blue.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ConfigCenter.getMainConfig().putString("widget_wallpaper_path", picture.getPath());
        assertFalse(WallpaperEngineManager.getInstance().activateSingleWallpaper(home));
        ShadowActivity.IntentForResult picker = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(19, picker.requestCode);
        assertEquals(TimeWallpaperService.class.getName(),
                ((ComponentName) picker.intent.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT)).getClassName());

        LiveWallpaperHost host = LiveWallpaperHost.start();
        assertEquals(Color.BLUE, host.frame().getPixel(LiveWallpaperHost.WIDTH / 2, LiveWallpaperHost.HEIGHT / 2));

        // Engine 5, the birthday countdown, chosen in the app while the wallpaper is live: a broadcast, not the picker.
        host.hide();
        ConfigCenter.getMainConfig().putString("template",
                "{\"content\":\"妈妈的生日\",\"currentColor\":\"#FF0000\",\"firstTips\":\"距离\",\"secondTips\":\"还有\",\"targetTime\":"
                        + (System.currentTimeMillis() + 10L * 24 * 3600 * 1000) + "}");
        assertTrue(WallpaperEngineManager.getInstance().activateCountdownBirthdayWallpaper(home));
        Screens.idle(100);
        assertTrue(shadowOf(home).getNextStartedActivityForResult() == null);
        host.show();
        assertTrue(host.texts.toString(), host.texts.contains("妈妈的生日"));
    }

    @Test
    public void engineChosenWhileShownDrawsAtOnce() throws Exception {
        Activity home = Screens.host();
        LiveWallpaperHost.installPicker(home);
        File picture = new File(home.getFilesDir(), "wallpaper.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ConfigCenter.getMainConfig().putString("widget_wallpaper_path", picture.getPath());
        WallpaperEngineManager.getInstance().activateSingleWallpaper(home);
        LiveWallpaperHost host = LiveWallpaperHost.start();

        // The birthday countdown is chosen while the wallpaper shows: it draws without the home screen being left.
        ConfigCenter.getMainConfig().putString("template",
                "{\"content\":\"妈妈的生日\",\"currentColor\":\"#FF0000\",\"firstTips\":\"距离\",\"secondTips\":\"还有\",\"targetTime\":"
                        + (System.currentTimeMillis() + 10L * 24 * 3600 * 1000) + "}");
        assertTrue(WallpaperEngineManager.getInstance().activateCountdownBirthdayWallpaper(home));
        Screens.idle(100);
        assertTrue(host.texts.toString(), host.texts.contains("妈妈的生日"));
    }
}
