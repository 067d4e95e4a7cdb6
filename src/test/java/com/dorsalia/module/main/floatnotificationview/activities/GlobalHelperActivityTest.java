package com.dorsalia.module.main.floatnotificationview.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.TextView;

import com.dorsalia.module.main.R;
import com.dorsalia.module.main.TestBackend;
import com.dorsalia.module.main.Screens;
import com.dorsalia.module.main.ad.AdActionLauncher;
import com.dorsalia.module.main.floatnotificationview.whitelist.helper.WhiteListhelper;
import com.dorsalia.module.main.helper.NotificationConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;

/** The config links open the bubble-notification and unlock-report settings. */
@RunWith(RobolectricTestRunner.class)
public class GlobalHelperActivityTest {

    @Before
    public void setUp() throws Exception {
        TestBackend.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private static GlobalHelperActivity open(String link) {
        Activity home = Screens.host();
        AdActionLauncher.openTarget(link, home);
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(GlobalHelperActivity.class.getName(), started.getComponent().getClassName());
        return Screens.open(GlobalHelperActivity.class, started);
    }

    @Test
    public void bubbleNotificationsPreviewASampleAndTakeAnAppIntoTheWhiteList() throws Exception {
        GlobalHelperActivity screen = open("com.zalvifen.classic.activity.NotificationControlActivity");
        System.out.println("[screen bubble notifications] " + Screens.text(screen));
        assertTrue(Screens.text(screen).startsWith("气泡通知 | "));
        assertTrue(Screens.text(screen).contains("一键开启"));

        Screens.find(screen.getWindow().getDecorView(), "预览").performClick();
        Screens.waitFor("sample bubble", () -> Screens.text(screen).contains("张三 | "));
        assertTrue(Screens.text(screen).contains("今天晚上出去吃啥？"));

        // 白名单 lists the installed user apps; tapping one adds it to the white list.
        PackageInfo chat = new PackageInfo();
        chat.packageName = "com.example.chat";
        chat.applicationInfo = new ApplicationInfo();
        chat.applicationInfo.packageName = chat.packageName;
        chat.applicationInfo.nonLocalizedLabel = "聊天";
        shadowOf(screen.getPackageManager()).installPackage(chat);
        ((View) Screens.find(screen.getWindow().getDecorView(), "白名单").getParent()).performClick();
        Intent whiteList = shadowOf(screen).getNextStartedActivity();
        SelectWhiteListActivity apps = Screens.open(SelectWhiteListActivity.class, whiteList);
        Screens.waitFor("apps", () -> Screens.text(apps).contains("聊天 | com.example.chat"));
        Screens.clickItem(apps.getWindow().getDecorView(), "聊天");
        assertTrue(WhiteListhelper.getWhiteList(apps).contains("com.example.chat"));
    }

    @Test
    public void bubbleNotificationsWithOnlyTheOverlayPermissionStillAskForNotificationAccess() throws Exception {
        GlobalHelperActivity screen = open("com.zalvifen.classic.activity.NotificationControlActivity");
        ShadowSettings.setCanDrawOverlays(true);
        Screens.find(screen.getWindow().getDecorView(), "一键开启").performClick();
        Dialog permissions = ShadowDialog.getLatestDialog();
        permissions.onWindowFocusChanged(true);
        TextView overlay = permissions.findViewById(R.id.tv_request_float_btn);
        TextView access = permissions.findViewById(R.id.tv_request_notification_btn);
        assertEquals("已开启", overlay.getText().toString());
        assertEquals("去开启", access.getText().toString());
        assertTrue(access.isClickable());
    }

    @Test
    public void unlockReportShowsItsTextsAndTurnsOnWithTheOverlayPermission() throws Exception {
        GlobalHelperActivity screen = open("com.zalvifen.classic.activity.UnlockNotificationActivity");
        System.out.println("[screen unlock report] " + Screens.text(screen));
        assertTrue(Screens.text(screen).startsWith("解锁通知 | "));
        assertTrue(Screens.text(screen).contains("一键开启"));
        assertTrue(Screens.text(screen).contains("你已经 | 次启动手机了"));
        assertFalse(Screens.text(screen).contains("白名单"));

        // With the overlay permission the switch turns the report on.
        ShadowSettings.setCanDrawOverlays(true);
        Screens.find(screen.getWindow().getDecorView(), "一键开启").performClick();
        Screens.waitFor("report on", () -> Screens.text(screen).contains("一键关闭"));
        assertTrue(NotificationConfig.getInstance().isUnlockNotificationOpen());
    }
}
