package com.dorsalia.module.main.activity.tabMine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ImageView;

import com.dorsalia.module.main.R;
import com.dorsalia.module.main.TestBackend;
import com.dorsalia.module.main.TestSignIn;
import com.dorsalia.module.main.activity.SplashActivity;
import com.dorsalia.module.main.activity.setting.PersonalDataEditActivity;
import com.dorsalia.module.main.manager.UserManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** From 账号和绑定 the user deletes their account with the captcha the server shows. */
@RunWith(RobolectricTestRunner.class)
public class PersonalAccountDeleteActivityTest {

    @Before
    public void setUp() throws Exception {
        TestBackend.start();
    }

    @Test
    public void deletesTheAccountWithTheCaptcha() throws Exception {
        TestSignIn.withNewNumber();
        String uid = UserManager.getInstance().getUserInfo().getUid();
        Activity account = Robolectric.buildActivity(PersonalDataEditActivity.class).setup().get();
        account.findViewById(R.id.tvDeleteAccount).performClick();
        Intent intent = shadowOf(account).getNextStartedActivity();

        // The captcha picture's code also goes to the server's log, which the test reads for the user.
        PrintStream out = System.out;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        System.setOut(new PrintStream(log, true));
        PersonalAccountDeleteActivity delete;
        try {
            delete = Robolectric.buildActivity(PersonalAccountDeleteActivity.class, intent).setup().get();
            ImageView captcha = delete.findViewById(R.id.imgCaptcha);
            TestBackend.idleMainUntil(() -> captcha.getDrawable() != null);
        } finally {
            System.setOut(out);
        }
        Matcher code = Pattern.compile("captcha for uid " + uid + ": (\\d+)").matcher(log.toString());
        assertTrue(code.find());

        ((EditText) delete.findViewById(R.id.edCaptcha)).setText(code.group(1));
        delete.findViewById(R.id.tvSubmit).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvDialogConfirm).performClick();
        TestBackend.idleMainUntil(delete::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(delete).getResultCode());
        assertFalse(UserManager.getInstance().isLoggedIn());
        assertEquals(SplashActivity.class.getName(), shadowOf(delete).getNextStartedActivity().getComponent().getClassName());
    }
}
