/*
 * Guards one configuration file with a sibling ".bak" copy and a ".lock" file so that a write can
 * be rolled back. A writer takes acquireWriteLock and then openForWrite, which copies the current
 * file into the backup before returning a read-write handle. It finishes with
 * closeAndDiscardBackup on success or closeAndCommit to restore the backup. openForRead first
 * restores the file from any leftover backup, then opens it read-only. lastModified holds the file
 * time seen at construction or after the last finished write, and isModifiedExternally compares it
 * with the current time.
 */
package com.dorsalia.lib.config.storage;

import androidx.annotation.Nullable;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * 带备份文件和文件锁的配置文件
 */
public class AtomicConfigFile {
    /**
     * 配置文件
     */
    private final File configFile;
    /**
     * 配置文件备份文件
     */
    private final File backupFile;

    /**
     * 生成配置文件锁的文件
     */
    private final LockFileManager lockFile;

    /**
     * 配置文件所在目录
     */
    private final File configDir;

    /**
     * 此配置文件的最近修改时间
     */
    private long lastModified = 0;


    /**
     * The backup and lock paths are the source path with .bak and .lock appended; the source must
     * have a parent, and lastModified stays 0 when the file does not exist yet.
     */
    public AtomicConfigFile(File source) {
        this.configDir = source.getParentFile().getAbsoluteFile();
        this.configFile = source;
        this.backupFile = new File(source.getPath() + ".bak");
        this.lockFile = LockFileManager.obtain(new File(source.getPath() + ".lock"));
        refreshLastModified();
    }

    /**
     * 写入前准备备份文件
     * 如果配置文件存在，备份文件不存在，则从配置文件中拷贝一份备份文件出来；
     * 如果备份文件已存在，则删除配置文件
     */
    private void recoverBackup() {
        // With no config file there is nothing to protect, so no backup is made.
        if (!configFile.exists()) {
            return;
        }

        // An existing backup means an earlier write never reached closeAndDiscardBackup, so the
        // backup is kept as the good copy and the possibly partial config file is removed instead;
        // a failed copy still lets the write go ahead without a backup.
        if (!backupFile.exists()) {
            try {
                IoUtils.copyFile(configFile, backupFile);
            } catch (IOException e) {
                // 忽略备份失败
            }
        } else {
            // 备份文件存在时，删除配置文件
            IoUtils.deleteQuietly(configFile);
        }
    }

    private void ensureConfigDir() throws IOException {
        if (!IoUtils.ensureDir(configDir)) {
            throw new IOException("Check config dir fail: " + configDir);
        }
    }

    private void commitBackup() throws IOException {
        // 分两步：
        // 1、删除配置文件
        // 2、将备份文件写入的到原始文件
        IoUtils.deleteQuietly(configFile);
        // If this copy throws, the config file is already gone but the backup remains, so a later
        // openForRead retries the restore.
        IoUtils.copyFile(backupFile, configFile);
    }

    private void commitPendingBackup() throws IOException {
        if (backupFile.exists()) {
            commitBackup();
        }
    }


    /**
     * 将 RandomAccessFile 实例同步
     *
     * @param file RandomAccessFile 实例，它可能为空
     * @return 同步成功或实例为空时返回 true，否则返回 false
     */
    private static boolean syncFile(RandomAccessFile file) {
        try {
            if (file != null) {
                file.getFD().sync();
            }
            return true;
        } catch (IOException e) {
            // ignore
        }
        return false;
    }

    /**
     * 更新此配置文件的最后修改时间
     */
    private void refreshLastModified() {
        // A null lock is tolerated: the time is still read, and only the unlock is skipped.
        ConfigLock lock = lockFile.lock(100);
        try {
            if (configFile != null && configFile.exists()) {
                lastModified = configFile.lastModified();
            }
        } finally {
            if (lock != null) {
                lock.unlock();
            }
        }
    }

    /**
     * 关闭 RandomAccessFile 实例，内部不会抛出异常
     *
     * @param toClose RandomAccessFile 实例，可能为空
     */
    public void closeQuietly(@Nullable RandomAccessFile toClose) {
        IoUtils.closeQuietly(toClose);
    }

