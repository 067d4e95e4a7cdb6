package com.dorsalia.module.main.activity.tabHomeTools.diyDynamicWallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.dorsalia.lib.instrument.AppDirectories;
import com.dorsalia.module.main.LiveWallpaperHost;
import com.dorsalia.module.main.R;
import com.dorsalia.module.main.TestBackend;
import com.dorsalia.module.main.Screens;
import com.dorsalia.module.main.ad.AdActionLauncher;
import com.dorsalia.module.main.fragment.CreativeWallPaperPreviewActivity;
import com.dorsalia.module.main.widget.ui.view.sticker.StickerView;
import com.dorsalia.lib.config.ConfigCenter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;

/**
 * A config link opens 动态主题, which lists the server's creative themes; a theme's preview downloads it and shows
 * its layers, and sets it as the live wallpaper, whose engine draws them.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DiyDynamicWallPaperActivityTest {

    @Before
    public void setUp() throws Exception {
        TestBackend.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Test
    public void configLinkListsThemesWhosePreviewSetsTheLiveWallpaper() throws Exception {
        Activity home = Screens.host();
        AdActionLauncher.openTarget("com.dorsalia.module.main.activity.DynamicWallPaperActivity", home);
        Intent started = shadowOf(home).getNextStartedActivity();
        assertNotNull(started);
        assertEquals("com.dorsalia.module.main.activity.DynamicWallPaperActivity", started.getAction());

        DiyDynamicWallPaperActivity screen = Screens.open(DiyDynamicWallPaperActivity.class, started);
        Screens.waitFor("creative themes", () -> Screens.text(screen).contains("流光"));
        System.out.println("[screen creative themes] " + Screens.text(screen));
        assertTrue(Screens.text(screen).contains("动态主题"));

        Screens.clickItem(screen.getWindow().getDecorView(), "流光");
        Screens.waitFor("preview", () -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent preview = shadowOf(screen).getNextStartedActivity();
        assertEquals(CreativeWallPaperPreviewActivity.class.getName(), preview.getComponent().getClassName());
        CreativeWallPaperPreviewActivity shown = Screens.open(CreativeWallPaperPreviewActivity.class, preview);
        System.out.println("[screen creative theme preview] " + Screens.text(shown));
        assertTrue(Screens.text(shown).contains("编辑 | 设置为壁纸"));

        // The theme downloads; the preview shows its background, its picture layer and its text layer.
        StickerView layers = shown.findViewById(R.id.stickerView);
        Screens.waitFor("theme layers", () -> layers.getStickerCount() == 2);
        File theme = new File(AppDirectories.getHomeDir(), ".featuredDIYWallpaper/1");
        int background = centre(BitmapFactory.decodeFile(new File(theme, "bg.png").getPath()));
        int layer = centre(BitmapFactory.decodeFile(new File(theme, "layer.png").getPath()));
        ImageView bg = shown.findViewById(R.id.imgBg);
        Screens.waitFor("theme background", () -> Screens.same(background, Screens.centre(bg.getDrawable())));

        // 设置为壁纸 saves the theme for the DIY engine and opens the system's live-wallpaper picker on the app's service.
        ComponentName livePicker = new ComponentName("com.android.wallpaper.livepicker", "com.android.wallpaper.livepicker.LiveWallpaperChange");
        IntentFilter change = new IntentFilter(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
        change.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(shown.getPackageManager()).addActivityIfNotPresent(livePicker);
        shadowOf(shown.getPackageManager()).addIntentFilterForActivity(livePicker, change);
        Screens.find(shown.getWindow().getDecorView(), "设置为壁纸").performClick();
        Screens.waitFor("picker", () -> shadowOf(shown).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult picker = shadowOf(shown).getNextStartedActivityForResult();
        assertEquals(19, picker.requestCode);
        assertEquals("com.zalvifen.classic.service.TimeWallpaperService",
                ((ComponentName) picker.intent.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT)).getClassName());
        assertEquals(6, ConfigCenter.getMainConfig().getInt("engine_type", 0));

        // The DIY engine draws the theme: its background and its picture layer.
        LiveWallpaperHost host = LiveWallpaperHost.start();
        Screens.waitFor("drawn theme", () -> host.hasColor(background) && host.hasColor(layer));
    }

    private static int centre(Bitmap bitmap) {
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }
}
