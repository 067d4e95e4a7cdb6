package com.dorsalia.module.main.manager.notify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.dorsalia.lib.instrument.http.HttpUtil;
import com.dorsalia.lib.instrument.http.callback.EventBeanCallback;
import com.dorsalia.lib.instrument.http.callback.EventCodedBeanCallback;
import com.dorsalia.module.main.R;
import com.dorsalia.module.main.Screens;
import com.dorsalia.module.main.TestBackend;
import com.dorsalia.module.main.TestSignIn;
import com.dorsalia.module.main.activity.TabMainActivity;
import com.dorsalia.module.main.activity.tabMine.MyWorkInfoActivity;
import com.dorsalia.module.main.bean.BaseResultBean;
import com.dorsalia.module.main.bean.user.NotifyBean;
import com.dorsalia.module.main.forum.api.ForumRepository;
import com.dorsalia.module.main.manager.AppConfig;
import com.dorsalia.module.main.manager.UgcRequestManager;
import com.dorsalia.module.main.manager.UserManager;
import com.dorsalia.module.main.notice.MsgApi;
import com.dorsalia.module.main.notice.Result2;
import com.dorsalia.module.main.notice.UnReadDataBean;
import com.zalvifen.classic.TestAppContext;
import com.zalvifen.classic.bean.work.ContributeDetailBean;
import com.zalvifen.classic.bean.work.ContributeListBean;
import com.zalvifen.classic.manager.ContributeManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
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

    /** Three reviewers turn down 阿桃's set; her next start shows the result, whose detail opens 我的作品. */
    @Test
    @Config(application = TestAppContext.class)
    public void aReviewedContributionIsShownAtTheNextStart() throws Exception {
        TestSignIn.withPassword("13800000004", "demo1234");
        TestBackend.Events created = new TestBackend.Events();
        UgcRequestManager.getInstance().generateQqSet(1, "回声", "回声", "", "a.png", "c.png",
                new EventBeanCallback<>(BaseResultBean.class, created.dispatcher, 1));
        assertEquals(0, ((BaseResultBean) created.await().data).getCode());
        for (int i = 0; i < 3; i++) {
            TestSignIn.withNewNumber();
            TestBackend.Events waiting = new TestBackend.Events();
            ContributeManager.getInstance().getExamineList(0, 99, new EventCodedBeanCallback<>(ContributeListBean.class, waiting.dispatcher, 1));
            long sid = 0;
            for (ContributeDetailBean set : ((ContributeListBean) waiting.await().data).getList()) {
                if ("回声".equals(set.getName())) sid = set.getSid();
            }
            TestBackend.Events voted = new TestBackend.Events();
            ContributeManager.getInstance().submitExamine(String.valueOf(sid), false, new EventCodedBeanCallback<>(BaseResultBean.class, voted.dispatcher, 1));
            assertEquals(0, voted.await().arg1);
        }

        TestSignIn.withPassword("13800000004", "demo1234");
        AppConfig.getInstance().agreeHomePolicy();
        TabMainActivity main = Screens.open(TabMainActivity.class, new Intent(RuntimeEnvironment.getApplication(), TabMainActivity.class));
        Screens.waitFor("review result", () -> main.findViewById(R.id.iv_look) != null && main.findViewById(R.id.iv_look).isShown());
        assertEquals("你投稿的套图《回声》未通过审核", ((TextView) main.findViewById(R.id.tv_content)).getText().toString());
        main.findViewById(R.id.iv_look).performClick();
        Intent started;
        do {
            started = shadowOf(main).getNextStartedActivity();
        } while (started != null && !MyWorkInfoActivity.class.getName().equals(started.getComponent().getClassName()));
        assertNotNull("my works opened", started);
    }

    private static Result2<UnReadDataBean> unread() throws InterruptedException {
        return BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, continuation) -> MsgApi.INSTANCE.fetchUnreadCount(continuation));
    }
}
