package com.dorsalia.module.main;

import static org.junit.Assert.assertEquals;

import com.dorsalia.lib.instrument.http.HttpParams;
import com.dorsalia.lib.instrument.http.HttpUtil;
import com.dorsalia.lib.instrument.http.callback.EventCodedBeanCallback;
import com.dorsalia.module.main.bean.BaseResultBean;
import com.dorsalia.module.main.bean.user.NewElfUserAllInfoBean;
import com.dorsalia.module.main.manager.UserManager;

import java.util.concurrent.atomic.AtomicLong;

import okhttp3.Response;

/**
 * Signs in through UserManager as SignInByPasswordActivity does: code or password, then the
 * user info stored with saveUserAllInfo. The session cookie then carries every later request.
 */
public final class TestSignIn {
    private static final AtomicLong lastNumber = new AtomicLong(System.currentTimeMillis() % 100000000L);

    private TestSignIn() {
    }

    /** Code sign-in with a number not used before (a new account); returns the number. */
    public static String withNewNumber() throws Exception {
        String phone = String.format("139%08d", lastNumber.incrementAndGet() % 100000000L);
        UserManager users = UserManager.getInstance();
        users.setUserName(phone);
        TestBackend.Events sent = new TestBackend.Events();
        users.sendLoginVerifyCode(new EventCodedBeanCallback<>(BaseResultBean.class, sent.dispatcher, 1));
        assertEquals(0, sent.await().arg1);
        TestBackend.Events login = new TestBackend.Events();
        users.loginByVerifyCode(TestBackend.smsCodeSentTo(phone), new EventCodedBeanCallback<>(BaseResultBean.class, login.dispatcher, 3));
        assertEquals(0, login.await().arg1);
        saveSelf(users);
        return phone;
    }

    public static void withPassword(String phone, String pwd) throws Exception {
        UserManager users = UserManager.getInstance();
        users.setUserName(phone);
        TestBackend.Events login = new TestBackend.Events();
        users.loginByPassword(pwd, new EventCodedBeanCallback<>(BaseResultBean.class, login.dispatcher, 2));
        assertEquals(0, login.await().arg1);
        saveSelf(users);
    }

    /**
     * A QQ account (no phone) signed in as SignInGuideActivity does once QQ has authorised it; the QQ
     * app itself is absent here.
     */
    public static void withNewQqAccount() throws Exception {
        UserManager users = UserManager.getInstance();
        TestBackend.Events login = new TestBackend.Events();
        String info = "{\"openid\":\"qq-" + lastNumber.incrementAndGet() + "\",\"nickname\":\"QQ用户\"}";
        users.saveThirdPartyInfo(0, info, new EventCodedBeanCallback<>(BaseResultBean.class, login.dispatcher, 5));
        assertEquals(0, login.await().arg1);
        saveSelf(users);
    }

    /** The signed-in user made a member by this test's own call to the stand-in, then its info saved again. */
    public static void asMember() throws Exception {
        try (Response granted = HttpUtil.post(System.getProperty("elf.server.url") + "stub/member", new HttpParams().build(null))) {
            assertEquals(200, granted.code());
        }
        saveSelf(UserManager.getInstance());
    }

    private static void saveSelf(UserManager users) throws InterruptedException {
        TestBackend.Events self = new TestBackend.Events();
        users.requestUserAllInfo(new EventCodedBeanCallback<>(NewElfUserAllInfoBean.class, self.dispatcher, 4));
        users.saveUserAllInfo((NewElfUserAllInfoBean) self.await().data);
    }
}
