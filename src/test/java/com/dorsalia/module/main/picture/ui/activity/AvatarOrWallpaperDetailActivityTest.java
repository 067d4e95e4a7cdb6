package com.dorsalia.module.main.picture.ui.activity;

import static com.dorsalia.module.main.Screens.find;
import static com.dorsalia.module.main.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dorsalia.lib.instrument.http.HttpUtil;
import com.dorsalia.lib.instrument.http.callback.EventCodedBeanCallback;
import com.dorsalia.module.main.R;
import com.dorsalia.module.main.TestBackend;
import com.dorsalia.module.main.TestSignIn;
import com.dorsalia.module.main.activity.TabMainActivity;
import com.dorsalia.module.main.bean.work.NewPictureDetailBean;
import com.dorsalia.module.main.bean.work.NewPictureWorkListBean;
import com.dorsalia.module.main.manager.AppConfig;
import com.dorsalia.module.main.manager.UgcRequestManager;
import com.dorsalia.module.main.manager.UserManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** G2: a signed-in user taps an avatar in the Gallery, then praises and collects it on its detail page. */
@RunWith(RobolectricTestRunner.class)
public class AvatarOrWallpaperDetailActivityTest {

    @Test
    public void tappedAvatarOpensItsDetailWherePraiseAndCollectCount() throws Exception {
        // A returning user who agreed to the policy and is signed out (no session left by other tests).
        UserManager.getInstance().clearUserCache();
        HttpUtil.getCookieStore().clear();
        AppConfig.getInstance().agreeHomePolicy();
        TabMainActivity main = Robolectric.buildActivity(TabMainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TabMainActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        ViewPager pager = main.findViewById(R.id.mViewPager);
        ((ViewGroup) find(main.findViewById(R.id.navigation_tab), "图库").getParent().getParent()).performClick();
        View gallery = ((TabMainActivity.TabPagerAdapter) pager.getAdapter()).getItem(2).getView();
        RecyclerView[] list = new RecyclerView[1];
        TestBackend.idleMainUntil(() -> (list[0] = gallery.findViewById(R.id.rv)) != null && list[0].getChildCount() > 1);
        // Signed in from here on (the sign-in screens are the account section's).
        TestSignIn.withNewNumber();
        list[0].getChildAt(0).performClick();

        Intent detail = shadowOf(main).getNextStartedActivity();
        AvatarOrWallpaperDetailActivity screen = Robolectric.buildActivity(AvatarOrWallpaperDetailActivity.class, detail).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // The first of 动漫头像: 头像3 by 晚风, labelled 动漫 and 可爱.
        View page = screen.findViewById(R.id.vp);
        assertEquals("头像 | 晚风 | #动漫 | #可爱 | 0 | 0 | 0 | ", text(screen.findViewById(R.id.rl_title_wrapper)) + text(currentPage((ViewPager) page)));

        TextView praised = currentPage((ViewPager) page).findViewById(R.id.tv_praise_count);
        currentPage((ViewPager) page).findViewById(R.id.ll_praise_content).performClick();
        TestBackend.idleMainUntil(() -> "1".contentEquals(praised.getText()));
        TextView collected = currentPage((ViewPager) page).findViewById(R.id.tv_collect_count);
        currentPage((ViewPager) page).findViewById(R.id.iv_btn_like).performClick();
        TestBackend.idleMainUntil(() -> "1".contentEquals(collected.getText()));
        // The server holds both marks: the list as the Gallery asks for it again.
        TestBackend.Events again = new TestBackend.Events();
        UgcRequestManager.getInstance().fetchByRange(0, 0, 2, new EventCodedBeanCallback<>(NewPictureWorkListBean.class, again.dispatcher, 1), 0, 19);
        NewPictureDetailBean first = ((NewPictureWorkListBean) again.await().data).getList().get(0);
        assertEquals("头像3", first.getTitle());
        assertEquals(1, first.getPraisedCount());
        assertTrue(first.isCollected());
        UserManager.getInstance().clearUserCache();
        HttpUtil.getCookieStore().clear();
    }

    private static View currentPage(ViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            View child = pager.getChildAt(i);
            if (child.getLeft() == pager.getScrollX()) {
                return child;
            }
        }
        throw new AssertionError("no current page");
    }
}
