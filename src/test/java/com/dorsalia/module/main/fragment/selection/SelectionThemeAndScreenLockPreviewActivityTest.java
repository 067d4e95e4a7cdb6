package com.dorsalia.module.main.fragment.selection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;

import com.dorsalia.module.main.Screens;
import com.dorsalia.module.main.TestBackend;
import com.dorsalia.module.main.ad.AdActionLauncher;
import com.dorsalia.module.main.manager.WallpaperConfigManager;
import com.dorsalia.module.main.service.LockService;
import com.dorsalia.module.main.ui.lockScreen.view.LockScreenActivity;
import com.dorsalia.module.main.widget.ui.view.sticker.StickerView;
import com.dorsalia.module.main.widget.ui.view.sticker.TextSticker;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Item 4 and V12: a ScreenLock{…} config link opens the preview of a server lock screen, which
 * downloads it and enables it, which starts LockService; when the screen goes off the service
 * shows the lock screen with the item's background and text; tapped again, the preview turns it off.
 */
@RunWith(RobolectricTestRunner.class)
public class SelectionThemeAndScreenLockPreviewActivityTest {

    @Before
    public void setUp() throws Exception {
        TestBackend.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Test
    public void configLinkEnablesALockScreenThatShowsWhenTheScreenGoesOff() throws Exception {
        // The config link the app opens for a lock screen: ScreenLock{the item's JSON}, here the stand-in's first.
        String list;
        try (InputStream in = new URL(System.getProperty("elf.server.url")
                + "panda/wallpaperTheme/list/v2/creative/lockscreen?start=0&end=0").openStream()) {
            list = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        String item = new JSONObject(list).getJSONObject("data").getJSONArray("list").getJSONObject(0).toString();
        Activity home = Screens.host();
        AdActionLauncher.openTarget("ScreenLock" + item, home);
        SelectionThemeAndScreenLockPreviewActivity preview = Screens.next(home, SelectionThemeAndScreenLockPreviewActivity.class);
        Screens.waitFor("downloaded", () -> Screens.text(preview).contains("应用为锁屏壁纸"));
        System.out.println("[screen lock preview] " + Screens.text(preview));

        // 应用为锁屏壁纸 asks for the lock-screen permissions; 我已开启 enables it.
        Screens.find(preview.getWindow().getDecorView(), "应用为锁屏壁纸").performClick();
        Dialog permission = ShadowDialog.getLatestDialog();
        Screens.find(permission.getWindow().getDecorView(), "我已开启").performClick();
        Screens.idle(100);
        assertTrue(Screens.text(preview).contains("点击关闭锁屏壁纸"));
        assertTrue(WallpaperConfigManager.getInstance().getConfigJson().contains("星空锁屏"));

        Application app = RuntimeEnvironment.getApplication();
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(LockService.class.getName(), service.getComponent().getClassName());
        Robolectric.buildService(LockService.class, service).create();
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        Screens.idle(100);
        Intent shown = shadowOf(app).getNextStartedActivity();
        assertEquals(LockScreenActivity.class.getName(), shown.getComponent().getClassName());
        LockScreenActivity lock = Screens.open(LockScreenActivity.class, shown);
        StickerView stickers = lock.findViewById(com.dorsalia.module.main.R.id.sticker_view);
        assertEquals("星空", ((TextSticker) stickers.getStickers().get(0)).getInputText());

        // Tapped again, the preview turns the lock screen off, which stops LockService.
        Screens.find(preview.getWindow().getDecorView(), "点击关闭锁屏壁纸").performClick();
        assertTrue(Screens.text(preview).contains("应用为锁屏壁纸"));
        assertEquals(LockService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }
}
