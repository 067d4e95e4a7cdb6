package com.zalvifen.classic;

import com.dorsalia.module.main.TestBackend;

import org.greenrobot.eventbus.EventBus;

import java.io.IOException;
import java.lang.reflect.Field;

/**
 * The app's Application as Robolectric runs it for each test (it picks up "Test" + the manifest's class by name).
 * A process creates the Application once; Robolectric creates one per test in the same JVM, so the default
 * EventBus that initModules installs is cleared first. The backend stand-in is started, and the app's server
 * setting pointed at it, before the app reads its base URLs. No user is signed in when a test begins.
 */
public class TestAppContext extends AppContext {
    @Override
    public void onCreate() {
        try {
            TestBackend.start();
            Field defaultBus = EventBus.class.getDeclaredField("defaultInstance");
            defaultBus.setAccessible(true);
            defaultBus.set(null, null);
        } catch (ReflectiveOperationException | IOException e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
        // Each test starts as a fresh install: the UserManager singleton outlives the per-test Application.
        com.dorsalia.module.main.manager.UserManager.getInstance().clearUserCache();
        // The engine manager keeps the settings store of the Application that first asked for it.
        com.dorsalia.module.main.service.WallpaperEngineManager.instance = null;
        com.dorsalia.lib.instrument.http.HttpUtil.getCookieStore().clear();
    }
}
