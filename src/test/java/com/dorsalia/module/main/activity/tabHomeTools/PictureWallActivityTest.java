package com.dorsalia.module.main.activity.tabHomeTools;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dorsalia.module.main.R;
import com.dorsalia.module.main.TestBackend;
import com.dorsalia.module.main.Screens;
import com.dorsalia.module.main.ad.AdActionLauncher;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The picture wall offers its eight split layouts and marks the one tapped, with its split lines over the crop area. */
@RunWith(RobolectricTestRunner.class)
public class PictureWallActivityTest {

    @Before
    public void setUp() throws Exception {
        TestBackend.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Test
    public void tappingALayoutSelectsItAndDrawsItsLines() throws Exception {
        Activity home = Screens.host();
        AdActionLauncher.openTarget(PictureWallActivity.class.getName(), home);
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(PictureWallActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(started, 0).activityInfo.name);
        PictureWallActivity screen = Screens.open(PictureWallActivity.class, started);
        ViewGroup gallery = screen.findViewById(R.id.gallery);
        ViewGroup lines = screen.findViewById(R.id.line_container);
        System.out.println("[screen picture wall] layouts=" + gallery.getChildCount() + " lines=" + lines.getChildCount());
        assertEquals(8, gallery.getChildCount());
        assertEquals(R.drawable.split_model_1_clicked, shadowOf(((ImageView) gallery.getChildAt(0)).getDrawable()).getCreatedFromResId());

        gallery.getChildAt(3).performClick();
        Screens.waitFor("lines", () -> lines.getChildCount() > 0);
        System.out.println("[screen picture wall] lines=" + lines.getChildCount());
        assertEquals(R.drawable.split_model_4_clicked, shadowOf(((ImageView) gallery.getChildAt(3)).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.split_model_1, shadowOf(((ImageView) gallery.getChildAt(0)).getDrawable()).getCreatedFromResId());
    }
}
