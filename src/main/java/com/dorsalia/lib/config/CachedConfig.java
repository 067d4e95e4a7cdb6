/*
 * Keeps an in-memory map from key to value in front of a StoreBackend. Every put writes through to
 * the backend, and a value is read again from the backend whenever the backend flags its key
 * through isEntryValid. Keys the backend has no value for are remembered with a sentinel, which
 * keeps them apart from keys never looked up.
 */
package com.dorsalia.lib.config;

import androidx.annotation.NonNull;

import androidx.collection.ArrayMap;
import com.dorsalia.lib.config.serial.StoreBackend;

public class CachedConfig<NT> extends AbstractConfig {
  /**
   * Marks a key that was read from the backend and found empty; it is compared by identity and
   * never returned to callers.
   */
  private static final Object NULL_VALUE = new byte[0];
  private final ArrayMap<String, Object> cache = new ArrayMap<>();
  private final NT name;
  private final StoreBackend store;


  CachedConfig(StoreBackend store, NT name) {
    this.store = store;
    this.name = name;
  }

  @NonNull
  public String[] listKeys() {
    return store.listKeys();
  }

  StoreBackend getStore() {
    return store;
  }

  void refresh() {
    synchronized (this) {
      int size = cache.size();

      for (int i = 0; i < size; ++i) {
        String key = cache.keyAt(i);
        if (store.isEntryValid(key)) {
          // Only keys already in the cache are read again; keys never looked up stay absent.
          cache.setValueAt(i, store.readValue(key));
        }
      }

    }
  }

  public void remove(String key) {
    synchronized (this) {
      cache.remove(key);
    }

    store.delete(key);
  }

  public void delete() {
    store.delete();
  }

  public Object getValue(String key) {
    Object value;
    synchronized (this) {
      value = cache.get(key);
    }

    // A cache miss, or an entry the backend flags through isEntryValid, forces a fresh read.
    if (value == null || this.store.isEntryValid(key)) {
      value = this.store.readValue(key);
      if (value == null) {
        value = NULL_VALUE;
      }
      synchronized (this) {
        this.cache.put(key, value);
      }
    }

    return value == NULL_VALUE ? null : value;
  }

  public void putValue(String key, Object value) {
    synchronized (this) {
      // The cache is updated before the write, so a disk write that is skipped still leaves the
      // new value visible through this object.
      this.cache.put(key, value);
    }
    this.store.writeValue(key, value);
  }
}
