package com.dorsalia.module.main.activity.basic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.dorsalia.lib.instrument.http.HttpUtil;
import com.dorsalia.module.main.R;
import com.dorsalia.module.main.Screens;
import com.dorsalia.module.main.TestBackend;
import com.dorsalia.module.main.TestSignIn;
import com.dorsalia.module.main.activity.setting.SettingActivity;
import com.dorsalia.module.main.activity.tabMine.login.SignInGuideActivity;
import com.dorsalia.module.main.activity.tabMine.vip.MembershipPaymentActivity;
import com.dorsalia.module.main.activity.tabMine.vip.MembershipRedeemActivity;
import com.dorsalia.module.main.manager.UserManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * 设置 opens the privacy page, served by the stand-in, in the in-app browser; a page's elf
 * bridge calls open sign-in (signed out), the redeem page and the VIP page (signed in); a code
 * picture it cannot fetch is not reported saved; a page of another site, reached by a link,
 * gets no answer from the bridge.
 */
@RunWith(RobolectricTestRunner.class)
public class TitleWebViewActivityTest {

    @Before
    public void setUp() throws Exception {
        TestBackend.start();
    }

    @Test
    public void opensTheServedPageAndAnswersTheBridge() throws Exception {
        UserManager.getInstance().clearUserCache();
        SettingActivity settings = Screens.open(SettingActivity.class, new Intent());
        settings.findViewById(R.id.tv_privacy_agreement).performClick();
        TitleWebViewActivity page = Screens.next(settings, TitleWebViewActivity.class);
        WebView web = (WebView) ((ViewGroup) page.findViewById(R.id.wv)).getChildAt(0);
        String url = shadowOf(web).getLastLoadedUrl();
        assertEquals("https://static.app.example/weeds/html/privacy.html", url);
        assertTrue(HttpUtil.getString(url).contains("<title>隐私政策</title>"));

        TitleWebViewActivity.JsBridge elf = (TitleWebViewActivity.JsBridge) shadowOf(web).getJavascriptInterface("elf");
        elf.jsCallJavaToLogin();
        assertEquals(SignInGuideActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        elf.jsCallJavaToPay();
        assertEquals(SignInGuideActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());

        TestSignIn.withNewNumber();
        elf.jsCallJavaToPay();
        assertEquals(MembershipPaymentActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        elf.toExchangeCodePage();
        Intent redeem = shadowOf(page).getNextStartedActivity();
        assertEquals(MembershipRedeemActivity.class.getName(), redeem.getComponent().getClassName());
        assertTrue(redeem.getBooleanExtra("showExchange", false));

        // A picture the server does not hold is not reported saved.
        elf.downloadCodeUrl("https://static.app.example/weeds/html/none.png");
        TestBackend.idleMainUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("保存"));
        assertEquals("保存失败!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aLinkedPageOfAnotherSiteGetsNoUserInfo() throws Exception {
        TestSignIn.withNewNumber();
        SettingActivity settings = Screens.open(SettingActivity.class, new Intent());
        settings.findViewById(R.id.tv_privacy_agreement).performClick();
        TitleWebViewActivity page = Screens.next(settings, TitleWebViewActivity.class);
        WebView web = (WebView) ((ViewGroup) page.findViewById(R.id.wv)).getChildAt(0);
        TitleWebViewActivity.JsBridge elf = (TitleWebViewActivity.JsBridge) shadowOf(web).getJavascriptInterface("elf");
        assertNotNull(elf.jsCallJavaGetUserInfo());

        // A link to another site opens in place, as the web view does.
        String link = "https://www.other-site.com/";
        assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link));
        shadowOf(web).getWebViewClient().onPageStarted(web, link, null);
        assertNull(elf.jsCallJavaGetUserInfo());
    }
}
