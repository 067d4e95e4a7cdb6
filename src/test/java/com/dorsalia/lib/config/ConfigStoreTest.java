package com.dorsalia.lib.config;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.dorsalia.lib.config.api.facade.ConfigEditor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ConfigStoreTest {

    @Test
    public void valuesWrittenThroughConfigCenterSurviveAReload() {
        Application app = RuntimeEnvironment.getApplication();
        ConfigCenter.init(app);
        ConfigEditor<String> config = ConfigCenter.getMainConfig();
        config.putString("user.name", "elf/舒");
        config.putInt("count", 7);
        config.putLong("lastDay", 19_000L);
        config.putBoolean("vip", true);
        config.putDouble("ratio", 0.25);
        config.putIntArray("ids", new int[]{3, 1, 2});

        ConfigCenter.init(app);
        ConfigEditor<String> reloaded = ConfigCenter.getMainConfig();
        assertEquals("elf/舒", reloaded.getString("user.name", null));
        assertEquals(7, reloaded.getInt("count", -1));
        assertEquals(19_000L, reloaded.getLong("lastDay", -1));
        assertTrue(reloaded.getBoolean("vip", false));
        assertEquals(0.25, reloaded.getDouble("ratio", 0), 0);
        assertArrayEquals(new int[]{3, 1, 2}, reloaded.getIntArray("ids", null));
        assertEquals("fallback", reloaded.getString("missing", "fallback"));

        // keys come back from the file names, without the lock and backup files beside them
        String[] keys = reloaded.listKeys();
        Arrays.sort(keys);
        assertArrayEquals(new String[]{"count", "ids", "lastDay", "ratio", "user.name", "vip"}, keys);
    }

    @Test
    public void overwriteAndRemoveAreSeenAfterAReload() {
        Application app = RuntimeEnvironment.getApplication();
        CachedConfig<String> config = new ConfigRegistry(app, "store").getCache("ad");
        config.putString("slot", "a much longer first value");
        config.putString("slot", "short");
        config.putString("gone", "x");
        config.remove("gone");

        CachedConfig<String> reloaded = new ConfigRegistry(app, "store").getCache("ad");
        assertEquals("short", reloaded.getString("slot", null));
        assertEquals("none", reloaded.getString("gone", "none"));
    }

    @Test
    public void removeOfAKeyNotReadSinceAReloadIsSeenAfterTheNext() {
        Application app = RuntimeEnvironment.getApplication();
        new ConfigRegistry(app, "store").getCache("ad").putString("gone", "x");
        new ConfigRegistry(app, "store").getCache("ad").remove("gone");

        assertEquals("none", new ConfigRegistry(app, "store").getCache("ad").getString("gone", "none"));
    }

    @Test
    public void booleanArrayReadsBackAsStored() {
        Application app = RuntimeEnvironment.getApplication();
        new ConfigRegistry(app, "store").getCache("flags").putValue("seen", new boolean[]{true, false, true});

        Object reloaded = new ConfigRegistry(app, "store").getCache("flags").getValue("seen");
        assertArrayEquals(new boolean[]{true, false, true}, (boolean[]) reloaded);
    }

    @Test
    public void configsOfDifferentNamesAreSeparate() {
        Application app = RuntimeEnvironment.getApplication();
        ConfigRegistry registry = new ConfigRegistry(app, "store");
        registry.getCache("one").putInt("k", 1);
        registry.getCache("two").putInt("k", 2);

        ConfigRegistry reloaded = new ConfigRegistry(app, "store");
        assertEquals(1, reloaded.getCache("one").getInt("k", 0));
        assertEquals(2, reloaded.getCache("two").getInt("k", 0));
    }

    @Test(expected = RuntimeException.class)
    public void emptyKeyIsRejected() {
        new ConfigRegistry(RuntimeEnvironment.getApplication(), "store").getCache("main").putInt("", 1);
    }
}
