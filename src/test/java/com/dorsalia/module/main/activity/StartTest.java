package com.dorsalia.module.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.dorsalia.module.main.Screens.centre;
import static com.dorsalia.module.main.Screens.find;
import static com.dorsalia.module.main.Screens.item;
import static com.dorsalia.module.main.Screens.same;
import static com.dorsalia.module.main.Screens.served;
import static com.dorsalia.module.main.Screens.text;
import static com.dorsalia.module.main.Screens.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager2.widget.ViewPager2;

import com.dorsalia.module.main.R;
import com.dorsalia.module.main.TestBackend;
import com.dorsalia.module.main.manager.AppConfig;
import com.dorsalia.module.main.bbs.ui.dialog.ContributeDialog;
import com.dorsalia.module.main.view.CustomTabItem;
import com.dorsalia.module.main.view.bottomtab.PageNavigationView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * As a new user starts the app from the launcher: the guide, the consent dialog, the tab
 * screen with its four tabs (Home and its 论坛 page, Featured and the Gallery list what the server holds),
 * and the centre + with the contribute dialog. With the system
 * property screens.dir set, each screen is also saved there as a PNG (the README's run).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

    @Before
    public void setUp() throws Exception {
        TestBackend.start();
    }

    @Test
    public void newUserGoesFromTheLauncherThroughConsentToEachTab() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertNotNull(launch);
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        ViewPager guide = splash.findViewById(R.id.vp_guide);
        waitFor("guide picture", () -> ((ImageView) currentPageView(splash, guide)).getDrawable() != null);
        save(splash, "1-guide");
        guide.setCurrentItem(guide.getAdapter().getCount() - 1, false);
        idle();
        currentPageView(splash, guide).performClick();
        assertTrue(splash.isFinishing());

        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(TabMainActivity.class.getName(), next.getComponent().getClassName());
        TabMainActivity main = Robolectric.buildActivity(TabMainActivity.class, next).setup().get();
        // The policy check runs 300 ms after the first layout.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        // The policy dialog is a view the dialog adds last to the window's decor view.
        ViewGroup decor = (ViewGroup) main.getWindow().getDecorView();
        View agree = decor.getChildAt(decor.getChildCount() - 1).findViewById(R.id.tv_use);
        assertNotNull("consent dialog", agree);
        save(main, "2-consent");
        agree.performClick();
        idle();
        assertTrue(AppConfig.getInstance().isHomeAgreePolicy());
        assertFalse(main.isFinishing());

        ViewPager pager = main.findViewById(R.id.mViewPager);
        List<CustomTabItem> tabs = new ArrayList<>();
        collect(main.findViewById(R.id.navigation_tab), tabs);
        assertEquals(4, tabs.size());
        String[] titles = {"首页", "精选", "图库", "我的"};
        for (int i = tabs.size() - 1; i >= 0; i--) {
            assertEquals(titles[i], tabs.get(i).getTitle());
            tabs.get(i).performClick();
            idle();
            assertEquals(i, pager.getCurrentItem());
            Fragment page = ((TabMainActivity.TabPagerAdapter) pager.getAdapter()).getItem(i);
            assertTrue(page.isResumed());
            assertTrue(page.getView().isShown());
            if (i == 3) {
                // The server's Mine grid shows its icons.
                waitFor("mine grid", () -> find(page.getView(), "使用教程") != null);
                int icon = served("mine/tutorial.png");
                View entry = find(page.getView(), "使用教程");
                while (entry.findViewById(R.id.iv_icon) == null) {
                    entry = (View) entry.getParent();
                }
                ImageView shown = entry.findViewById(R.id.iv_icon);
                waitFor("mine icon", () -> same(icon, centre(shown.getDrawable())));
            }
            if (i == 2) {
                // The Gallery's first page lists the avatars of the server's first category.
                waitFor("gallery list", () -> shownList(page.getView()) != null
                        && shownList(page.getView()).getChildCount() > 1);
            }
            if (i == 1) {
                // 桌面 lists the works of the server's first widget category (倒计时).
                waitFor("featured list", () -> text(page.getView()).contains("纪念日"));
                ImageView cover = item(page.getView(), "纪念日").findViewById(R.id.imgCover);
                int held = served("widget/5/cover.png");
                waitFor("featured cover", () -> same(held, centre(cover.getDrawable())));
            }
            if (i == 0) {
                // Home lists the widget works the server holds (label 1, newest first), each with
                // its cover, under the server's banner.
                waitFor("home list", () -> text(page.getView()).contains("高考倒计时"));
                ImageView cover = item(page.getView(), "高考倒计时").findViewById(R.id.imgCover);
                int held = served("widget/1/cover.png");
                waitFor("home cover", () -> same(held, centre(cover.getDrawable())));
                int banner = served("banner/1.png");
                waitFor("banner picture", () -> shows(page.getView().findViewById(R.id.banner), banner));
                // Under it the icon row shows the server's entries, each icon with a size.
                RecyclerView icons = page.getView().findViewById(R.id.home_icon_rv);
                waitFor("icon row", () -> text(icons).equals("倒计时 | 壁纸 | 帮助 | "));
                for (int k = 0; k < icons.getChildCount(); k++) {
                    View icon = icons.getChildAt(k).findViewById(R.id.imgTopIcon);
                    assertTrue(icon.isShown() && icon.getWidth() > 0 && icon.getHeight() > 0);
                }
            }
            save(main, (3 + tabs.size() - 1 - i) + "-tab-" + i);
            if (i == 0) {
                // The 论坛 sub-tab lists the server's hot posts.
                find(page.getView(), "论坛").performClick();
                waitFor("forum list", () -> text(page.getView()).contains("分享一个我做的倒计时组件"));
                // Lets the pager's smooth scroll to the page end before the screenshot.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
                save(main, "6-tab-0-forum");
            }
        }

        PageNavigationView navigation = main.findViewById(R.id.navigation_tab);
        navigation.getCenterImageView().performClick();
        idle();
        Dialog contribute = ShadowDialog.getLatestDialog();
        assertTrue(contribute instanceof ContributeDialog);
        assertTrue(contribute.isShowing());
        assertNotNull(contribute.findViewById(R.id.contribute_post_iv));
        save(contribute.getWindow().getDecorView(), "7-contribute", contribute);
    }

    /** The innermost shown RecyclerView under view, other than a ViewPager2's own. */
    private static RecyclerView shownList(View view) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView inner = shownList(((ViewGroup) view).getChildAt(i));
                if (inner != null) {
                    return inner;
                }
            }
        }
        return view instanceof RecyclerView && !(view.getParent() instanceof ViewPager2) ? (RecyclerView) view : null;
    }

    /** Whether an image view under view has a background of that colour (the banner's pictures). */
    private static boolean shows(View view, int colour) {
        if (view instanceof ImageView && same(colour, centre(view.getBackground()))) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), colour)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View currentPageView(Activity activity, ViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            View child = pager.getChildAt(i);
            ViewPager.LayoutParams lp = (ViewPager.LayoutParams) child.getLayoutParams();
            if (!lp.isDecor && child.getLeft() == pager.getScrollX()) {
                return child;
            }
        }
        throw new AssertionError("no current page");
    }

    private static void collect(View view, List<CustomTabItem> out) {
        if (view instanceof CustomTabItem) {
            out.add((CustomTabItem) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    static void save(Activity activity, String name) throws Exception {
        save(activity.getWindow().getDecorView().getRootView(), name, activity);
    }

    static void save(View root, String name, Object screen) throws Exception {
        String dir = System.getProperty("screens.dir");
        System.out.println("[screen " + name + "] " + screen.getClass().getSimpleName() + ": " + text(root).trim());
        if (dir == null || dir.isEmpty()) {
            return;
        }
        new File(dir).mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
