package com.dorsalia.module.main.widget;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.dorsalia.lib.instrument.http.callback.EventCodedBeanCallback;
import com.dorsalia.module.main.R;
import com.dorsalia.module.main.TestBackend;
import com.dorsalia.module.main.bean.BaseResultBean;
import com.dorsalia.module.main.activity.TabMainActivity;
import com.dorsalia.module.main.manager.AppConfig;
import com.dorsalia.module.main.manager.UserManager;
import com.dorsalia.module.main.view.CustomTabItem;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** What the widget section's tests share: the tab screen as a returning user sees it, waiting, and the texts shown. */
public final class WidgetScreens {
    private WidgetScreens() {
    }

    /** The tab screen of a signed-out user who gave consent on an earlier run, the given bottom tab clicked; returns that tab's page. */
    public static Fragment openTab(int index) throws InterruptedException {
        AppConfig.getInstance().agreeHomePolicy();
        // Signs out as the account screen does: the server ends the session, the app forgets the user.
        TestBackend.Events out = new TestBackend.Events();
        UserManager.getInstance().requestLogout(new EventCodedBeanCallback<>(BaseResultBean.class, out.dispatcher, 1));
        out.await();
        UserManager.getInstance().clearUserCache();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TabMainActivity.class);
        TabMainActivity main = Robolectric.buildActivity(TabMainActivity.class, intent).setup().get();
        idle(400);
        View tab = find(main.findViewById(R.id.navigation_tab), CustomTabItem.class, index);
        tab.performClick();
        idle(100);
        ViewPager pager = main.findViewById(R.id.mViewPager);
        return ((TabMainActivity.TabPagerAdapter) pager.getAdapter()).getItem(index);
    }

    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    public static void waitFor(String what, BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            assertTrue(what, System.currentTimeMillis() < end);
            idle(50);
            Thread.sleep(20);
        }
    }

    /** The activity the given one started last, built and resumed. */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent started = shadowOf(from).getNextStartedActivity();
        assertTrue("started " + type.getSimpleName() + ": " + started,
                started != null && type.getName().equals(started.getComponent().getClassName()));
        return Robolectric.buildActivity(type, started).setup().get();
    }

    /** The shown TextView whose text is exactly the given one. */
    public static View find(View view, String text) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static View find(View view, Class<?> type, int index) {
        java.util.List<View> out = new java.util.ArrayList<>();
        collect(view, type, out);
        return out.get(index);
    }

    private static void collect(View view, Class<?> type, java.util.List<View> out) {
        if (type.isInstance(view)) {
            out.add(view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), type, out);
            }
        }
    }

    /** The texts of the shown views, " | " between them. */
    public static String text(View view) {
        StringBuilder out = new StringBuilder();
        texts(view, out);
        return out.toString();
    }

    private static void texts(View view, StringBuilder out) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append(" | ");
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
