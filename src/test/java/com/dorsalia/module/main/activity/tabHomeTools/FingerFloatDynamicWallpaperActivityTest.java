package com.dorsalia.module.main.activity.tabHomeTools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.view.MotionEvent;
import android.widget.TextView;

import com.dorsalia.lib.config.ConfigCenter;
import com.dorsalia.module.main.LiveWallpaperHost;
import com.dorsalia.module.main.R;
import com.dorsalia.module.main.Screens;
import com.dorsalia.module.main.TestBackend;
import com.dorsalia.module.main.ad.AdActionLauncher;
import com.dorsalia.module.main.service.WallpaperEngineManager;
import com.dorsalia.module.main.view.pop.TextInputDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** The finger-effect maker asks for text when it is cleared, and turns typed text into the live wallpaper's effect, drawn where the screen is touched. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FingerFloatDynamicWallpaperActivityTest {

    @Before
    public void setUp() throws Exception {
        TestBackend.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        WallpaperEngineManager.instance = null;
    }

    @Test
    public void typedTextBecomesTheTouchEffectOfTheLiveWallpaper() throws Exception {
        Activity home = Screens.host();
        LiveWallpaperHost.installPicker(home);
        AdActionLauncher.openTarget(FingerFloatDynamicWallpaperActivity.class.getName(), home);
        Intent started = shadowOf(home).getNextStartedActivity();
        ActivityController<FingerFloatDynamicWallpaperActivity> controller =
                Robolectric.buildActivity(FingerFloatDynamicWallpaperActivity.class, started).setup();
        FingerFloatDynamicWallpaperActivity screen = controller.get();
        Screens.idle(500);

        // 用文字制作, then type the text.
        screen.findViewById(R.id.btn_make_from_text).performClick();
        screen.findViewById(R.id.ll_make_text).performClick();
        Screens.idle(100);
        TextInputDialog input = (TextInputDialog) screen.getSupportFragmentManager().findFragmentByTag("textInputDialog");
        input.getInputEditText().setText("Hello");
        input.getInputEditText().setText("");
        Screens.idle(2500);
        // Cleared (shown as a blank), ✓ asks for the text and sets nothing.
        screen.findViewById(R.id.iv_consume).performClick();
        assertEquals("请输入你想要展示的文字", ShadowToast.getTextOfLatestToast());
        Screens.idle(500);
        for (ShadowActivity.IntentForResult next; (next = shadowOf(screen).getNextStartedActivityForResult()) != null; ) {
            assertNotEquals("no live-wallpaper picker", 19, next.requestCode);
        }
        assertEquals(0, ConfigCenter.getMainConfig().getInt("engine_type", 0));

        input.getInputEditText().setText("Hello");
        Screens.idle(2500);
        assertEquals("Hello", ((TextView) screen.findViewById(R.id.tv_text)).getText().toString());

        // Save: the effect is stored for engine 7 and the system picker opens on the app's service.
        screen.findViewById(R.id.iv_consume).performClick();
        ShadowActivity.IntentForResult picker = LiveWallpaperHost.awaitPicker(screen);
        assertEquals("com.zalvifen.classic.service.TimeWallpaperService",
                ((ComponentName) picker.intent.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT)).getClassName());
        assertEquals(7, ConfigCenter.getMainConfig().getInt("engine_type", 0));
        assertTrue(ConfigCenter.getMainConfig().getString("key_finger_wallpaper", "").contains("Hello"));

        // The user sets it in the picker and comes back to the maker.
        LiveWallpaperHost host = LiveWallpaperHost.start();
        controller.pause().resume();
        Screens.idle(100);

        // Until touched the wallpaper shows the background only; a touch sends the text out from there.
        Screens.waitFor("background drawn", () -> host.posts > 0);
        assertFalse(host.hasDarkPixel());
        host.touch(MotionEvent.ACTION_DOWN, 100, 200);
        Screens.waitFor("text drawn where touched", host::hasDarkPixel);
        host.touch(MotionEvent.ACTION_UP, 100, 200);
        host.hide();
    }
}
