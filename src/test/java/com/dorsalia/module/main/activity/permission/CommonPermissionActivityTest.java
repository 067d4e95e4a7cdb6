package com.dorsalia.module.main.activity.permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import com.dorsalia.module.main.R;
import com.dorsalia.module.main.Screens;
import com.dorsalia.module.main.bean.permission.Permission;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSettings;

/** The permission guide lists the asked-for permissions before the keep-alive ones and follows the grants. */
@RunWith(RobolectricTestRunner.class)
public class CommonPermissionActivityTest {

    @Test
    public void listsTheAskedPermissionsGuidesToSettingsAndShowsTheGrant() throws Exception {
        Activity host = Screens.host();
        CommonPermissionActivity.Companion.start(host, Permission.TOP_VISIBLE, Permission.FLOAT_WINDOW);
        Intent started = shadowOf(host).getNextStartedActivity();
        ActivityController<CommonPermissionActivity> controller = Robolectric.buildActivity(CommonPermissionActivity.class, started).setup();
        CommonPermissionActivity screen = controller.get();
        String shown = Screens.text(screen);
        System.out.println("[screen permissions] " + shown);
        assertTrue(shown.startsWith("1 | 开启悬浮窗权限 | 点击开启 | 2 | 允许显示在其他应用上层 | 点击开启 | 3 | 允许应用自启动"));
        assertTrue(shown.contains("4 | 关闭电池优化，防止被系统清理 | 点击查看"));

        // The overlay row shows its guide picture; tapping it opens the app's settings page.
        View row = (View) Screens.find(screen.getWindow().getDecorView(), "开启悬浮窗权限").getParent();
        row.findViewById(R.id.btnPermissionGrant).performClick();
        // The guide is a view the dialog adds to the decor view.
        View guide = screen.getWindow().getDecorView().findViewById(R.id.rlThemeBeautifyPermissionDialogBg);
        assertTrue(guide.isShown());
        guide.performClick();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(screen).getNextStartedActivity().getAction());

        ShadowSettings.setCanDrawOverlays(true);
        controller.pause().resume();
        Screens.waitFor("granted", () -> Screens.text(screen).startsWith("1 | 开启悬浮窗权限 | 已开启 | 2 | 允许显示在其他应用上层 | 已开启"));
    }
}
