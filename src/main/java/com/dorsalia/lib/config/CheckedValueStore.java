/*
 * Decorator that rejects null or empty keys with a RuntimeException before forwarding get and put
 * to the wrapped store.
 */
package com.dorsalia.lib.config;

import android.text.TextUtils;

public class CheckedValueStore extends ValueStore {
  private final ValueStore store;

  CheckedValueStore(ValueStore store) {
    this.store = store;
  }

  private static void checkKey(String key) {
    // TextUtils.isEmpty is true for null as well as for a zero-length string.
    if (TextUtils.isEmpty(key)) {
      throw new RuntimeException("key: " + key + " is a invalid key");
    }
  }

  public Object getValue(String key) {
    checkKey(key);
    return store.getValue(key);
  }

  public void putValue(String key, Object value) {
    checkKey(key);
    store.putValue(key, value);
  }
}
