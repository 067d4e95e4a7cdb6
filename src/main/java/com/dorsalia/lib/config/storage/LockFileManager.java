package com.dorsalia.lib.config.storage;

import androidx.annotation.Nullable;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileLock;
import java.nio.channels.OverlappingFileLockException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

/**
 * One lock per ".lock" file, shared by every AtomicConfigFile of the same path. Threads of this
 * process take a reentrant lock; the outermost holder also locks the file, so other processes
 * wait too. Nested lock calls on one thread succeed at once.
 */
final class LockFileManager {
    private static final Map<String, LockFileManager> managers = new HashMap<>();
    private final ReentrantLock threadLock = new ReentrantLock();
    private final File file;
    private RandomAccessFile lockFile;
    private FileLock fileLock;

    private LockFileManager(File file) {
        this.file = file;
    }

    static LockFileManager obtain(File file) {
        String path = file.getAbsolutePath();
        synchronized (managers) {
            LockFileManager manager = managers.get(path);
            if (manager == null) {
                managers.put(path, manager = new LockFileManager(file));
            }
            return manager;
        }
    }

    /**
     * Waits at most timeoutMillis and returns null when the lock is still held elsewhere.
     */
    @Nullable
    ConfigLock lock(long timeoutMillis) {
        long deadline = System.currentTimeMillis() + timeoutMillis;
        try {
            if (!threadLock.tryLock(timeoutMillis, TimeUnit.MILLISECONDS)) {
                return null;
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return null;
        }
        if (threadLock.getHoldCount() == 1 && !lockFile(deadline)) {
            threadLock.unlock();
            return null;
        }
        return new ConfigLock() {
            private boolean unlocked;

            @Override
            public void unlock() {
                if (unlocked) {
                    return;
                }
                unlocked = true;
                if (threadLock.getHoldCount() == 1) {
                    releaseFile();
                }
                threadLock.unlock();
            }
        };
    }

    /**
     * A directory that does not exist yet holds no config file, so there is nothing to lock.
     */
    private boolean lockFile(long deadline) {
        File dir = file.getParentFile();
        if (dir == null || !dir.isDirectory()) {
            return true;
        }
        try {
            lockFile = new RandomAccessFile(file, "rw");
            while (true) {
                try {
                    fileLock = lockFile.getChannel().tryLock();
                } catch (OverlappingFileLockException e) {
                    fileLock = null;
                }
                if (fileLock != null) {
                    return true;
                }
                if (System.currentTimeMillis() >= deadline) {
                    break;
                }
                Thread.sleep(10);
            }
        } catch (IOException e) {
            // no lock file can be made here; threads of this process are still serialised
            releaseFile();
            return true;
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        releaseFile();
        return false;
    }

    private void releaseFile() {
        IoUtils.unlockQuietly(fileLock);
        IoUtils.closeQuietly(lockFile);
        fileLock = null;
        lockFile = null;
    }
}
