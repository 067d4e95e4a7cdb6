/*
 * Glide disk cache factory that places the image cache in an app cache subdirectory and sizes it
 * with CacheHelper.
 */
package com.dorsalia.lib.instrument.glide;

import com.dorsalia.lib.instrument.AppDirectories;
import com.dorsalia.lib.instrument.http.cache.CacheHelper;

import java.io.File;

class ImageDiskCacheFactory implements com.bumptech.glide.load.engine.cache.DiskCache.Factory {
    @Override
    public com.bumptech.glide.load.engine.cache.DiskCache build() {
        File cacheDir = AppDirectories.getCacheDir("image_manager_disk_cache");

        // Glide treats a null result from the factory as having no disk cache.
        if (cacheDir == null) {
            return null;
        }
        int cacheSize = (int) CacheHelper.calculateCacheSize(cacheDir);
        return com.bumptech.glide.load.engine.cache.DiskLruCacheWrapper.create(cacheDir, cacheSize);
    }
}
