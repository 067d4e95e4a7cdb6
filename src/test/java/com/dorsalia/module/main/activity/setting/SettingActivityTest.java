package com.dorsalia.module.main.activity.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.widget.TextView;

import com.dorsalia.module.main.R;
import com.dorsalia.module.main.Screens;
import com.dorsalia.module.main.TestBackend;
import com.dorsalia.module.main.TestSignIn;
import com.dorsalia.module.main.activity.SplashActivity;
import com.dorsalia.module.main.manager.AppConfig;
import com.dorsalia.module.main.manager.UserManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** In 设置 a signed-in user sees the version label and logs out, back to the splash. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    @Before
    public void setUp() throws Exception {
        TestBackend.start();
    }

    @Test
    public void logsOutToTheSplash() throws Exception {
        TestSignIn.withNewNumber();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals("5.4.6.000-official", ((TextView) settings.findViewById(R.id.tv_channel)).getText().toString());
        TextView logout = settings.findViewById(R.id.tvLogout);
        assertTrue(logout.isShown());

        logout.performClick();
        TestBackend.idleMainUntil(settings::isFinishing);
        assertEquals("已退出登录", ShadowToast.getTextOfLatestToast());
        assertFalse(UserManager.getInstance().isLoggedIn());
        assertEquals(SplashActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * 检查更新 compares the installed version (the manifest's) with the stand-in's version config: a newer one is
     * offered and opens the app's market page; once the app is at that version, it is the latest.
     */
    @Test
    public void offersTheNewerVersion() throws Exception {
        AppConfig.getInstance().refreshDynamicConfig();
        Screens.waitFor("version config", () -> AppConfig.getInstance().getVersionUpdate() != null);
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        PackageInfo installed = shadowOf(settings.getPackageManager()).getInternalMutablePackageInfo(settings.getPackageName());
        assertEquals(546000, installed.versionCode);
        settings.findViewById(R.id.tv_check_update).performClick();
        assertEquals("当前版本不是最新,是否更新到最新版本?", ((TextView) settings.findViewById(R.id.tv_hint)).getText().toString());
        settings.findViewById(R.id.iv_confirm).performClick();
        assertEquals("market://details?id=" + settings.getPackageName(), shadowOf(settings).getNextStartedActivity().getDataString());

        // Updated to the server's version: nothing newer to offer.
        installed.versionCode = AppConfig.getInstance().getVersionUpdate().getVc();
        settings.findViewById(R.id.tv_check_update).performClick();
        assertEquals("已是最新版本", ShadowToast.getTextOfLatestToast());
    }
}
