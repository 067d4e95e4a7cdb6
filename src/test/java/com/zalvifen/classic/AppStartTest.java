package com.zalvifen.classic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.dorsalia.module.common.app.BaseApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** S1: the app's own Application starts with the SDK stand-ins and is the BaseApplication the whole app reaches. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void applicationIsTheSharedBaseApplication() {
        assertSame(RuntimeEnvironment.getApplication(), BaseApplication.getInstance());
        assertSame(BaseApplication.getInstance(), AppContext.getInstance());
    }

    @Test
    public void crashInTheMainProcessIsLoggedAndOpensTheCrashScreen() throws Exception {
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        handler.uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));

        Intent started = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(started);
        assertEquals("com.zalvifen.classic.action.CRASH", started.getAction());
        File log = new File(started.getStringExtra("current_crash_log_file"));
        assertTrue(new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8).contains("boom"));
    }
}
