package com.dorsalia.module.main.activity.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dorsalia.module.common.view.TitleView;
import com.dorsalia.module.main.R;
import com.dorsalia.module.main.TestBackend;
import com.dorsalia.module.main.TestSignIn;
import com.dorsalia.module.main.manager.UserManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A4: 设置 → 个人信息: the user changes their signature and saves; 账号和绑定 shows the bound phone. */
@RunWith(RobolectricTestRunner.class)
public class PersonalDataEditActivityTest {

    @Before
    public void setUp() throws Exception {
        TestBackend.start();
    }

    @Test
    public void savesTheNewSignature() throws Exception {
        TestSignIn.withPassword("13800000003", "demo1234");
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.tv_person_info).performClick();
        Intent intent = shadowOf(settings).getNextStartedActivity();
        PersonalDataEditActivity edit = Robolectric.buildActivity(PersonalDataEditActivity.class, intent).setup().get();
        EditText name = edit.findViewById(R.id.etUserName);
        assertEquals("晚风", name.getText().toString());
        assertTrue(name.isShown());
        assertEquals(View.GONE, edit.findViewById(R.id.cslBindPhone).getVisibility());

        String memo = "晚风的签名" + System.nanoTime() % 1000;
        ((EditText) edit.findViewById(R.id.etMemo)).setText(memo);
        ((TitleView) edit.findViewById(R.id.titleView)).getmRightButton().performClick();
        TestBackend.idleMainUntil(edit::isFinishing);
        assertEquals(memo, UserManager.getInstance().getUserInfo().getDescribe());

        settings.findViewById(R.id.tv_account_info).performClick();
        Activity account = Robolectric.buildActivity(PersonalDataEditActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
        assertEquals("13800000003", ((TextView) account.findViewById(R.id.tvPhoneNumber)).getText().toString());
        assertTrue(account.findViewById(R.id.tvPhoneNumber).isShown());
    }
}
