/*
 * Holds the future that an executor assigns after submission; getFuture returns null until that
 * happens.
 */
package com.dorsalia.lib.instrument.executor;

import java.util.concurrent.Future;

public class FutureHolder {

    Future<?> future;

    public final Future<?> getFuture() {
        return future;
    }
}
