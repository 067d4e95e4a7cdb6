package com.dorsalia.module.main.activity.tabMine;

import static com.dorsalia.module.main.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.dorsalia.lib.instrument.http.callback.EventCodedBeanCallback;
import com.dorsalia.module.main.TestBackend;
import com.dorsalia.module.main.TestSignIn;
import com.dorsalia.module.main.manager.ApiManager;
import com.dorsalia.module.main.bean.membership.order.NewOrderReturnBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A12: an order the user placed (never paid) shows in 历史订单 with its product and price. */
@RunWith(RobolectricTestRunner.class)
public class HistoryMemberShipOrderActivityTest {

    @Before
    public void setUp() throws Exception {
        TestBackend.start();
    }

    @Test
    public void listsTheUnpaidOrder() throws Exception {
        TestSignIn.withNewNumber();
        // The order the VIP screen generates for the yearly product paid by Alipay.
        TestBackend.Events ordered = new TestBackend.Events();
        ApiManager.getInstance().enqueuePaged(new EventCodedBeanCallback<>(NewOrderReturnBean.class, ordered.dispatcher, 9), 2, 1);
        assertEquals(0, ordered.await().arg1);

        HistoryMemberShipOrderActivity orders = Robolectric.buildActivity(HistoryMemberShipOrderActivity.class).setup().get();
        View root = orders.getWindow().getDecorView();
        TestBackend.idleMainUntil(() -> text(root).contains("年度会员 | 未支付 | 下单时间："));
        assertTrue(text(root).contains("支付方式：支付宝 | ¥68"));
    }
}
