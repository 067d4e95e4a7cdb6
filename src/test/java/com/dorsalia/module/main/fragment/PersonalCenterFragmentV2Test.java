package com.dorsalia.module.main.fragment;

import static com.dorsalia.module.main.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorsalia.module.main.R;
import com.dorsalia.module.main.Screens;
import com.dorsalia.module.main.TestBackend;
import com.dorsalia.module.main.TestSignIn;
import com.dorsalia.module.main.activity.SplashActivity;
import com.dorsalia.module.main.activity.TabMainActivity;
import com.dorsalia.module.main.bean.user.NewElfUserInfoDetailBean;
import com.dorsalia.module.main.manager.AppConfig;
import com.dorsalia.module.main.manager.UserManager;
import com.dorsalia.module.main.view.CustomTabItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A signed-in user who agreed before opens the app and the Mine tab shows their profile and grid. */
@RunWith(RobolectricTestRunner.class)
public class PersonalCenterFragmentV2Test {

    @Before
    public void setUp() throws Exception {
        TestBackend.start();
    }

    @Test
    public void mineTabShowsTheSignedInUser() throws Exception {
        TestSignIn.withNewNumber();
        NewElfUserInfoDetailBean me = UserManager.getInstance().getUserInfo();
        TabMainActivity main = openMine();
        TextView nick = main.findViewById(R.id.tv_nick);
        TestBackend.idleMainUntil(() -> nick != null && nick.isShown() && me.getNickName().contentEquals(nick.getText()));
        assertEquals(String.valueOf(me.getUid()), ((TextView) main.findViewById(R.id.tv_id)).getText().toString());
        // The counts arrive from the server's user page, the grid from the Mine-grid config.
        TestBackend.idleMainUntil(() -> text(main.getWindow().getDecorView()).contains("使用教程 | 我的作品 | 我的收藏 | 关注我们 | 本地组件"));
        assertEquals("0", ((TextView) main.findViewById(R.id.tv_fan_count)).getText().toString());
    }

    /** The launcher opens the app of a user who agreed before; 我的 is tapped. */
    public static TabMainActivity openMine() {
        AppConfig.getInstance().agreeHomePolicy();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        TabMainActivity main = Robolectric.buildActivity(TabMainActivity.class, next).setup().get();
        CustomTabItem mine = find(main.findViewById(R.id.navigation_tab), CustomTabItem.class, 3);
        assertEquals("我的", mine.getTitle());
        mine.performClick();
        return main;
    }

    /** On 我的, the grid entry with that title is tapped; its link opens the screen by its action. */
    public static <T extends Activity> T openFromGrid(TabMainActivity main, String title, Class<T> type) throws Exception {
        View root = main.getWindow().getDecorView();
        TestBackend.idleMainUntil(() -> Screens.find(root, title) != null);
        Screens.clickItem(root, title);
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(type.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(started, 0).activityInfo.name);
        return Screens.open(type, started);
    }

    private static <T extends View> T find(View view, Class<T> type, int index) {
        java.util.List<T> out = new java.util.ArrayList<>();
        collect(view, type, out);
        return out.get(index);
    }

    private static <T extends View> void collect(View view, Class<T> type, java.util.List<T> out) {
        if (type.isInstance(view)) {
            out.add(type.cast(view));
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), type, out);
            }
        }
    }
}
