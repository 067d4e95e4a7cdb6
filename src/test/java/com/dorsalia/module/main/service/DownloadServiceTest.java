package com.dorsalia.module.main.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.dorsalia.module.main.R;
import com.dorsalia.module.main.Screens;
import com.dorsalia.module.main.ServerUrls;
import com.dorsalia.module.main.TestBackend;
import com.dorsalia.module.main.activity.basic.TitleWebViewActivity;
import com.dorsalia.module.main.utils.CommonUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * A web page asks the app to download an APK (elf.downloadGame); ApkDownloader binds
 * DownloadService, which fetches it from the stand-in with its notifications and, when done,
 * offers to install it through the app's FileProvider.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadServiceTest {

    @Before
    public void setUp() throws Exception {
        TestBackend.start();
    }

    @Test
    public void downloadsTheApkAndOffersToInstallIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The platform binds the declared service; Robolectric needs its binder handed over.
        DownloadService service = Robolectric.setupService(DownloadService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DownloadService.class), service.onBind(new Intent()));

        CommonUtils.openWebPage(app, ServerUrls.baseUrl + "html/agreement.html");
        TitleWebViewActivity page = Screens.open(TitleWebViewActivity.class, shadowOf(app).getNextStartedActivity());
        WebView web = (WebView) ((ViewGroup) page.findViewById(R.id.wv)).getChildAt(0);
        TitleWebViewActivity.JsBridge elf = (TitleWebViewActivity.JsBridge) shadowOf(web).getJavascriptInterface("elf");
        elf.downloadGame(ServerUrls.baseUrl + "download/app/elf-assistant.apk");

        Screens.waitFor("download finished", () -> app.getString(R.string.download_finish).equals(ShadowToast.getTextOfLatestToast()));
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification done = shadowOf(notifications).getNotification(1);
        assertEquals(app.getString(R.string.download_finish), done.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        Intent install = shadowOf(done.contentIntent).getSavedIntent();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("com.zalvifen.classic.fileProvider", install.getData().getAuthority());
        assertTrue(install.getData().getPath().endsWith("/elf-assistant.apk"));
        // Once the service has the download, the app holds no binding to it.
        assertTrue(shadowOf(app).getBoundServiceConnections().isEmpty());
    }
}
