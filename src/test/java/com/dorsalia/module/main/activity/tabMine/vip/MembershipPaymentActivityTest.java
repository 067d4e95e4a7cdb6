package com.dorsalia.module.main.activity.tabMine.vip;

import static com.dorsalia.module.main.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.webkit.WebView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.dorsalia.lib.instrument.http.HttpUtil;
import com.dorsalia.module.main.R;
import com.dorsalia.module.main.Screens;
import com.dorsalia.module.main.TestBackend;
import com.dorsalia.module.main.TestSignIn;
import com.dorsalia.module.main.activity.tabMine.PayWebViewActivity;
import com.dorsalia.module.main.manager.UserManager;
import com.dorsalia.module.main.utils.VipGuard;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * A free user asking for a VIP function sees the stand-in's prices; WeChat Pay is absent,
 * Alipay opens the order's H5 page, and back in the app the order query answers unpaid.
 */
@RunWith(RobolectricTestRunner.class)
public class MembershipPaymentActivityTest {

    @Before
    public void setUp() throws Exception {
        TestBackend.start();
    }

    @Test
    public void ordersByAlipayAndStaysUnpaid() throws Exception {
        TestSignIn.withNewNumber();
        Activity host = Screens.host();
        VipGuard.requireVipWithFunction(host, "test", null);
        MembershipPaymentActivity pay = Screens.next(host, MembershipPaymentActivity.class);
        View root = pay.getWindow().getDecorView();
        Screens.waitFor("prices", () -> text(root).contains("立即支付12元"));
        assertTrue(text(root).contains("月度会员"));
        assertTrue(text(root).contains("季度会员"));

        // The Alipay app is on this device, WeChat is not.
        installApp("com.eg.android.AlipayGphone");
        pay.findViewById(R.id.tv_open_vip).performClick();
        Screens.waitFor("payment dialog", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.btnPaymentConfirm) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        String shown = text(dialog.getWindow().getDecorView());
        assertTrue(shown, shown.contains("月度会员会员充值 | 合计支付: ¥12 | 确认支付"));
        dialog.findViewById(R.id.imgPaymentWechatIcon).performClick();
        assertEquals(pay.getString(R.string.vip_not_install_wechat), ShadowToast.getTextOfLatestToast());
        dialog.findViewById(R.id.btnPaymentConfirm).performClick();

        Screens.waitFor("H5 page", () -> shadowOf(pay).peekNextStartedActivity() != null);
        Intent h5 = shadowOf(pay).getNextStartedActivity();
        assertEquals(PayWebViewActivity.class.getName(), h5.getComponent().getClassName());
        String cashier = h5.getStringExtra("pay_req_url");
        PayWebViewActivity page = Screens.open(PayWebViewActivity.class, h5);
        assertEquals(cashier, shadowOf((WebView) page.findViewById(R.id.wb)).getLastLoadedUrl());
        assertTrue(HttpUtil.getString(cashier).contains("未支付"));

        // Back from the cashier: the order is queried and is still unpaid; VIP stays locked.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(pay);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(pay);
        Screens.waitFor("unpaid", () -> text(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("支付未完成"));
        assertTrue(text(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("订单: 月度会员 ¥12"));
        // 继续支付 opens the order's cashier again, and back from it the order is queried again.
        Dialog unpaid = ShadowDialog.getLatestDialog();
        Screens.find(unpaid.getWindow().getDecorView(), "继续支付").performClick();
        assertEquals(cashier, shadowOf(pay).getNextStartedActivity().getStringExtra("pay_req_url"));
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(pay);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(pay);
        Screens.waitFor("queried again", () -> ShadowDialog.getLatestDialog() != unpaid
                && text(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("支付未完成"));
        // A VIP function still leads to the purchase page.
        VipGuard.requireVipWithFunction(host, "test", null);
        assertEquals(MembershipPaymentActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        assertFalse(UserManager.getInstance().isVip());
    }

    private static void installApp(String pkg) {
        ComponentName main = new ComponentName(pkg, pkg + ".MainActivity");
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(main);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(main, launcher);
    }
}
