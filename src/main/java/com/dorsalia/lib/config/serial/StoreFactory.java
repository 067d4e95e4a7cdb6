/*
 * Creates the file-backed StoreBackend for a directory, so CachedFileStore can stay
 * package-private.
 */
package com.dorsalia.lib.config.serial;

import java.io.File;

public final class StoreFactory {
  public static StoreBackend openFileStore(File dir) {
    return new CachedFileStore(dir);
  }
}
