package com.dorsalia.module.main.bbs.ui;

import static com.dorsalia.module.main.Screens.text;
import static com.dorsalia.module.main.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;

import com.dorsalia.module.main.R;
import com.dorsalia.module.main.TestBackend;
import com.dorsalia.module.main.Screens;
import com.dorsalia.module.main.bbs.ui.activity.SortPostByLabelActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Tapping a sets post opens the sets detail with its nickname and signature to copy. */
@RunWith(RobolectricTestRunner.class)
public class BbsSetsDetailActivityTest {

    @Before
    public void setUp() throws Exception {
        TestBackend.start();
    }

    @Test
    public void tappedSetsPostShowsItsNicknameAndSignature() throws Exception {
        Intent byTag = new Intent(RuntimeEnvironment.getApplication(), SortPostByLabelActivity.class)
                .putExtra("sort_tag_key", "套装");
        SortPostByLabelActivity list = Robolectric.buildActivity(SortPostByLabelActivity.class, byTag).setup().get();
        waitFor("tag list", () -> text(list.getWindow().getDecorView()).contains("晚风与你"));
        Screens.clickItem(list.getWindow().getDecorView(), "晚风与你");
        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals(BbsSetsDetailActivity.class.getName(), open.getComponent().getClassName());

        BbsSetsDetailActivity detail = Robolectric.buildActivity(BbsSetsDetailActivity.class, open).setup().get();
        waitFor("comments loaded", () -> detail.findViewById(R.id.tv_comment_empty).isShown());
        String shown = text(detail.getWindow().getDecorView());
        System.out.println("[sets detail] " + shown);
        assertTrue(shown, shown.contains("晚风与你") && shown.contains("在晚风里等你"));

        detail.findViewById(R.id.btn_copy_Signature).performClick();
        ClipboardManager clipboard = (ClipboardManager) detail.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("在晚风里等你", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
