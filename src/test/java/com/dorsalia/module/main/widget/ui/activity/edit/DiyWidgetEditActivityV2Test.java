package com.dorsalia.module.main.widget.ui.activity.edit;

import static com.dorsalia.module.main.Screens.idle;
import static com.dorsalia.module.main.Screens.next;
import static com.dorsalia.module.main.Screens.text;
import static com.dorsalia.module.main.Screens.waitFor;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.view.View;

import com.dorsalia.lib.instrument.AppDirectories;
import com.dorsalia.module.main.Screens;
import com.dorsalia.module.main.TestBackend;
import com.dorsalia.module.main.widget.ui.activity.LocalPluginRepositoryActivity;
import com.dorsalia.module.main.widget.ui.activity.previewwidget.DiyWidgetPreviewActivityV3;

import org.apache.commons.io.FileUtils;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;

/** W4: a new user's first sticker widget (the bundled default plus an added text) is saved to Widget/<id>/config.json, previewed and listed locally. */
@RunWith(RobolectricTestRunner.class)
public class DiyWidgetEditActivityV2Test {

    @Before
    public void setUp() throws Exception {
        TestBackend.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Test
    public void newWidgetIsSavedAndListed() throws Exception {
        Activity host = Screens.host();
        // The local list's "new" entry.
        DiyWidgetEditActivityV2.Companion.startNewWidget(host, true);
        DiyWidgetEditActivityV2 editor = next(host, DiyWidgetEditActivityV2.class);
        idle(1000);
        View root = editor.getWindow().getDecorView();
        assertTrue(text(root).contains("距离新年还有"));
        tap(root, "文字");
        tap(root, "保存");

        File config = new File(AppDirectories.getHomeDir(), "Widget/1600000000000/config.json");
        waitFor("preview opened", () -> shadowOf(editor).peekNextStartedActivity() != null);
        next(editor, DiyWidgetPreviewActivityV3.class);
        String saved = FileUtils.readFileToString(config, StandardCharsets.UTF_8);
        assertTrue(saved, saved.contains("距离新年还有") && saved.contains("\"id\": \"2\""));

        LocalPluginRepositoryActivity local = Robolectric.buildActivity(LocalPluginRepositoryActivity.class).setup().get();
        waitFor("listed locally", () -> text(local).contains("/1"));
    }

    private static void tap(View root, String label) {
        View v = Screens.find(root, label);
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        v.performClick();
        idle(300);
    }
}
