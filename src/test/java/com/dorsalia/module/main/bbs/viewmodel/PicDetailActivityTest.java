package com.dorsalia.module.main.bbs.viewmodel;

import static com.dorsalia.module.main.Screens.find;
import static com.dorsalia.module.main.Screens.text;
import static com.dorsalia.module.main.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dorsalia.module.main.R;
import com.dorsalia.module.main.TestBackend;
import com.dorsalia.module.main.bbs.ui.BbsPostDetailActivity;
import com.dorsalia.module.main.bbs.ui.activity.SortPostByLabelActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * A post's picture opens full screen at its place among the post's pictures; downloading all
 * of them is offered to a non-VIP user only through a video ad (or VIP).
 */
@RunWith(RobolectricTestRunner.class)
public class PicDetailActivityTest {

    @Before
    public void setUp() throws Exception {
        TestBackend.start();
    }

    @Test
    public void pictureOpensFullScreenAndDownloadAllAsksForTheAd() throws Exception {
        Intent byTag = new Intent(RuntimeEnvironment.getApplication(), SortPostByLabelActivity.class)
                .putExtra("sort_tag_key", "求助");
        SortPostByLabelActivity list = Robolectric.buildActivity(SortPostByLabelActivity.class, byTag).setup().get();
        String postText = "时钟组件怎么设置 24 小时制？";
        waitFor("tag list", () -> find(list.getWindow().getDecorView(), postText) != null);
        find(list.getWindow().getDecorView(), postText).performClick();
        BbsPostDetailActivity detail = Robolectric.buildActivity(BbsPostDetailActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        RecyclerView pictures = detail.findViewById(R.id.recyclerView);
        waitFor("pictures", () -> pictures.getChildCount() == 3);

        pictures.getChildAt(1).findViewById(R.id.iv_img).performClick();
        Intent open = shadowOf(detail).getNextStartedActivity();
        assertEquals(PicDetailActivity.class.getName(), open.getComponent().getClassName());
        PicDetailActivity screen = Robolectric.buildActivity(PicDetailActivity.class, open).setup().get();
        assertEquals("2/3", ((TextView) screen.findViewById(R.id.tv_page)).getText().toString());
        ViewPager pages = screen.findViewById(R.id.vp);
        assertEquals(3, pages.getAdapter().getCount());
        assertEquals(1, pages.getCurrentItem());

        detail.findViewById(R.id.btn_download_all).performClick();
        Dialog gate = ShadowDialog.getLatestDialog();
        assertTrue(gate.isShowing());
        String shown = text(gate.getWindow().getDecorView());
        assertTrue(shown, shown.contains("观看视频即可下载") && shown.contains("立即观看") && shown.contains("加入VIP去广告"));
    }
}
