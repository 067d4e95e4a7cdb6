package com.dorsalia.module.main.picture.ui.activity.contribute;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorsalia.lib.instrument.http.HttpUtil;
import com.dorsalia.module.main.R;
import com.dorsalia.module.main.TestBackend;
import com.dorsalia.module.main.TestSignIn;
import com.dorsalia.module.main.activity.TabMainActivity;
import com.dorsalia.module.main.manager.AppConfig;
import com.dorsalia.module.main.manager.UserManager;
import com.dorsalia.module.main.view.bottomtab.PageNavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** G4: a gallery contributor picks 头像 in the centre + dialog, then a category, and reaches the photo step. */
@RunWith(RobolectricTestRunner.class)
public class ContributeClassificationActivityTest {

    @Test
    public void contributorChoosesAnAvatarCategory() throws Exception {
        // A returning user who agreed to the policy and is signed out (no session left by other tests).
        UserManager.getInstance().clearUserCache();
        HttpUtil.getCookieStore().clear();
        AppConfig.getInstance().agreeHomePolicy();
        TabMainActivity main = Robolectric.buildActivity(TabMainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TabMainActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        // 阿桃, the server's gallery contributor (a UGC uploader with a bound phone), signs in.
        TestSignIn.withPassword("13800000004", "demo1234");

        ((PageNavigationView) main.findViewById(R.id.navigation_tab)).getCenterImageView().performClick();
        Dialog contribute = ShadowDialog.getLatestDialog();
        assertTrue(contribute.findViewById(R.id.contribute_avatar_ll).isShown());
        contribute.findViewById(R.id.contribute_avatar_iv).performClick();
        // The contribute status comes from the server (notify), then the category screen opens.
        Intent next = null;
        for (int i = 0; i < 200 && next == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(main).getNextStartedActivity();
        }
        // The server has avatar contributions open for her: the category screen for type 0.
        assertEquals(ContributeClassificationActivity.class.getName(), next.getComponent().getClassName());
        ContributeClassificationActivity screen = Robolectric.buildActivity(ContributeClassificationActivity.class, next).setup().get();
        View root = screen.getWindow().getDecorView();
        TestBackend.idleMainUntil(() -> find(root, "动漫头像") != null);
        assertEquals("头像投稿 | 下一步 | 情侣头像 | 动漫头像 | ", text(root));

        View anime = (View) find(root, "动漫头像").getParent();
        anime.performClick();
        assertTrue(anime.findViewById(R.id.iv_selected).isShown());
        find(root, "下一步").performClick();
        Intent photo = shadowOf(screen).getNextStartedActivity();
        assertEquals(ContributePhotoActivity.class.getName(), photo.getComponent().getClassName());
        assertEquals(0, photo.getIntExtra("contribute_type", -1));
        assertEquals(2, photo.getIntExtra("contribute_cid", -1));
        // The photo step opens the picker at once; 下一步 with no picture yet asks for one.
        ContributePhotoActivity photoStep = Robolectric.buildActivity(ContributePhotoActivity.class, photo).setup().get();
        find(photoStep.getWindow().getDecorView(), "下一步").performClick();
        assertEquals("请先上传图片", ShadowToast.getTextOfLatestToast());
        UserManager.getInstance().clearUserCache();
        HttpUtil.getCookieStore().clear();
    }

    private static View find(View view, String text) {
        if (view.isShown() && view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static String text(View view) {
        if (!view.isShown()) {
            return "";
        }
        if (view instanceof TextView) {
            return ((TextView) view).getText() + " | ";
        }
        StringBuilder out = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            out.append(text(((ViewGroup) view).getChildAt(i)));
        }
        return out.toString();
    }
}
