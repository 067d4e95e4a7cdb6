package com.dorsalia.lib.config.storage;

/**
 * 配置文件操作的锁
 */
public interface ConfigLock {
    /**
     * 解锁
     */
    void unlock();
}
