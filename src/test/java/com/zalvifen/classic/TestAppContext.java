package com.zalvifen.classic;

import org.greenrobot.eventbus.EventBus;

import java.lang.reflect.Field;

/**
 * The app's Application as Robolectric runs it for each test (it picks up "Test" + the manifest's class by name).
 * A process creates the Application once; Robolectric creates one per test in the same JVM, so the default
 * EventBus that initModules installs is cleared first.
 */
public class TestAppContext extends AppContext {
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
    }
}
