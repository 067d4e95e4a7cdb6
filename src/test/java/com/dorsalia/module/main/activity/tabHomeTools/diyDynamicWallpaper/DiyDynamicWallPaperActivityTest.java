package com.dorsalia.module.main.activity.tabHomeTools.diyDynamicWallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import com.dorsalia.module.main.TestBackend;
import com.dorsalia.module.main.ToolsScreens;
import com.dorsalia.module.main.ad.AdActionLauncher;
import com.dorsalia.module.main.fragment.CreativeWallPaperPreviewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** V3: a config link opens 动态主题, which lists the server's creative themes; a tap opens its preview with 设置为壁纸. */
@RunWith(RobolectricTestRunner.class)
public class DiyDynamicWallPaperActivityTest {

    @Before
    public void setUp() throws Exception {
        TestBackend.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Test
    public void configLinkOpensTheThemeListAndATapOpensItsPreview() throws Exception {
        Activity home = ToolsScreens.host();
        AdActionLauncher.openTarget("com.dorsalia.module.main.activity.DynamicWallPaperActivity", home);
        Intent started = shadowOf(home).getNextStartedActivity();
        assertNotNull(started);
        assertEquals("com.dorsalia.module.main.activity.DynamicWallPaperActivity", started.getAction());

        DiyDynamicWallPaperActivity screen = ToolsScreens.open(DiyDynamicWallPaperActivity.class, started);
        ToolsScreens.waitFor("creative themes", () -> ToolsScreens.text(screen).contains("流光"));
        System.out.println("[screen V3] " + ToolsScreens.text(screen));
        assertTrue(ToolsScreens.text(screen).contains("动态主题"));

        ToolsScreens.clickItem(screen.getWindow().getDecorView(), "流光");
        ToolsScreens.waitFor("preview", () -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent preview = shadowOf(screen).getNextStartedActivity();
        assertEquals(CreativeWallPaperPreviewActivity.class.getName(), preview.getComponent().getClassName());
        CreativeWallPaperPreviewActivity shown = ToolsScreens.open(CreativeWallPaperPreviewActivity.class, preview);
        System.out.println("[screen V3 preview] " + ToolsScreens.text(shown));
        assertTrue(ToolsScreens.text(shown).contains("编辑 | 设置为壁纸"));
    }
}
