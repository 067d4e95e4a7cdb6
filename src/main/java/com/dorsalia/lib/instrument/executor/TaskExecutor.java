/*
 * ExecutorService that can also take per-task Options, which TaskThreadPool reads after a task
 * finishes to decide whether its failure is rethrown.
 */
package com.dorsalia.lib.instrument.executor;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

public interface TaskExecutor extends ExecutorService {

    <T> Future<T> submitWithOptions(Runnable runnable, Options options);

    class Options {

        /**
         * Shared all-false instance, used when a caller passes null options.
         */
        static final Options DEFAULT=new Options();

        boolean rethrowExecutionException =false;
        boolean rethrowInterrupt =false;

        public void setRethrowExecutionException(boolean rethrowExecutionException) {
            this.rethrowExecutionException = rethrowExecutionException;
        }

        public void setRethrowInterrupt(boolean rethrowInterrupt) {
            this.rethrowInterrupt = rethrowInterrupt;
        }
    }
}
