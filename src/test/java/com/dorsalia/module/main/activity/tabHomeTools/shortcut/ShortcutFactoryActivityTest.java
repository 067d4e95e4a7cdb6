package com.dorsalia.module.main.activity.tabHomeTools.shortcut;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.dorsalia.module.main.R;
import com.dorsalia.module.main.TestBackend;
import com.dorsalia.module.main.Screens;
import com.dorsalia.module.main.ad.AdActionLauncher;
import com.dorsalia.module.main.bean.ItemBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** T1: the icon-factory link lists the server's icon classes and icons; tapping an icon opens the shortcut maker with it. */
@RunWith(RobolectricTestRunner.class)
public class ShortcutFactoryActivityTest {

    @Before
    public void setUp() throws Exception {
        TestBackend.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Test
    public void iconClassesListTheirIconsAndAnIconOpensTheMaker() throws Exception {
        Activity home = Screens.host();
        AdActionLauncher.openTarget(ShortcutFactoryActivity.class.getName(), home);
        Intent started = shadowOf(home).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(ShortcutFactoryActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(started, 0).activityInfo.name);

        ShortcutFactoryActivity screen = Screens.open(ShortcutFactoryActivity.class, started);
        Screens.waitFor("icon classes", () -> Screens.text(screen).contains("电话"));
        System.out.println("[screen T1] " + Screens.text(screen));
        assertTrue(Screens.text(screen).contains("简约 | 相机 | 电话 | "));

        View name = Screens.find(screen.getWindow().getDecorView(), "相机");
        ((ViewGroup) name.getParent()).findViewById(R.id.iv_img).performClick();
        Intent maker = shadowOf(screen).getNextStartedActivity();
        assertEquals(ShortcutIconFactoryActivity.class.getName(), maker.getComponent().getClassName());
        ItemBean icon = maker.getBundleExtra("bundle").getParcelable("bean");
        assertEquals(11, icon.getId());
        // The maker inflates its data binding (desktop_shortcut_icon_factory_activity).
        ShortcutIconFactoryActivity shown = Screens.open(ShortcutIconFactoryActivity.class, maker);
        assertNotNull(androidx.databinding.DataBindingUtil.getBinding(((ViewGroup) shown.findViewById(android.R.id.content)).getChildAt(0)));
    }
}
