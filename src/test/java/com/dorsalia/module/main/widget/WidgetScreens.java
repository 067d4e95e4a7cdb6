package com.dorsalia.module.main.widget;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.dorsalia.lib.instrument.http.callback.EventCodedBeanCallback;
import com.dorsalia.module.main.R;
import com.dorsalia.module.main.Screens;
import com.dorsalia.module.main.TestBackend;
import com.dorsalia.module.main.bean.BaseResultBean;
import com.dorsalia.module.main.activity.TabMainActivity;
import com.dorsalia.module.main.manager.AppConfig;
import com.dorsalia.module.main.manager.UserManager;
import com.dorsalia.module.main.view.CustomTabItem;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The tab screen as a returning user sees it, for the widget section's tests (the rest is in Screens). */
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
        Screens.idle(400);
        View tab = find(main.findViewById(R.id.navigation_tab), CustomTabItem.class, index);
        tab.performClick();
        Screens.idle(100);
        ViewPager pager = main.findViewById(R.id.mViewPager);
        return ((TabMainActivity.TabPagerAdapter) pager.getAdapter()).getItem(index);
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
}
