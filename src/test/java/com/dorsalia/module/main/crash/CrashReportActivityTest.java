package com.dorsalia.module.main.crash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Process;
import android.view.View;

import com.dorsalia.module.main.R;
import com.dorsalia.module.main.Screens;
import com.zalvifen.classic.feedback.FeedbackManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** An uncaught exception writes a crash log and opens the report screen, which shows the build and the log and shares the zipped logs. */
@RunWith(RobolectricTestRunner.class)
public class CrashReportActivityTest {

    @Test
    // A sandbox of its own: FileProvider keeps the folders of its first use, and each test has its own.
    @Config(instrumentedPackages = "com.dorsalia.lib.instrument.utils")
    public void anUncaughtExceptionOpensTheReportWithItsLog() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        try {
            CrashHandlerInstaller.install(app, app.getPackageName());
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(CrashReportActivity.class.getName(), app.getPackageManager().resolveActivity(started, 0).activityInfo.name);
        File log = new File(started.getStringExtra("current_crash_log_file"));
        assertTrue(log.isFile());

        CrashReportActivity screen = Screens.open(CrashReportActivity.class, started);
        String shown = Screens.text(screen);
        System.out.println("[screen crash report] " + shown);
        assertTrue(shown.contains("版本号：546000 | 版本名：5.4.6.000"));

        screen.findViewById(R.id.preview_current_crash_logs_btn).performClick();
        Screens.waitFor("log preview", () -> screen.findViewById(R.id.current_crash_preview).getVisibility() == View.VISIBLE);
        String html = shadowOf((android.webkit.WebView) screen.findViewById(R.id.current_crash_preview)).getLastLoadData().data;
        assertTrue(html.contains("boom"));

        // 发送崩溃日志 zips the logs and hands the archive to a share sheet.
        screen.findViewById(R.id.send_crash_logs_btn).performClick();
        Screens.waitFor("share", () -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent share = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        Intent send = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("application/zip", send.getType());
        // Another app reads it through the app's FileProvider, under the grant the intent carries.
        android.net.Uri zip = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", zip.getScheme());
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        try (java.io.InputStream in = app.getContentResolver().openInputStream(zip)) {
            assertTrue(in.read() != -1);
        }
    }

    @Test
    public void anUncaughtExceptionInTheCrashProcessReachesThePreviousHandler() {
        Application app = RuntimeEnvironment.getApplication();
        ActivityManager.RunningAppProcessInfo crashProcess =
                new ActivityManager.RunningAppProcessInfo(app.getPackageName() + ":crash", Process.myPid(), null);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(crashProcess));
        List<Throwable> seen = new ArrayList<>();
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        try {
            Thread.setDefaultUncaughtExceptionHandler((t, e) -> seen.add(e));
            FeedbackManager.init(app);
            IllegalStateException boom = new IllegalStateException("boom");
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), boom);
            assertEquals(Collections.singletonList(boom), seen);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
    }
}
