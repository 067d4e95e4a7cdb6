package com.dorsalia.module.main.picture.ui.fragment;

import static com.dorsalia.module.main.Screens.find;
import static com.dorsalia.module.main.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager2.widget.ViewPager2;

import com.dorsalia.lib.instrument.http.HttpUtil;
import com.dorsalia.module.main.R;
import com.dorsalia.module.main.Screens;
import com.dorsalia.module.main.TestBackend;
import com.dorsalia.module.main.activity.TabMainActivity;
import com.dorsalia.module.main.manager.AppConfig;
import com.dorsalia.module.main.manager.UserManager;
import com.dorsalia.module.main.picture.ui.activity.SetDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/** The Gallery tab's 套图 and 壁纸 pages list the sets and wallpapers of the server's first category. */
@RunWith(RobolectricTestRunner.class)
public class PictureSetFragmentTest {

    @Test
    public void setAndWallpaperPagesListTheServersWorks() throws Exception {
        // A returning user who agreed to the policy and is signed out (no session left by other tests).
        UserManager.getInstance().clearUserCache();
        HttpUtil.getCookieStore().clear();
        AppConfig.getInstance().agreeHomePolicy();
        TabMainActivity main = Robolectric.buildActivity(TabMainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TabMainActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        ViewPager tabs = main.findViewById(R.id.mViewPager);
        ((ViewGroup) find(main.findViewById(R.id.navigation_tab), "图库").getParent().getParent()).performClick();
        assertEquals(2, tabs.getCurrentItem());
        View gallery = ((TabMainActivity.TabPagerAdapter) tabs.getAdapter()).getItem(2).getView();
        ViewPager2 pages = gallery.findViewById(R.id.fl_body);

        find(gallery, "套图").performClick();
        TestBackend.idleMainUntil(() -> text(gallery).contains("套装昵称10"));
        assertEquals(1, pages.getCurrentItem());
        assertTrue(text(gallery).contains("QQ套装 | "));
        assertTrue(text(gallery).contains("套装昵称9 | 个性签名9"));

        find(gallery, "壁纸").performClick();
        assertEquals(2, pages.getCurrentItem());
        // 风景壁纸 holds three wallpapers; the 情侣壁纸 category is a couple one and gets no tab.
        TestBackend.idleMainUntil(() -> text(gallery).contains("风景壁纸 | ")
                && ((RecyclerView) shownPage(gallery).findViewById(R.id.rv)).getAdapter().getItemCount() == 3 + 1);
        assertTrue(!text(gallery).contains("情侣壁纸"));
    }

    @Test
    public void aSetRecreatedAfterItsProcessDiedClosesInsteadOfShowingNothing() throws Exception {
        UserManager.getInstance().clearUserCache();
        AppConfig.getInstance().agreeHomePolicy();
        TabMainActivity main = Robolectric.buildActivity(TabMainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TabMainActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        ((ViewGroup) find(main.findViewById(R.id.navigation_tab), "图库").getParent().getParent()).performClick();
        View gallery = ((TabMainActivity.TabPagerAdapter) ((ViewPager) main.findViewById(R.id.mViewPager)).getAdapter()).getItem(2).getView();
        find(gallery, "套图").performClick();
        TestBackend.idleMainUntil(() -> text(gallery).contains("套装昵称10"));
        Screens.item(gallery, "套装昵称10").findViewById(R.id.card_container).performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        ActivityController<SetDetailActivity> shown = Robolectric.buildActivity(SetDetailActivity.class, started).setup();
        assertTrue(text(shown.get().getWindow().getDecorView()).contains("套装昵称10"));

        // The process dies behind the set; the system recreates the screen from its saved state.
        Bundle saved = new Bundle();
        shown.saveInstanceState(saved).pause().stop().destroy();
        SetDetailActivity.detailItems = null;
        assertTrue(Robolectric.buildActivity(SetDetailActivity.class, started).create(saved).get().isFinishing());
    }

    /** The gallery page the ViewPager2 shows now. */
    private static View shownPage(View gallery) {
        ViewPager2 pages = gallery.findViewById(R.id.fl_body);
        RecyclerView inner = (RecyclerView) pages.getChildAt(0);
        return inner.findViewHolderForAdapterPosition(pages.getCurrentItem()).itemView;
    }
}
