package com.dorsalia.module.main.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dorsalia.lib.instrument.event.Event;
import com.dorsalia.lib.instrument.http.callback.EventCodedBeanCallback;
import com.dorsalia.module.main.ServerUrls;
import com.dorsalia.module.main.TestBackend;
import com.dorsalia.module.main.bean.BaseEmptyBean;
import com.dorsalia.module.main.bean.BaseResultBean;
import com.dorsalia.module.main.bean.work.ContributeClassificationBean;
import com.dorsalia.module.main.bean.work.ContributeTypeGeneral;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import okhttp3.HttpUrl;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestBackend.App.class)
public class RemoteApiTest {
    private RemoteApi api;

    @Before
    public void setUp() throws Exception {
        TestBackend.start();
        // As UgcRequestManager builds it.
        api = new RemoteApi(HttpUrl.parse(ServerUrls.pandaUrl).resolve("ugc/"), ApiClient.getInstance());
    }

    @Test
    public void pictureCategoriesComeFromTheServer() throws Exception {
        TestBackend.Events events = new TestBackend.Events();
        api.getCategoryList(1, new EventCodedBeanCallback<>(ContributeTypeGeneral.class, events.dispatcher, 7));
        Event event = events.await();

        assertEquals(0, event.arg1);
        List<String> titles = new ArrayList<>();
        for (ContributeClassificationBean c : ((ContributeTypeGeneral) event.data).getContributeListBean()) {
            titles.add(c.getTitle());
        }
        assertFalse(titles.isEmpty());
        assertFalse(titles.contains(null));
    }

    @Test
    public void followWithoutSessionAnswersCodeOneAsSignInTimeout() throws Exception {
        TestBackend.Events events = new TestBackend.Events();
        api.markFollow(new EventCodedBeanCallback<>(BaseEmptyBean.class, events.dispatcher, 8), "10002");
        Event event = events.await();

        assertEquals(1, event.arg1);
        assertNull(event.data);
        assertTrue(BaseResultBean.isSignInTimeOut(((Throwable) event.target).getMessage()));
    }
}
