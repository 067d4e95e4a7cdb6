/*
 * Contract that a CachedConfig reads and writes through: per-key values, change detection, key
 * listing, and removal of one entry or of everything.
 */
package com.dorsalia.lib.config.serial;

import com.dorsalia.lib.config.api.reading.KeyLister;

public interface StoreBackend extends KeyLister<String[]> {
    boolean delete();

    boolean delete(String key);

    boolean needsRecovery();

    Object readValue(String key);

    boolean isEntryValid(String key);

    void writeValue(String key, Object value);
}
