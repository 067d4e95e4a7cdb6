package com.zalvifen.classic;

import android.content.Context;

import com.dorsalia.module.main.TestBackend;
import com.dorsalia.module.main.manager.WidgetLockManager;
import com.dorsalia.module.main.service.WallpaperEngineManager;
import com.dorsalia.module.main.widget.helper.SynchronizedLazy;
import com.dorsalia.module.main.widget.helper.display.WidgetDisplayDataManager;
import com.dorsalia.module.main.widget.helper.display.WidgetDisplayPresenter;

import org.greenrobot.eventbus.EventBus;

import java.io.IOException;
import java.lang.reflect.Constructor;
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
        // The widget display singletons hold the Application (and its AppWidgetManager) they were first asked with,
        // and the widget lock its state; the live-wallpaper engines keep the config store of the first Application:
        // each test gets them anew.
        try {
            for (Class<?> singleton : new Class<?>[] {WidgetLockManager.class, WallpaperEngineManager.class}) {
                Field instance = singleton.getDeclaredField("instance");
                instance.setAccessible(true);
                instance.set(null, null);
            }
            renew(WidgetDisplayDataManager.Companion, WidgetDisplayDataManager.class);
            renew(WidgetDisplayPresenter.Companion, WidgetDisplayPresenter.class);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private void renew(SynchronizedLazy<?, ?> lazy, Class<?> type) throws ReflectiveOperationException {
        Constructor<?> create = type.getDeclaredConstructor(Context.class);
        create.setAccessible(true);
        Field value = SynchronizedLazy.class.getDeclaredField("value");
        value.setAccessible(true);
        value.set(lazy, create.newInstance(this));
    }
}
