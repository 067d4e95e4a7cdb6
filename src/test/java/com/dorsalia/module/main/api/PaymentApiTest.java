package com.dorsalia.module.main.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.dorsalia.lib.instrument.event.Event;
import com.dorsalia.lib.instrument.http.HttpUtil;
import com.dorsalia.lib.instrument.http.callback.EventBeanCallback;
import com.dorsalia.lib.instrument.http.callback.EventCodedBeanCallback;
import com.dorsalia.module.main.ServerUrls;
import com.dorsalia.module.main.TestBackend;
import com.dorsalia.module.main.bean.membership.order.NewOrderReturnBean;
import com.dorsalia.module.main.bean.membership.payresult.PayResultBean;
import com.dorsalia.module.main.manager.ApiManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestBackend.App.class)
public class PaymentApiTest {

    @Before
    public void setUp() throws Exception {
        TestBackend.start();
    }

    @Test
    public void signedInOrderIsCreatedAndStaysUnpaid() throws Exception {
        // The account API is not in the build yet: sign in with a seeded user through the app's
        // HTTP client, whose cookie jar then carries the session.
        Request login = new Request.Builder().url(ServerUrls.authUrl + "login")
                .post(new FormBody.Builder().add("user", "13800000001").add("type", "2").add("pwd", "demo1234").build())
                .build();
        try (Response response = HttpUtil.getClient().newCall(login).execute()) {
            assertTrue(response.isSuccessful());
        }

        TestBackend.Events ordered = new TestBackend.Events();
        ApiManager.getInstance().enqueuePaged(new EventCodedBeanCallback<>(NewOrderReturnBean.class, ordered.dispatcher, 9), 1, 1);
        Event order = ordered.await();
        assertEquals(0, order.arg1);
        String queryUrl = ((NewOrderReturnBean) order.data).getAliBean().getQueryUrl();
        assertTrue(queryUrl.startsWith(ServerUrls.API_BASE_URL));

        TestBackend.Events queried = new TestBackend.Events();
        ApiManager.getInstance().enqueue(new EventBeanCallback<>(PayResultBean.class, queried.dispatcher, 10), queryUrl);
        PayResultBean result = (PayResultBean) queried.await().data;
        assertNotEquals(0, result.getCode());
        assertFalse(result.getData().getIsVip());
    }
}
