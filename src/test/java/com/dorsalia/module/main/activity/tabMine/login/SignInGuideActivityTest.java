package com.dorsalia.module.main.activity.tabMine.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.dorsalia.module.main.R;
import com.dorsalia.module.main.TestBackend;
import com.dorsalia.module.main.manager.UserManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** A signed-out user opens the sign-in guide, agrees, finds WeChat and QQ absent, and signs in by phone and SMS code. */
@RunWith(RobolectricTestRunner.class)
public class SignInGuideActivityTest {

    @Before
    public void setUp() throws Exception {
        TestBackend.start();
    }

    @Test
    public void signsInByPhoneAndSmsCode() throws Exception {
        UserManager users = UserManager.getInstance();
        users.clearUserCache();
        assertFalse(users.ensureLoggedIn(RuntimeEnvironment.getApplication()));
        Intent guideIntent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        SignInGuideActivity guide = Robolectric.buildActivity(SignInGuideActivity.class, guideIntent).setup().get();

        // WeChat is absent on this device; the code sign-in waits for the agreement tick.
        guide.findViewById(R.id.imgPolicyCheck).performClick();
        guide.findViewById(R.id.iv_wx_login).performClick();
        TestBackend.idleMainUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(guide.getString(R.string.not_installed_wx), ShadowToast.getTextOfLatestToast());
        guide.findViewById(R.id.iv_qq_login).performClick();
        TestBackend.idleMainUntil(() -> guide.getString(R.string.not_installed_qq).equals(ShadowToast.getTextOfLatestToast()));
        guide.findViewById(R.id.tv_login_verify_code).performClick();
        Intent byCode = shadowOf(guide).getNextStartedActivity();
        Activity signIn = Robolectric.buildActivity(SignInByPasswordActivity.class, byCode).setup().get();

        String phone = "13912340001";
        ((EditText) signIn.findViewById(R.id.et_account)).setText(phone);
        signIn.findViewById(R.id.send_authcode).performClick();
        TestBackend.idleMainUntil(() -> TestBackend.smsCodeSentTo(phone) != null);
        ((EditText) signIn.findViewById(R.id.et_pass)).setText(TestBackend.smsCodeSentTo(phone));
        signIn.findViewById(R.id.btn_login).performClick();
        TestBackend.idleMainUntil(signIn::isFinishing);

        assertEquals(100, shadowOf(signIn).getResultCode());
        assertTrue(users.isLoggedIn());
        assertEquals(phone, users.getUserInfo().getPhone());
        shadowOf(guide).receiveResult(byCode, 100, null);
        assertTrue(guide.isFinishing());
    }
}
