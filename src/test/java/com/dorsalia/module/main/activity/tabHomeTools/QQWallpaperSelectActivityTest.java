package com.dorsalia.module.main.activity.tabHomeTools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.os.Process;

import com.dorsalia.module.main.R;
import com.dorsalia.module.main.TestBackend;
import com.dorsalia.module.main.Screens;
import com.dorsalia.module.main.activity.permission.CommonPermissionActivity;
import com.dorsalia.module.main.ad.AdActionLauncher;
import com.dorsalia.module.main.service.ThemeBeautyService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSettings;

import java.util.Arrays;

/** The chat-background screen asks for its permissions first, then turns the QQ background on. */
@RunWith(RobolectricTestRunner.class)
public class QQWallpaperSelectActivityTest {

    @Before
    public void setUp() throws Exception {
        TestBackend.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Test
    public void qqBackgroundNeedsThePermissionsThenTurnsOn() throws Exception {
        Activity home = Screens.host();
        AdActionLauncher.openTarget(QQWallpaperSelectActivity.class.getName(), home);
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(QQWallpaperSelectActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(started, 0).activityInfo.name);
        // The window gains focus once shown; the preview card is added then.
        QQWallpaperSelectActivity screen = Robolectric.buildActivity(QQWallpaperSelectActivity.class, started)
                .setup().windowFocusChanged(true).get();
        Screens.waitFor("preview card", () -> Screens.text(screen).contains("设置图片"));
        System.out.println("[screen chat background] " + Screens.text(screen));
        assertTrue(Screens.text(screen).contains("开启QQ聊天背景 | 开启权限"));

        // Without overlay and usage access the open button leads to the permission guide.
        screen.findViewById(R.id.llFakeBtnOpenBeautify).performClick();
        Intent guide = shadowOf(screen).getNextStartedActivity();
        assertEquals(CommonPermissionActivity.class.getName(), guide.getComponent().getClassName());
        assertEquals(Arrays.asList(4, 5), guide.getIntegerArrayListExtra("permissions"));

        ShadowSettings.setCanDrawOverlays(true);
        shadowOf((AppOpsManager) screen.getSystemService(Context.APP_OPS_SERVICE))
                .setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), screen.getPackageName(), AppOpsManager.MODE_ALLOWED);
        screen.findViewById(R.id.llFakeBtnOpenBeautify).performClick();
        Screens.waitFor("opened", () -> Screens.text(screen).contains("关闭QQ聊天背景"));
        assertEquals(ThemeBeautyService.class.getName(), shadowOf(screen).getNextStartedService().getComponent().getClassName());
    }
}
