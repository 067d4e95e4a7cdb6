package com.dorsalia.module.main.activity.tabHomeTools;

import static com.dorsalia.module.main.Screens.find;
import static com.dorsalia.module.main.Screens.text;
import static com.dorsalia.module.main.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dorsalia.module.main.TestBackend;
import com.dorsalia.module.main.widget.ui.activity.previewwidget.DiyWidgetPreviewActivityV3;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The countdown widgets list shows the server's works; a tap opens the work's preview. */
@RunWith(RobolectricTestRunner.class)
public class CountdownWidgetActivityTest {

    @Before
    public void setUp() throws Exception {
        TestBackend.start();
    }

    @Test
    public void listsWorksAndOpensPreview() throws Exception {
        CountdownWidgetActivity activity = Robolectric.buildActivity(CountdownWidgetActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        waitFor("countdown works", () -> text(root).contains("高考倒计时"));

        View item = find(root, "高考倒计时");
        while (!(item.getParent() instanceof RecyclerView)) {
            item = (View) item.getParent();
        }
        item.performClick();
        Intent preview = shadowOf(activity).getNextStartedActivity();
        assertEquals(DiyWidgetPreviewActivityV3.class.getName(), preview.getComponent().getClassName());
        // The work travels as its JSON, which carries the server's title.
        assertEquals(true, preview.getStringExtra("mWidgetConfig").contains("高考倒计时"));
    }
}
