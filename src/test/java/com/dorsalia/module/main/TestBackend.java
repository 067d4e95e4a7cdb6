package com.dorsalia.module.main;

import android.os.Looper;

import com.dorsalia.lib.instrument.event.Event;
import com.dorsalia.lib.instrument.event.EventDispatcher;
import com.dorsalia.lib.instrument.event.EventManager;
import com.dorsalia.lib.instrument.http.HttpUtil;
import com.dorsalia.module.common.app.BaseApplication;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.robolectric.Shadows;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubserver.StubServer;

/**
 * The backend stand-in for the tests: started once per run on a free loopback port, with the
 * app's one server setting (elf.server.url) pointed at it before anything reads ServerUrls.
 */
public final class TestBackend {
    private static boolean started;
    /** What the server wrote to its log (stdout), kept for the SMS codes its sign-in stand-in logs. */
    private static final ByteArrayOutputStream serverLog = new ByteArrayOutputStream();

    private TestBackend() {
    }

    public static synchronized void start() throws IOException {
        if (!started) {
            started = true;
            PrintStream out = System.out;
            System.setOut(new PrintStream(new OutputStream() {
                @Override
                public void write(int b) {
                    out.write(b);
                    synchronized (serverLog) {
                        serverLog.write(b);
                    }
                }

                @Override
                public void write(byte[] b, int off, int len) {
                    out.write(b, off, len);
                    synchronized (serverLog) {
                        serverLog.write(b, off, len);
                    }
                }
            }, true));
            // One server per run: a test class in another Robolectric sandbox (another graphics mode)
            // finds the running one through the setting.
            if (System.getProperty("elf.server.url") == null) {
                System.setProperty("elf.server.url", StubServer.start(0).baseUrl());
            }
        }
    }

    /** The last sign-in code the server logged as sent to phone, or null. */
    public static String smsCodeSentTo(String phone) {
        String log;
        synchronized (serverLog) {
            log = serverLog.toString();
        }
        Matcher m = Pattern.compile("SMS code for " + Pattern.quote(phone) + ": (\\d+)").matcher(log);
        String code = null;
        while (m.find()) {
            code = m.group(1);
        }
        return code;
    }

    /** Runs what the app posted to the main thread until done holds (at most 20 s). */
    public static void idleMainUntil(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /**
     * The application the tests run: BaseApplication with a channel key. Robolectric makes one per
     * test in the same process, so what a new process would not carry over is dropped first: the
     * default EventBus (initModules installs it again) and the session cookie.
     */
    public static class App extends BaseApplication {
        @Override
        protected String getAppKey() {
            return "test";
        }

        @Override
        public void onCreate() {
            try {
                Field defaultBus = EventBus.class.getDeclaredField("defaultInstance");
                defaultBus.setAccessible(true);
                defaultBus.set(null, null);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
            super.onCreate();
            HttpUtil.getCookieStore().clear();
        }
    }

    /** Receives the events the app's HTTP callbacks post, so a test can wait for one. */
    public static class Events {
        private final CountDownLatch arrived = new CountDownLatch(1);
        public final EventDispatcher dispatcher = EventManager.obtainRegistered(this);
        private Event event;

        @Subscribe
        public void onEvent(Event event) {
            this.event = event;
            arrived.countDown();
        }

        public Event await() throws InterruptedException {
            if (!arrived.await(20, TimeUnit.SECONDS)) {
                throw new AssertionError("no event");
            }
            EventManager.unregisterAndRelease(dispatcher, this);
            return event;
        }
    }
}
