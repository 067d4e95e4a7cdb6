package com.dorsalia.module.main.bbs.ui.activity;

import static com.dorsalia.module.main.Screens.text;
import static com.dorsalia.module.main.Screens.waitFor;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.dorsalia.module.main.TestBackend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A tag chip opens the posts carrying that tag, titled with the tag. */
@RunWith(RobolectricTestRunner.class)
public class SortPostByLabelActivityTest {

    @Before
    public void setUp() throws Exception {
        TestBackend.start();
    }

    @Test
    public void tagListShowsThePostsWithThatTag() throws Exception {
        // As BbsPostListAdapter's tag chip starts it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SortPostByLabelActivity.class)
                .putExtra("sort_tag_key", "求助");
        SortPostByLabelActivity screen = Robolectric.buildActivity(SortPostByLabelActivity.class, intent).setup().get();
        waitFor("tag list", () -> text(screen.getWindow().getDecorView()).contains("时钟组件怎么设置 24 小时制？"));
        String shown = text(screen.getWindow().getDecorView());
        System.out.println("[posts by tag] " + shown);
        assertFalse(shown, shown.contains("求一张星空壁纸"));
        assertTrue(shown, shown.startsWith("求助"));
    }
}
