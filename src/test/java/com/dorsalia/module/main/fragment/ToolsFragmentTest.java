package com.dorsalia.module.main.fragment;

import static com.dorsalia.module.main.Screens.find;
import static com.dorsalia.module.main.widget.WidgetScreens.openTab;
import static com.dorsalia.module.main.Screens.text;
import static com.dorsalia.module.main.Screens.waitFor;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.dorsalia.module.main.R;
import com.dorsalia.module.main.TestBackend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Home → 工具 lists the tools the server's icon config holds (lattice "regular"). */
@RunWith(RobolectricTestRunner.class)
public class ToolsFragmentTest {

    @Before
    public void setUp() throws Exception {
        TestBackend.start();
    }

    @Test
    public void toolsPageListsConfiguredTools() throws Exception {
        Fragment home = openTab(0);
        find(home.getView(), "工具").performClick();
        View tools = home.getView().findViewById(R.id.rcIconList);
        waitFor("configured tools", () -> tools.isShown()
                && text(tools).contains("倒计时 | ") && text(tools).contains("壁纸 | ") && text(tools).contains("帮助 | "));
    }
}
