/*
 * Does the disk work for one directory: locked reads and writes of a single serialized value per
 * AtomicConfigFile, file and directory deletion, listing, and change checks. Reads decode through
 * ValueCodec and writes encode through ObjectSerializer. Each wraps the RandomAccessFile, which is
 * both a DataInput and a DataOutput.
 */
package com.dorsalia.lib.config.serial;

import androidx.annotation.NonNull;

import com.dorsalia.lib.collections.EmptyArrays;
import com.dorsalia.lib.config.api.reading.KeyLister;
import com.dorsalia.lib.config.storage.AtomicConfigFile;
import com.dorsalia.lib.config.storage.ConfigLock;
import com.dorsalia.lib.config.storage.IoUtils;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

class FileStorage implements KeyLister<String[]> {
    private final File root;

    FileStorage(File directory) {
        root = directory;
    }

    private Object readObject(DataInput input) throws IOException {
        return ValueCodec.decode(new InputValueReader(input));
    }

    private void writeObject(DataOutput output, Object value) throws IOException {
        ObjectSerializer.writeObject(new OutputValueWriter(output), value);
    }

    @NonNull
    public String[] listKeys() {
        String[] keys = root.list();
        return keys == null ? EmptyArrays.EMPTY_STRING_ARRAY : keys;
    }

    boolean isFileValid(AtomicConfigFile file) {
        // A null file counts as valid, the same as one modified externally.
        return file == null || file.isModifiedExternally();
    }

    boolean delete(AtomicConfigFile file) {
        // A null file has nothing to delete and reports success.
        return file == null || file.delete();
    }

    boolean hasValidFile(AtomicConfigFile[] files) {
        // Once valid is true it stays true, so the loop ends true exactly when at least one file
        // reports isModifiedExternally, and an empty array gives false. For three files where only
        // the second changed, valid goes false, true, true.
        boolean valid = false;
        AtomicConfigFile[] fileArray = files;

        for (AtomicConfigFile file : fileArray) {
            if (!file.isModifiedExternally() && !valid) {
                valid = false;
            } else {
                valid = true;
            }
        }

        return valid;
    }

    AtomicConfigFile getFile(String name) {
        File file = new File(root, name);
        return new AtomicConfigFile(file);
    }

    Object readFile(AtomicConfigFile configFile) {
        ConfigLock lock = configFile.acquireWriteLock();
        // Without the lock the read is skipped and null is returned, which callers see the same as
        // an absent value.
        if (lock == null) {
            return null;
        } else {
            Object value = null;

            try {
                RandomAccessFile randomAccessFile = configFile.openForRead();
                if (randomAccessFile == null) {
                    configFile.closeQuietly(null);
                    return null;
                }

                try {
                    value = readObject(randomAccessFile);
                } catch (IOException ignored) {
                } finally {
                    configFile.closeQuietly(randomAccessFile);
                }
            } finally {
                // The lock is released on every path, after the file has been closed.
                lock.unlock();
            }

            return value;
        }
    }

    void writeFile(AtomicConfigFile configFile, Object value) {
        ConfigLock lock = configFile.acquireWriteLock();
        // Without the lock the write is dropped and nothing signals it.
        if (lock == null) {
            return;
        }
        RandomAccessFile randomAccessFile = null;
        try {
            randomAccessFile = configFile.openForWrite();
            writeObject(randomAccessFile, value);
            configFile.closeAndDiscardBackup(randomAccessFile);
        } catch (IOException e) {
            configFile.closeAndCommit(randomAccessFile);
        } finally {
            lock.unlock();
        }
    }


    boolean delete() {
        return IoUtils.deleteDirectory(root);
    }
}
