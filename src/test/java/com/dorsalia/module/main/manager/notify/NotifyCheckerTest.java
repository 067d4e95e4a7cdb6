package com.dorsalia.module.main.manager.notify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dorsalia.lib.instrument.http.HttpUtil;
import com.dorsalia.module.main.TestBackend;
import com.dorsalia.module.main.TestSignIn;
import com.dorsalia.module.main.bean.user.NotifyBean;
import com.dorsalia.module.main.forum.api.ForumRepository;
import com.dorsalia.module.main.manager.UserManager;
import com.dorsalia.module.main.notice.MsgApi;
import com.dorsalia.module.main.notice.Result2;
import com.dorsalia.module.main.notice.UnReadDataBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.atomic.AtomicReference;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

/** Notices: the start-up check (notify/prepare, then notify) and the notice centre's unread counts. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestBackend.App.class)
public class NotifyCheckerTest {

    @Before
    public void setUp() throws Exception {
        TestBackend.start();
    }

    @Test
    public void newUserIsToldOfTheUnreadBroadcast() throws Exception {
        TestSignIn.withNewNumber();
        AtomicReference<NotifyBean> notified = new AtomicReference<>();
        new NotifyChecker(notified::set).checkNotify();
        TestBackend.idleMainUntil(() -> notified.get() != null);

        assertEquals(0, notified.get().getCode());
        assertEquals(1, notified.get().getData().getNewSystemNotify());
        assertEquals(1, notified.get().getData().getTotalNotifyCount());
    }

    @Test
    public void codeOneOnPrepareSignsTheUserOut() throws Exception {
        TestSignIn.withNewNumber();
        HttpUtil.getCookieStore().clear(); // the session is gone; the app still holds the user
        assertTrue(UserManager.getInstance().isLoggedIn());

        new NotifyChecker(bean -> {
            throw new AssertionError("notified without a session");
        }).checkNotify();
        TestBackend.idleMainUntil(() -> UserManager.getInstance().isLoggedOut());
    }

    @Test
    public void commentOnOwnPostCountsAsUnreadNotice() throws Exception {
        TestSignIn.withPassword("13800000001", "demo1234"); // author of post 504
        int before = unread().getData().getData().getComment();

        TestSignIn.withNewNumber();
        assertEquals(0, ForumRepository.INSTANCE.postComment("", "504", "hello").execute().body().getCode());

        TestSignIn.withPassword("13800000001", "demo1234");
        Result2<UnReadDataBean> after = unread();
        assertEquals(0, after.getCode());
        assertEquals(before + 1, after.getData().getData().getComment());
    }

    private static Result2<UnReadDataBean> unread() throws InterruptedException {
        return BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, continuation) -> MsgApi.INSTANCE.fetchUnreadCount(continuation));
    }
}
