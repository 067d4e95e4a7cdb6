package com.dorsalia.module.main.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dorsalia.lib.instrument.event.Event;
import com.dorsalia.lib.instrument.http.HttpRequestBuilder;
import com.dorsalia.lib.instrument.http.HttpUtil;
import com.dorsalia.lib.instrument.http.callback.EventBeanCallback;
import com.dorsalia.lib.instrument.http.callback.EventCodedBeanCallback;
import com.dorsalia.module.main.ServerUrls;
import com.dorsalia.module.main.TestBackend;
import com.dorsalia.module.main.bean.BaseEmptyBean;
import com.dorsalia.module.main.bean.BaseResultBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import okhttp3.ConnectionPool;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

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
    public void followWithoutSessionAnswersCodeOneAsSignInTimeout() throws Exception {
        TestBackend.Events events = new TestBackend.Events();
        api.markFollow(new EventCodedBeanCallback<>(BaseEmptyBean.class, events.dispatcher, 8), "10002");
        Event event = events.await();

        assertEquals(1, event.arg1);
        assertNull(event.data);
        assertTrue(BaseResultBean.isSignInTimeOut(((Throwable) event.target).getMessage()));
    }

    /** An answer of 404 with a body gives no bean, and its connection goes back to the pool for the next request. */
    @Test
    public void unsuccessfulAnswerReleasesItsConnection() throws Exception {
        ConnectionPool pool = new ConnectionPool();
        OkHttpClient client = HttpUtil.getClient().newBuilder().connectionPool(pool).build();
        Request request = ApiClient.getInstance().newRequest(new HttpRequestBuilder(ServerUrls.pandaUrl + "ugc/no-such-endpoint")).request();

        TestBackend.Events plain = new TestBackend.Events();
        client.newCall(request).enqueue(new EventBeanCallback<>(BaseResultBean.class, plain.dispatcher, 9));
        assertNull(plain.await().data);
        TestBackend.Events coded = new TestBackend.Events();
        client.newCall(request).enqueue(new EventCodedBeanCallback<>(BaseResultBean.class, coded.dispatcher, 9));
        assertNull(coded.await().data);
        TestBackend.idleMainUntil(() -> pool.connectionCount() == 1 && pool.idleConnectionCount() == 1);
    }
}
