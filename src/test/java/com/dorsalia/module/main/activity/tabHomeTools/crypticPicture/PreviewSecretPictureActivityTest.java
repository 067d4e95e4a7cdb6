package com.dorsalia.module.main.activity.tabHomeTools.crypticPicture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;

import com.dorsalia.module.main.R;
import com.dorsalia.module.main.TestBackend;
import com.dorsalia.module.main.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** From the secret-picture samples, the text one takes a surface and a hidden text and previews the blended picture. */
@RunWith(RobolectricTestRunner.class)
public class PreviewSecretPictureActivityTest {

    @Before
    public void setUp() throws Exception {
        TestBackend.start();
    }

    @Test
    public void theTextSampleBlendsTwoTextsIntoAPreview() throws Exception {
        PreviewSecretPictureActivity samples = Robolectric.buildActivity(PreviewSecretPictureActivity.class).setup().get();
        samples.findViewById(R.id.make).performClick();
        Intent started = shadowOf(samples).getNextStartedActivity();
        assertEquals(CrypticPictureActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(3, started.getIntExtra("cryptic_type", 0));

        CrypticPictureActivity screen = Screens.open(CrypticPictureActivity.class, started);
        Screens.waitFor("text step", () -> Screens.text(screen).contains("点开看看"));
        System.out.println("[screen secret picture] " + Screens.text(screen));
        assertTrue(Screens.text(screen).contains("下一步"));

        // Next asks for the hidden text; 预览 blends both into the secret picture.
        Screens.find(screen.getWindow().getDecorView(), "下一步").performClick();
        Screens.waitFor("hidden text step", () -> Screens.text(screen).contains("点开大图才能看到的秘密"));
        Screens.find(screen.getWindow().getDecorView(), "预览").performClick();
        // The blend runs on the executor.
        Screens.waitFor("preview", 60, () -> screen.getSupportFragmentManager().findFragmentByTag("Preview") != null
                && ((ImageView) screen.findViewById(R.id.preview_image)).getDrawable() != null);
        assertTrue(Screens.text(screen).contains("保存"));
    }
}
