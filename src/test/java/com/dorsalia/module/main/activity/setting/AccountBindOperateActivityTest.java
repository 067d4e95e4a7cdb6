package com.dorsalia.module.main.activity.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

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

/**
 * A QQ user with no phone opens 账号和绑定; WeChat binding finds WeChat absent; binding a phone
 * wants a number, refuses a wrong SMS code and takes the one the stand-in sent.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountBindOperateActivityTest {

    @Before
    public void setUp() throws Exception {
        TestBackend.start();
    }

    @Test
    public void bindsAPhoneWithTheSmsCode() throws Exception {
        TestSignIn.withNewQqAccount();
        SettingActivity settings = Screens.open(SettingActivity.class, new android.content.Intent());
        settings.findViewById(R.id.tv_account_info).performClick();
        PersonalDataEditActivity account = Screens.next(settings, PersonalDataEditActivity.class);
        account.findViewById(R.id.cslBindWX).performClick();
        assertEquals(account.getString(R.string.not_installed_wx), ShadowToast.getTextOfLatestToast());

        account.findViewById(R.id.cslBindPhone).performClick();
        AccountBindOperateActivity bind = Screens.next(account, AccountBindOperateActivity.class);
        bind.findViewById(R.id.button).performClick();
        assertEquals(bind.getString(R.string.sign_in_error_phone), ShadowToast.getTextOfLatestToast());

        String phone = "13600" + String.format("%06d", System.nanoTime() % 1000000);
        ((EditText) bind.findViewById(R.id.et_edit_mobile)).setText(phone);
        bind.findViewById(R.id.button).performClick();
        TestBackend.idleMainUntil(() -> TestBackend.smsCodeSentTo(phone) != null);
        String sent = TestBackend.smsCodeSentTo(phone);
        assertTrue(bind.findViewById(R.id.et_edit_code).isShown());
        ((EditText) bind.findViewById(R.id.et_edit_code)).setText(String.format("%06d", (Integer.parseInt(sent) + 1) % 1000000));
        bind.findViewById(R.id.button).performClick();
        TestBackend.idleMainUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));

        ((EditText) bind.findViewById(R.id.et_edit_code)).setText(sent);
        bind.findViewById(R.id.button).performClick();
        TestBackend.idleMainUntil(bind::isFinishing);
        assertEquals(bind.getString(R.string.bind_suc), ShadowToast.getTextOfLatestToast());
        assertEquals(phone, UserManager.getInstance().getUserInfo().getPhone());
    }
}
