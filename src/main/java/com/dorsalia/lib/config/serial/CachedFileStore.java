/*
 * File-backed StoreBackend that keeps each key as its own file inside one directory, turning keys
 * into file names with IoUtils. It remembers one AtomicConfigFile per key in a map guarded by that
 * map's monitor. Reads, writes, deletes and change checks are passed on to FileStorage.
 * isEntryValid reports true for a key not yet in the map, and needsRecovery checks only the files
 * already mapped.
 */
package com.dorsalia.lib.config.serial;

import androidx.annotation.NonNull;

import androidx.collection.ArrayMap;
import com.dorsalia.lib.collections.EmptyArrays;
import com.dorsalia.lib.config.storage.AtomicConfigFile;
import com.dorsalia.lib.config.storage.IoUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

class CachedFileStore implements StoreBackend {
    private final FileStorage storage;
    private final ArrayMap<String, AtomicConfigFile> fileCache;

    CachedFileStore(File dir) {
        fileCache = new ArrayMap<>();
        storage = new FileStorage(dir);
    }

    private AtomicConfigFile getOrCreateFile(String key) {
        AtomicConfigFile file;
        synchronized (fileCache) {
            file = fileCache.get(key);
            if (file == null) {
                file = storage.getFile(IoUtils.toFileName(key));
                fileCache.put(key, file);
            }

        }
        return file;
    }

    @NonNull
    public String[] listKeys() {
        String[] keys = storage.listKeys();
        // A missing or unlistable directory reaches this point as an empty array from FileStorage
        // and ends here.
        if (keys.length <= 0) {
            return EmptyArrays.EMPTY_STRING_ARRAY;
        }
        List<String> list = new ArrayList<>(keys.length);
        String[] strArray = keys;
        int length = keys.length;

        for (int index = 0; index < length; ++index) {
            String key = strArray[index];
            // Names for which fromFileName returns null are left out of the result.
            key = IoUtils.fromFileName(key);
            if (key != null) {
                list.add(key);
            }
        }

        if (list.size() <= 0) {
            return EmptyArrays.EMPTY_STRING_ARRAY;
        }
        return list.toArray(EmptyArrays.EMPTY_STRING_ARRAY);
    }

    /**
     * Looks up the cached file for the key, creating and caching it if needed, and deletes it
     * from disk.
     */
    public boolean delete(String key) {
        AtomicConfigFile file;
        synchronized (fileCache) {
            // The monitor is reentrant, so the nested lock taken inside getOrCreateFile does not
            // block.
            file = getOrCreateFile(key);
        }
        return storage.delete(file);
    }


    public boolean needsRecovery() {
        AtomicConfigFile[] files;
        synchronized (fileCache) {
            int size = fileCache.size();
            // The files are copied out under the lock, so the change checks run without holding
            // it.
            files = new AtomicConfigFile[size];
            for (int i = 0; i < files.length; ++i) {
                files[i] = fileCache.valueAt(i);
            }
        }
        return storage.hasValidFile(files);
    }

    public Object readValue(String key) {
        AtomicConfigFile file = getOrCreateFile(key);
        return storage.readFile(file);
    }

    public boolean isEntryValid(String key) {
        AtomicConfigFile file;
        synchronized (fileCache) {
            // Uses get rather than getOrCreateFile, so an unseen key yields null, which
            // FileStorage treats as valid.
            file = fileCache.get(key);
        }
        return storage.isFileValid(file);
    }

    public void writeValue(String key, Object value) {
        AtomicConfigFile file = getOrCreateFile(key);
        storage.writeFile(file, value);
    }


    public boolean delete() {
        return storage.delete();
    }

}
