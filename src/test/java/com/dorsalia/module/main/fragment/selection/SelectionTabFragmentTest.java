package com.dorsalia.module.main.fragment.selection;

import static com.dorsalia.module.main.Screens.find;
import static com.dorsalia.module.main.Screens.idle;
import static com.dorsalia.module.main.widget.WidgetScreens.openTab;
import static com.dorsalia.module.main.Screens.text;
import static com.dorsalia.module.main.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.dorsalia.module.main.R;
import com.dorsalia.module.main.TestBackend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Featured 桌面 lists the first category; the arrow opens every category, and a tap there shows that
 * category's works, here 音乐 with its author banner, which opens the author's page.
 */
@RunWith(RobolectricTestRunner.class)
public class SelectionTabFragmentTest {

    @Before
    public void setUp() throws Exception {
        TestBackend.start();
    }

    @Test
    public void arrowPanelOpensTheAuthorCategory() throws Exception {
        Fragment featured = openTab(1);
        View page = featured.getView();
        waitFor("first category", () -> text(page).contains("纪念日"));

        page.findViewById(R.id.widget_tab_arrow_down).performClick();
        idle(400);
        assertTrue(page.findViewById(R.id.tabShowRv).isShown());
        assertFalse(page.findViewById(R.id.tablayout).isShown());
        ((View) find(page.findViewById(R.id.tabShowRv), "音乐").getParent()).performClick();
        idle(400);
        assertFalse(page.findViewById(R.id.tabShowRv).isShown());
        assertTrue(page.findViewById(R.id.tablayout).isShown());
        ViewPager categories = page.findViewById(R.id.vpContainer);
        assertEquals(3, categories.getCurrentItem());
        waitFor("music works", () -> text(categories).contains("黑胶唱片"));

        View banner = null;
        for (int i = 0; i < categories.getChildCount() && banner == null; i++) {
            banner = categories.getChildAt(i).findViewById(R.id.banner_iv);
        }
        banner.performClick();
        Intent author = shadowOf(featured.requireActivity()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, author.getAction());
        assertEquals("https://docs.example/author/10001", author.getDataString());
    }

    /** A category the pager dropped unseen (two tabs away) lists its works when the user comes to it. */
    @Test
    public void categoryDroppedUnseenListsItsWorks() throws Exception {
        View page = openTab(1).getView();
        waitFor("first category", () -> text(page).contains("纪念日"));
        View tabs = page.findViewById(R.id.tablayout);
        for (String tab : new String[] {"时钟", "倒计时", "时钟", "日历"}) {
            find(tabs, tab).performClick();
            idle(400);
        }
        ViewPager categories = page.findViewById(R.id.vpContainer);
        assertEquals(2, categories.getCurrentItem());
        waitFor("calendar works", () -> text(categories).contains("月历卡片"));
    }
}
