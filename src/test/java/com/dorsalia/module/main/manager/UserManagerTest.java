package com.dorsalia.module.main.manager;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.dorsalia.lib.instrument.event.Event;
import com.dorsalia.lib.instrument.http.callback.EventCodedBeanCallback;
import com.dorsalia.module.main.TestBackend;
import com.dorsalia.module.main.TestSignIn;
import com.dorsalia.module.main.activity.tabMine.login.SignInGuideActivity;
import com.dorsalia.module.main.bean.user.NewElfUserAllInfoBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestBackend.App.class)
public class UserManagerTest {

    @Before
    public void setUp() throws Exception {
        TestBackend.start();
    }

    @Test
    public void signInBySmsCodeAndSelfCheckRestoreTheUser() throws Exception {
        UserManager users = UserManager.getInstance();
        String phone = TestSignIn.withNewNumber();
        assertEquals(phone, users.getUserInfo().getPhone());

        // With the cache dropped, only the server's answer for the session can fill it again.
        users.clearUserCache();
        AtomicReference<String> outcome = new AtomicReference<>();
        users.checkLoginStatus(new UserManager.LoginCallback() {
            @Override
            public void onSuccess() {
                outcome.set("success");
            }

            @Override
            public void onFailure(String message) {
                outcome.set("failure: " + message);
            }

            @Override
            public void onTimeout() {
                outcome.set("timeout");
            }
        });
        TestBackend.idleMainUntil(() -> outcome.get() != null);
        assertEquals("success", outcome.get());
        assertEquals(phone, users.getUserInfo().getPhone());
    }

    @Test
    public void codeOneWithoutSessionOpensSignIn() throws Exception {
        TestBackend.Events events = new TestBackend.Events();
        UserManager.getInstance().requestUserAllInfo(new EventCodedBeanCallback<>(NewElfUserAllInfoBean.class, events.dispatcher, 4));
        Event event = events.await();
        assertEquals(1, event.arg1);

        UserManager.redirectToSignInIfTimeout(event, RuntimeEnvironment.getApplication());
        Intent started = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SignInGuideActivity.class.getName(), started.getComponent().getClassName());
    }
}