    /**
     * 同步并关闭 RandomAccessFile 实例，然后删除配置文件并用备份文件替换它。
     * 过程中的异常会被忽略。
     *
     * @param toClose RandomAccessFile 实例
     */
    public void closeAndCommit(RandomAccessFile toClose) {
        if (toClose != null) {
            // The sync runs before close so that written bytes reach the device; if close throws,
            // the restore is skipped.
            syncFile(toClose);
            try {
                toClose.close();
                commitBackup();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * 同步并关闭 RandomAccessFile 实例，然后删除备份文件并更新最后修改时间。
     * 过程中的异常会被忽略。
     *
     * @param toClose RandomAccessFile 实例
     */
    public void closeAndDiscardBackup(RandomAccessFile toClose) {
        if (toClose != null) {
            syncFile(toClose);
            try {
                toClose.close();
                IoUtils.deleteQuietly(backupFile);
                // Refreshing the cached time after this object's own write keeps
                // isModifiedExternally from reporting that write as an outside change.
                refreshLastModified();
            } catch (IOException ignored) {

            }
        }
    }

    /**
     * 删除配置文件及其备份文件
     *
     * @return 删除成功返回 true, 否则返回false
     */
    public boolean delete() {
        // Without the write lock nothing is deleted; the result is true only when both deletions
        // report success.
        ConfigLock lock = acquireWriteLock();
        if (lock == null) {
            return false;
        }
        try {
            final boolean result1 = IoUtils.deleteQuietly(configFile);
            final boolean result2 = IoUtils.deleteQuietly(backupFile);
            return result1 && result2;
        } finally {
            lock.unlock();
        }
    }

    /**
     * 判断此配置文件是否被外部修改，文件不存在时也返回 true
     */
    public boolean isModifiedExternally() {
        ConfigLock lock = lockFile.lock(100);
        try {
            if (configFile != null && configFile.exists()) {
                return lastModified != configFile.lastModified();
            }
            return true;
        } finally {
            if (lock != null) {
                lock.unlock();
            }
        }
    }

    public ConfigLock acquireWriteLock() {
        // Passes 200 to lock, where the timestamp helpers pass 100; a null result makes delete
        // return false.
        return lockFile.lock(200);
    }

    /**
     * 以可读的方式打开此配置文件
     *
     * @return 返回 RandomAccessFile 实例，操作失败返回 null
     */
    @Nullable
    public RandomAccessFile openForRead() {
        // Restore failures are ignored, and the method then opens whatever config file exists.
        try {
            // 如果备份文件存在，先用它替换配置文件
            commitPendingBackup();
        } catch (IOException ignored) {
        }

        if (configFile.exists()) {
            try {
                return new RandomAccessFile(configFile, "r");
            } catch (FileNotFoundException ignored) {
            }
        }

        return null;
    }

    /**
     * 以可写的形式打开此配置文件，打开文件失败会抛出异常
     * 打开前，会准备其备份文件
     *
     * @return RandomAccessFile 实例
     * @throws IOException 当文件打开失败时，抛出异常
     */
    public RandomAccessFile openForWrite() throws IOException {
        // 确保配置文件所在目录存在
        ensureConfigDir();
        // 准备备份文件
        recoverBackup();
        // 创建配置文件
        try {
            // The first attempt creates the file when its directory exists; on failure only the
            // direct parent is made with mkdir, so deeper missing directories still end in an
            // exception.
            return new RandomAccessFile(configFile, "rw");
        } catch (FileNotFoundException ex) {
            // 打开失败，尝试创建父目录
            if (!configFile.getParentFile().mkdir()) {
                // Give up, something's wrong.
                throw new IOException("Couldn't create directory " + configFile);
            }
        }

        boolean created = false;
        try {
            // createNewFile returns false if the file already exists, and that case is also
            // treated as failure.
            created = configFile.createNewFile();
        } catch (IOException ignored) {
        }
        if (!created) {
            throw new IOException("Couldn't create directory " + configFile);
        }

        try {
            return new RandomAccessFile(configFile, "rw");
            // Try failed again.
        } catch (FileNotFoundException ex) {
            // Give up, something's wrong.
            throw new IOException("Couldn't create " + configFile);
        }
    }
}
