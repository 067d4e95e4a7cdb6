package com.dorsalia.module.main.activity.tabMine.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.dorsalia.module.main.R;
import com.dorsalia.module.main.Screens;
import com.dorsalia.module.main.TestBackend;
import com.dorsalia.module.main.activity.setting.PersonalDataEditActivity;
import com.dorsalia.module.main.manager.UserManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** From the password sign-in a new user signs up, resets the password, then signs in with it. */
@RunWith(RobolectricTestRunner.class)
public class SignInByQrCodeActivityTest {

    @Before
    public void setUp() throws Exception {
        TestBackend.start();
    }

    @Test
    public void signsUpResetsThePasswordAndSignsInWithIt() throws Exception {
        UserManager users = UserManager.getInstance();
        users.clearUserCache();
        Intent byPassword = new Intent().putExtra("sign_up_page_by_verify_code", false);
        byPassword.setClassName("com.zalvifen.classic", SignInByPasswordActivity.class.getName());
        SignInByPasswordActivity signIn = Screens.open(SignInByPasswordActivity.class, byPassword);

        signIn.findViewById(R.id.tv_sign_up).performClick();
        SignInByQrCodeActivity signUp = Screens.next(signIn, SignInByQrCodeActivity.class);
        // No phone yet: the screen's own check, and no code is asked.
        signUp.findViewById(R.id.send_authcode).performClick();
        assertEquals(signUp.getString(R.string.sign_in_error_phone), ShadowToast.getTextOfLatestToast());
        String phone = "13700" + String.format("%06d", System.nanoTime() % 1000000);
        // A password under six characters is refused before anything is sent.
        fillAndSubmit(signUp, phone, "12");
        assertEquals(signUp.getString(R.string.sign_in_error_pwd), ShadowToast.getTextOfLatestToast());
        assertFalse(signUp.isFinishing());
        ((EditText) signUp.findViewById(R.id.et_password)).setText("first123");
        signUp.findViewById(R.id.btn_signup).performClick();
        TestBackend.idleMainUntil(signUp::isFinishing);
        assertEquals(signUp.getString(R.string.sign_up_sign_up_success), ShadowToast.getTextOfLatestToast());
        assertEquals(PersonalDataEditActivity.class.getName(), shadowOf(signUp).getNextStartedActivity().getComponent().getClassName());

        signIn.findViewById(R.id.forget_pass).performClick();
        SignInByQrCodeActivity reset = Screens.next(signIn, SignInByQrCodeActivity.class);
        fillAndSubmit(reset, phone, "second456");
        TestBackend.idleMainUntil(reset::isFinishing);
        assertEquals(reset.getString(R.string.sign_up_reset_pwd_success), ShadowToast.getTextOfLatestToast());
        assertFalse(users.isLoggedIn());

        SignInByPasswordActivity again = Screens.next(reset, SignInByPasswordActivity.class);
        ((EditText) again.findViewById(R.id.et_account)).setText(phone);
        ((EditText) again.findViewById(R.id.et_pass)).setText("first123");
        again.findViewById(R.id.btn_login).performClick();
        TestBackend.idleMainUntil(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) again.findViewById(R.id.et_pass)).setText("second456");
        again.findViewById(R.id.btn_login).performClick();
        TestBackend.idleMainUntil(again::isFinishing);
        assertTrue(users.isLoggedIn());
        assertEquals(phone, users.getUserInfo().getPhone());
    }

    /** Phone, the code the server logged for it, the new password, then the button. */
    private static void fillAndSubmit(Activity page, String phone, String password) throws Exception {
        // A new code only once the last one's minute is over.
        Screens.idle(61_000);
        String before = TestBackend.smsCodeSentTo(phone);
        ((EditText) page.findViewById(R.id.et_account)).setText(phone);
        page.findViewById(R.id.send_authcode).performClick();
        TestBackend.idleMainUntil(() -> TestBackend.smsCodeSentTo(phone) != null && !TestBackend.smsCodeSentTo(phone).equals(before));
        ((EditText) page.findViewById(R.id.et_authcode)).setText(TestBackend.smsCodeSentTo(phone));
        ((EditText) page.findViewById(R.id.et_password)).setText(password);
        page.findViewById(R.id.btn_signup).performClick();
    }
}
