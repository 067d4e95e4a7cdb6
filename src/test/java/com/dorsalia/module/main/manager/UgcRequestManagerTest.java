package com.dorsalia.module.main.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dorsalia.lib.instrument.event.Event;
import com.dorsalia.lib.instrument.http.callback.EventCodedBeanCallback;
import com.dorsalia.module.main.TestBackend;
import com.dorsalia.module.main.TestSignIn;
import com.dorsalia.module.main.api.LabelPairs;
import com.dorsalia.module.main.bean.BaseResultBean;
import com.dorsalia.module.main.bean.diywidget.WidgetWorkListBean;
import com.dorsalia.module.main.bean.diywidget.WidgetWorkPlugBean;
import com.dorsalia.module.main.bean.work.NewPictureDetailBean;
import com.dorsalia.module.main.bean.work.NewPictureWorkListBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestBackend.App.class)
public class UgcRequestManagerTest {
    private static final long AVATAR_SID = 202;

    @Before
    public void setUp() throws Exception {
        TestBackend.start();
    }

    @Test
    public void recommendedWidgetsAreTheLabelOneWorksNewestFirst() throws Exception {
        TestBackend.Events events = new TestBackend.Events();
        // As HomeRecommendFragmentV2 asks for them.
        UgcRequestManager.getInstance().getCountdownListFirstPage(
                new EventCodedBeanCallback<>(WidgetWorkListBean.class, events.dispatcher, 257), LabelPairs.Companion.getPair());
        Event event = events.await();

        assertEquals(0, event.arg1);
        List<Long> ids = new ArrayList<>();
        for (WidgetWorkPlugBean work : ((WidgetWorkListBean) event.data).getList()) {
            ids.add(work.getId());
        }
        assertEquals(Arrays.asList(1L, 2L, 3L, 4L, 8L), ids);
    }

    @Test
    public void dislikeReplacesTheLike() throws Exception {
        TestSignIn.withNewNumber();
        UgcRequestManager ugc = UgcRequestManager.getInstance();
        NewPictureDetailBean avatar = new NewPictureDetailBean();
        avatar.setSid(AVATAR_SID);

        // As AvatarDetailFragment sends them (true = avatar): praise, then hate.
        TestBackend.Events liked = new TestBackend.Events();
        ugc.praiseWork(true, avatar, true, new EventCodedBeanCallback<>(BaseResultBean.class, liked.dispatcher, 1));
        assertEquals(0, liked.await().arg1);
        NewPictureDetailBean shown = avatarAsListed();
        assertTrue(shown.isPraised());
        assertFalse(shown.isHated());

        TestBackend.Events hated = new TestBackend.Events();
        ugc.hateWork(true, avatar, true, new EventCodedBeanCallback<>(BaseResultBean.class, hated.dispatcher, 2));
        assertEquals(0, hated.await().arg1);
        shown = avatarAsListed();
        assertFalse(shown.isPraised());
        assertTrue(shown.isHated());
    }

    private static NewPictureDetailBean avatarAsListed() throws InterruptedException {
        TestBackend.Events events = new TestBackend.Events();
        UgcRequestManager.getInstance().getHotWorks(0, 0, 0,
                new EventCodedBeanCallback<>(NewPictureWorkListBean.class, events.dispatcher, 360), 0, 50);
        for (NewPictureDetailBean picture : ((NewPictureWorkListBean) events.await().data).getList()) {
            if (picture.getSid() == AVATAR_SID) {
                return picture;
            }
        }
        throw new AssertionError("avatar not listed");
    }
}
