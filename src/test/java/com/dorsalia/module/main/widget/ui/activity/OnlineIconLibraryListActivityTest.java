package com.dorsalia.module.main.widget.ui.activity;

import static com.dorsalia.module.main.Screens.next;
import static com.dorsalia.module.main.Screens.waitFor;
import static org.junit.Assert.assertEquals;

import androidx.recyclerview.widget.RecyclerView;

import com.dorsalia.module.main.R;
import com.dorsalia.module.main.TestBackend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** W5: the icon libraries list the server's svg libraries; a library past the three bundled ones shows the server's icons. */
@RunWith(RobolectricTestRunner.class)
public class OnlineIconLibraryListActivityTest {

    @Before
    public void setUp() throws Exception {
        TestBackend.start();
    }

    @Test
    public void librariesAndAServerLibrarysIcons() throws Exception {
        OnlineIconLibraryListActivity libraries = Robolectric.buildActivity(OnlineIconLibraryListActivity.class).setup().get();
        RecyclerView list = libraries.findViewById(R.id.online_list_rv);
        waitFor("four libraries", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 4
                && list.findViewHolderForAdapterPosition(3) != null);

        list.findViewHolderForAdapterPosition(3).itemView.performClick();
        OnlineIconDetailActivity detail = next(libraries, OnlineIconDetailActivity.class);
        RecyclerView icons = detail.findViewById(R.id.icon_detail_rv);
        // The fourth library holds three icons.
        waitFor("library icons", () -> icons.getAdapter() != null && icons.getAdapter().getItemCount() == 3);
        assertEquals(3, icons.getChildCount());
    }
}
