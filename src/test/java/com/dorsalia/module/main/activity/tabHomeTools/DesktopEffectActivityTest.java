package com.dorsalia.module.main.activity.tabHomeTools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.net.Uri;

import com.dorsalia.lib.config.ConfigCenter;
import com.dorsalia.lib.instrument.event.Event;
import com.dorsalia.lib.json.JsonUtils;
import com.dorsalia.module.main.LiveWallpaperHost;
import com.dorsalia.module.main.R;
import com.dorsalia.module.main.Screens;
import com.dorsalia.module.main.TestBackend;
import com.dorsalia.module.main.ad.AdActionLauncher;
import com.dorsalia.module.main.bean.DesktopEffectBean;
import com.dorsalia.module.main.service.WallpaperEngineManager;
import com.dorsalia.module.main.takephoto.activities.AlbumSelectActivity;
import com.dorsalia.module.main.takephoto.app.TakePhotoManager;
import com.dorsalia.module.main.takephoto.model.Image;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;

/** The desktop effect saves the chosen stencil with the user's background picture for engine 8, which draws her picture. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DesktopEffectActivityTest {
    private static final int SKY = Color.rgb(20, 160, 220);

    @Before
    public void setUp() throws Exception {
        TestBackend.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        WallpaperEngineManager.instance = null;
    }

    @Test
    public void chosenStencilFallsOverTheLiveWallpaper() throws Exception {
        Activity home = Screens.host();
        LiveWallpaperHost.installPicker(home);
        AdActionLauncher.openTarget(DesktopEffectActivity.class.getName(), home);
        DesktopEffectActivity screen = Screens.open(DesktopEffectActivity.class, shadowOf(home).getNextStartedActivity());
        Screens.idle(500);

        // 制作: the user picks a background picture of her own (screen-shaped, so no crop) and the 爱心 stencil.
        screen.findViewById(R.id.btn_make).performClick();
        screen.findViewById(R.id.iv_change_bg_btn).performClick();
        assertEquals(AlbumSelectActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        Point size = new Point();
        screen.getWindowManager().getDefaultDisplay().getRealSize(size);
        Bitmap mine = Bitmap.createBitmap(size.x / 4, size.y / 4, Bitmap.Config.ARGB_8888);
        mine.eraseColor(SKY);
        File png = new File(screen.getCacheDir(), "my_background.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            mine.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Event picked = Event.obtain(23);
        picked.arg1 = 6;
        picked.data = Collections.singletonList(new Image("1", png.getName(), Uri.fromFile(png), true));
        TakePhotoManager.getEventBus().post(picked);
        Screens.idle(100);
        Screens.clickItem(screen.getWindow().getDecorView(), "爱心");
        screen.findViewById(R.id.iv_consume).performClick();

        ShadowActivity.IntentForResult picker = LiveWallpaperHost.awaitPicker(screen);
        assertEquals("com.zalvifen.classic.service.TimeWallpaperService",
                ((ComponentName) picker.intent.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT)).getClassName());
        assertEquals(8, ConfigCenter.getMainConfig().getInt("engine_type", 0));
        DesktopEffectBean saved = JsonUtils.readString(ConfigCenter.getMainConfig().getString("key_desktop_effect_wallpaper", null), DesktopEffectBean.class);
        assertEquals("love", saved.getStencilImgTag());

        LiveWallpaperHost host = LiveWallpaperHost.start();
        Screens.waitFor("her background on the live wallpaper", () -> host.hasColor(SKY));
        host.hide();
    }
}
