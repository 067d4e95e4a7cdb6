package com.dorsalia.module.main.widgetv4.ui;

import static com.dorsalia.module.main.Screens.next;
import static com.dorsalia.module.main.Screens.text;
import static com.dorsalia.module.main.Screens.waitFor;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import androidx.recyclerview.widget.RecyclerView;

import com.dorsalia.module.main.R;
import com.dorsalia.module.main.TestBackend;
import com.dorsalia.module.main.widgetv4.helper.WidgetSaveManager;

import org.apache.commons.io.FileUtils;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;

/** W10: the recommended grid templates list the server's template; choosing it opens the grid editor with it, and saving writes it. */
@RunWith(RobolectricTestRunner.class)
public class GridGuiderActivityTest {

    @Before
    public void setUp() throws Exception {
        TestBackend.start();
    }

    @Test
    public void chosenTemplateIsSaved() throws Exception {
        GridGuiderActivity guider = Robolectric.buildActivity(GridGuiderActivity.class).setup().get();
        RecyclerView list = guider.findViewById(R.id.mRecyclerview);
        waitFor("template listed", () -> list.getAdapter().getItemCount() == 1 && list.findViewHolderForAdapterPosition(0) != null);

        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        waitFor("template downloaded", guider::isFinishing);
        GridWidgetActivity editor = next(guider, GridWidgetActivity.class);
        waitFor("template shown", () -> text(editor).contains("今日待办"));

        shadowOf(editor).clickMenuItem(R.id.menu_save);
        waitFor("saved", () -> shadowOf(editor).peekNextStartedActivity() != null);
        next(editor, SaveWidgetSuccessActivity.class);
        File dir = new File(WidgetSaveManager.INSTANCE.getAutoSaveDir(), "便签");
        assertTrue(new File(dir, "cover").exists());
        String saved = FileUtils.readFileToString(new File(dir, "config.json"), StandardCharsets.UTF_8);
        assertTrue(saved, saved.contains("今日待办") && saved.contains("\"coverUrl\": \"cover\""));
    }
}
