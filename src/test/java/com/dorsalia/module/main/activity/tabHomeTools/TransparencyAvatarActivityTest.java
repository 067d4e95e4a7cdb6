package com.dorsalia.module.main.activity.tabHomeTools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import com.dorsalia.module.main.TestBackend;
import com.dorsalia.module.main.Screens;
import com.dorsalia.module.main.ad.AdActionLauncher;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The transparent QQ avatar works up to Android 9; on a newer system the screen says so and closes. */
@RunWith(RobolectricTestRunner.class)
public class TransparencyAvatarActivityTest {

    @Before
    public void setUp() throws Exception {
        TestBackend.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Test
    public void aNewerSystemIsToldTheFeatureIsUnsupported() throws Exception {
        Activity home = Screens.host();
        AdActionLauncher.openTarget(TransparencyAvatarActivity.class.getName(), home);
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(TransparencyAvatarActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(started, 0).activityInfo.name);

        TransparencyAvatarActivity screen = Screens.open(TransparencyAvatarActivity.class, started);
        assertEquals("手机版本过高，功能不支持", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
    }
}
