package com.dorsalia.module.main.activity.tabMine.vip;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.dorsalia.module.main.R;
import com.dorsalia.module.main.Screens;
import com.dorsalia.module.main.TestBackend;
import com.dorsalia.module.main.TestSignIn;
import com.dorsalia.module.main.manager.UserManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** From the VIP page's 兑换 link, an empty code can't be sent and a code gets the stand-in's refusal. */
@RunWith(RobolectricTestRunner.class)
public class MembershipRedeemActivityTest {

    @Before
    public void setUp() throws Exception {
        TestBackend.start();
    }

    @Test
    public void refusesTheCode() throws Exception {
        TestSignIn.withNewNumber();
        MembershipPaymentActivity pay = Screens.open(MembershipPaymentActivity.class, new Intent());
        pay.findViewById(R.id.tv_exchange_num).performClick();
        MembershipRedeemActivity redeem = Screens.next(pay, MembershipRedeemActivity.class);

        EditText code = redeem.findViewById(R.id.edRedeemCode);
        assertTrue(code.isShown());
        TextView submit = Screens.find(redeem.getWindow().getDecorView(), "立即兑换");
        assertFalse(submit.isEnabled());
        code.setText("ELF2024VIP");
        assertTrue(submit.isEnabled());
        submit.performClick();
        TestBackend.idleMainUntil(() -> "兑换码无效".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(UserManager.getInstance().isVip());
    }
}
