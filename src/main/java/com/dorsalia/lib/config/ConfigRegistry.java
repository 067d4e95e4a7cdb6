/*
 * Hands out one CachedConfig per name, each backed by its own directory under a base directory,
 * and keeps them in a map guarded by a private lock. A lookup returns an existing config directly
 * unless its backend reports needsRecovery. In that case the config's cached entries are refreshed
 * before it is returned.
 */
package com.dorsalia.lib.config;

import android.content.Context;

import com.dorsalia.lib.collections.ArrayCollection;
import androidx.collection.ArrayMap;
import com.dorsalia.lib.config.serial.StoreBackend;
import com.dorsalia.lib.config.serial.StoreFactory;
import com.dorsalia.lib.config.storage.IoUtils;

import java.io.File;
import java.util.Map;

public final class ConfigRegistry {
    private final byte[] lock;
    private final Map<String, CachedConfig<String>> stores;
    private final File directory;

    static {
        // instance is created on class load and discarded
        new ArrayCollection<>();
    }

    public ConfigRegistry(Context context, String directoryName) {
        // Mode 0 is Context.MODE_PRIVATE, and getDir creates the directory if it does not exist.
        this(context.getDir(directoryName, 0));
    }

    private StoreBackend openStore(String name) {
        File file = this.getFile(name);

        return StoreFactory.openFileStore(file);
    }

    CachedConfig<String> findCache(String name) {
        return this.stores.get(name);
    }


    public final CachedConfig<String> getCache(String name) {
        CachedConfig<String> cache;
        StoreBackend store = null;
        synchronized (this.lock) {
            cache = this.findCache(name);
            if (cache != null) {
                store = cache.getStore();
                if (!store.needsRecovery()) {
                    return cache;
                }
            }
        }

        // The store is opened outside the lock, so another thread may register the same name in
        // the meantime; the second check below handles that.
        if (cache == null) {
            store = this.openStore(name);
        }

        synchronized (this.lock) {
            if (cache != null) {
                cache.refresh();
            } else {
                // Re-check: if another thread added this name while the store was being opened,
                // that thread's config is kept and the store opened here is dropped.
                cache = this.findCache(name);
                if (cache == null) {
                    cache = new CachedConfig<>(store, name);
                    this.putCache(name, cache);
                }
            }

            return cache;
        }
    }

    File getFile(String name) {
        return this.resolveFile(this.directory, name);
    }

    File resolveFile(File directory, String name) {
        // Each name maps to a subdirectory, and IoUtils.toFileName turns the name into a file
        // name.
        return new File(directory, IoUtils.toFileName(name));
    }

    void putCache(String name, CachedConfig<String> cache) {
        this.stores.put(name, cache);
    }

    public ConfigRegistry(File directory) {
        this.lock = new byte[0];
        this.stores = new ArrayMap<>();
        this.directory = directory;
    }
}
