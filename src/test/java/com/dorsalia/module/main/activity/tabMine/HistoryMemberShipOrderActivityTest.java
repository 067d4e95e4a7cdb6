package com.dorsalia.module.main.activity.tabMine;

import static com.dorsalia.module.main.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.dorsalia.lib.instrument.http.callback.EventCodedBeanCallback;
import com.dorsalia.module.common.view.BaseTitleView;
import com.dorsalia.module.main.R;
import com.dorsalia.module.main.Screens;
import com.dorsalia.module.main.TestBackend;
import com.dorsalia.module.main.TestSignIn;
import com.dorsalia.module.main.activity.tabMine.vip.MembershipPaymentActivity;
import com.dorsalia.module.main.manager.ApiManager;
import com.dorsalia.module.main.bean.membership.order.NewOrderReturnBean;
import com.dorsalia.module.main.utils.VipGuard;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * From the VIP page's order icon, an order the user placed (never paid) shows in 历史订单 with its product and
 * price; a refund request is recorded.
 */
@RunWith(RobolectricTestRunner.class)
public class HistoryMemberShipOrderActivityTest {

    @Before
    public void setUp() throws Exception {
        TestBackend.start();
    }

    @Test
    public void listsTheUnpaidOrderAndRecordsARefundRequest() throws Exception {
        TestSignIn.withNewNumber();
        // The order the VIP screen generates for the yearly product paid by Alipay.
        TestBackend.Events ordered = new TestBackend.Events();
        ApiManager.getInstance().enqueuePaged(new EventCodedBeanCallback<>(NewOrderReturnBean.class, ordered.dispatcher, 9), 2, 1);
        assertEquals(0, ordered.await().arg1);

        // The VIP page shows its back and order icons on open; the order icon opens 历史订单.
        Activity host = Screens.host();
        VipGuard.requireVipWithFunction(host, "test", null);
        MembershipPaymentActivity vip = Screens.next(host, MembershipPaymentActivity.class);
        BaseTitleView title = vip.findViewById(R.id.title_container);
        assertTrue(title.getmLeftButton().isShown());
        assertTrue(title.getmRightButton().isShown());
        title.getmRightButton().performClick();
        HistoryMemberShipOrderActivity orders = Screens.next(vip, HistoryMemberShipOrderActivity.class);
        View root = orders.getWindow().getDecorView();
        TestBackend.idleMainUntil(() -> text(root).contains("年度会员 | 未支付 | 下单时间："));
        assertTrue(text(root).contains("支付方式：支付宝 | ¥68"));

        // The refund form: a reason and a mistyped phone keep 退款 off, a valid phone sends both.
        TextView refund = root.findViewById(R.id.tv_request_refund);
        assertTrue(refund.isActivated());
        refund.performClick();
        AlertDialog form = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) form.findViewById(R.id.et_reason)).setText("不想要了");
        ((EditText) form.findViewById(R.id.et_phone)).setText("12345678901");
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        assertFalse(form.getButton(AlertDialog.BUTTON_POSITIVE).isEnabled());
        // A valid phone mistyped again turns 退款 off; eight digits are no phone either.
        ((EditText) form.findViewById(R.id.et_phone)).setText("13912345678");
        assertTrue(form.getButton(AlertDialog.BUTTON_POSITIVE).isEnabled());
        ((EditText) form.findViewById(R.id.et_phone)).setText("12345678901");
        assertFalse(form.getButton(AlertDialog.BUTTON_POSITIVE).isEnabled());
        ((EditText) form.findViewById(R.id.et_phone)).setText("12345678");
        ((EditText) form.findViewById(R.id.et_reason)).setText("不想要了!");
        assertFalse(form.getButton(AlertDialog.BUTTON_POSITIVE).isEnabled());
        ((EditText) form.findViewById(R.id.et_phone)).setText("13912345678");
        form.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestBackend.idleMainUntil(() -> "申请成功,请耐心等待!".equals(ShadowToast.getTextOfLatestToast()));
        // Listed again: the request is recorded, the order still unpaid.
        TestBackend.idleMainUntil(() -> root.findViewById(R.id.tv_request_refund) != null
                && !((TextView) root.findViewById(R.id.tv_request_refund)).isActivated());
        assertTrue(text(root).contains("年度会员 | 未支付 | 下单时间："));
    }
}
