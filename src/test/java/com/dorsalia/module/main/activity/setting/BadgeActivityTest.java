package com.dorsalia.module.main.activity.setting;

import static com.dorsalia.module.main.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dorsalia.module.main.R;
import com.dorsalia.module.main.TestBackend;
import com.dorsalia.module.main.TestSignIn;
import com.dorsalia.module.main.activity.tabMine.PersonalCenterActivity;
import com.dorsalia.module.main.manager.UserManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** 设置 → 我的勋章 lists the server's badges; the user wears the one they earned, which then shows on their profile. */
@RunWith(RobolectricTestRunner.class)
public class BadgeActivityTest {

    @Before
    public void setUp() throws Exception {
        TestBackend.start();
    }

    // BadgeRepository answers through Retrofit, which posts its callbacks to the main thread only
    // where java.vm.name is Dalvik; the test JVM needs that property (surefire systemPropertyVariables).
    @Test
    public void wearsAnEarnedBadge() throws Exception {
        TestSignIn.withNewNumber();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.tv_person_badge).performClick();
        BadgeActivity badges = Robolectric.buildActivity(BadgeActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
        View list = badges.findViewById(R.id.rv_badge);
        TestBackend.idleMainUntil(() -> text(list).contains("成长 | 新人 | 发帖达人 | 创作者"));

        find(list, "新人").performClick();
        PopupWindow dialog = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View content = dialog.getContentView();
        assertEquals("注册账号", ((TextView) content.findViewById(R.id.tv_badge_condition)).getText().toString());
        TextView wear = content.findViewById(R.id.tv_badge_receive);
        assertEquals("佩戴", wear.getText().toString());
        wear.performClick();
        TestBackend.idleMainUntil(() -> "佩戴成功".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(dialog.isShowing());

        // The worn badge shows on the user's own profile.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        PersonalCenterActivity.launch(from, UserManager.getInstance().getUserInfo().getUid(), -1);
        PersonalCenterActivity profile = Robolectric.buildActivity(PersonalCenterActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        TestBackend.idleMainUntil(() -> profile.findViewById(R.id.user_badge_ll) != null
                && ((ViewGroup) profile.findViewById(R.id.user_badge_ll)).getChildCount() == 1);
        assertTrue(profile.findViewById(R.id.user_jump_badges_ll).isShown());
    }

    // The session ends (the user logs out in 设置, under the badge page) while the badge dialog is
    // open: the server refuses the wear, and the dialog must not report it as worn.
    @Test
    public void reportsAWearTheServerRefused() throws Exception {
        TestSignIn.withNewNumber();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.tv_person_badge).performClick();
        BadgeActivity badges = Robolectric.buildActivity(BadgeActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
        View list = badges.findViewById(R.id.rv_badge);
        TestBackend.idleMainUntil(() -> text(list).contains("新人"));
        find(list, "新人").performClick();
        PopupWindow dialog = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        TextView wear = dialog.getContentView().findViewById(R.id.tv_badge_receive);

        settings.findViewById(R.id.tvLogout).performClick();
        TestBackend.idleMainUntil(settings::isFinishing);
        wear.performClick();
        TestBackend.idleMainUntil(() -> !dialog.isShowing());
        assertEquals("佩戴失败：请先登录", ShadowToast.getTextOfLatestToast());
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (View) view.getParent();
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
}
