package com.dorsalia.lib.instrument.ids;

import com.dorsalia.lib.instrument.clock.TimeUtils;

/**
 * Ids unique within the process and increasing: the wall-clock milliseconds, moved on by one when
 * two ids are asked for within the same millisecond.
 */
public final class IdGenerator {
    private static long lastId;

    private IdGenerator() {
    }

    public static synchronized long nextId() {
        lastId = Math.max(lastId + 1, TimeUtils.currentTimeMillis());
        return lastId;
    }
}
