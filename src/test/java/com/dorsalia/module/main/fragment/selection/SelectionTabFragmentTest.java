package com.dorsalia.module.main.fragment.selection;

import static com.dorsalia.module.main.widget.WidgetScreens.find;
import static com.dorsalia.module.main.widget.WidgetScreens.idle;
import static com.dorsalia.module.main.widget.WidgetScreens.openTab;
import static com.dorsalia.module.main.widget.WidgetScreens.text;
import static com.dorsalia.module.main.widget.WidgetScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.dorsalia.module.main.R;
import com.dorsalia.module.main.TestBackend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** W1: Featured 桌面 lists the first category; the arrow opens every category and a tap there shows that category's works. */
@RunWith(RobolectricTestRunner.class)
public class SelectionTabFragmentTest {

    @Before
    public void setUp() throws Exception {
        TestBackend.start();
    }

    @Test
    public void arrowPanelOpensAnotherCategory() throws Exception {
        Fragment featured = openTab(1);
        View page = featured.getView();
        waitFor("first category", () -> text(page).contains("纪念日"));
        assertFalse(text(page).contains("月历卡片"));

        page.findViewById(R.id.widget_tab_arrow_down).performClick();
        idle(400);
        assertTrue(page.findViewById(R.id.tabShowRv).isShown());
        assertFalse(page.findViewById(R.id.tablayout).isShown());
        // The panel's row holds the server's categories; 日历 is the third.
        ((View) find(page.findViewById(R.id.tabShowRv), "日历").getParent()).performClick();
        idle(400);
        assertFalse(page.findViewById(R.id.tabShowRv).isShown());
        assertTrue(page.findViewById(R.id.tablayout).isShown());
        ViewPager categories = page.findViewById(R.id.vpContainer);
        assertEquals(2, categories.getCurrentItem());
        waitFor("calendar works", () -> text(categories).contains("月历卡片"));
    }
}
