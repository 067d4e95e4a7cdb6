package com.dorsalia.module.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;

import com.dorsalia.module.main.activity.setting.AccountBindActivity;
import com.dorsalia.module.main.activity.contribute.ContributeCoupleSetEditActivity;
import com.dorsalia.module.main.activity.setting.AccountBindOperateActivity;
import com.dorsalia.module.main.activity.tabMine.vip.MembershipPaymentActivity;
import com.dorsalia.module.main.ad.AdActionLauncher;
import com.dorsalia.module.main.huaweiwechat.ui.ThemeListActivity;
import com.dorsalia.module.main.picture.ui.activity.contribute.ContributeCouplePhotoActivity;
import com.dorsalia.module.main.utils.VipGuard;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Screens that inflate a data binding open from their starters and hold their binding (MainDataBinderMapper in the build). */
@RunWith(RobolectricTestRunner.class)
public class DataBindingScreensTest {

    @Before
    public void setUp() throws Exception {
        TestBackend.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Test
    public void bindingScreensOpenFromTheirStarters() throws Exception {
        TestSignIn.withNewNumber();
        Activity host = Screens.host();

        // A free user asking for a VIP function lands on the purchase page.
        VipGuard.requireVipWithFunction(host, "test", null);
        assertBound(Screens.next(host, MembershipPaymentActivity.class));

        // The account screen (its rows are included bindings) and bind phone, as their starters open them.
        assertBound(Screens.open(AccountBindActivity.class, new Intent(host, AccountBindActivity.class)));
        assertBound(Screens.open(AccountBindOperateActivity.class, new Intent(host, AccountBindOperateActivity.class)));

        // The WeChat theme list, opened by the action a config link names.
        AdActionLauncher.openTarget(ThemeListActivity.class.getName() + ".WeChat", host);
        ThemeListActivity themes = Screens.open(ThemeListActivity.class, shadowOf(host).getNextStartedActivity());
        assertNotNull(DataBindingUtil.getBinding(((ViewGroup) themes.findViewById(android.R.id.content)).getChildAt(0)));
        assertEquals("微信模块", ((com.dorsalia.module.common.view.TitleView) themes.findViewById(R.id.title_view)).getTitleText().getText().toString());

        // The couple contribute screens (G5; no live screen starts them): the pair of pictures, and the pair of sets.
        assertBound(Screens.open(ContributeCouplePhotoActivity.class, new Intent(host, ContributeCouplePhotoActivity.class)));
        assertBound(Screens.open(ContributeCoupleSetEditActivity.class, new Intent(host, ContributeCoupleSetEditActivity.class)));
    }

    private static void assertBound(Activity screen) {
        ViewGroup content = screen.findViewById(android.R.id.content);
        assertNotNull(screen.getClass().getSimpleName(), DataBindingUtil.getBinding(content.getChildAt(0)));
    }
}
