/*
 * Background thread pool that wraps every task as an OptionsFutureTask. Each completion is
 * inspected in afterExecute, and when the task's Options ask for it, a failure is rethrown as
 * ExceptionWrapperException on the pool thread. The submit methods reject null tasks and store the
 * resulting future in any task that is a FutureHolder. Threads come from a shared factory that
 * names and numbers them and lowers their priority.
 */
package com.dorsalia.lib.instrument.executor;

import android.annotation.TargetApi;
import android.os.Process;

import androidx.annotation.NonNull;

import com.dorsalia.lib.instrument.exception.ExceptionWrapperException;
import com.dorsalia.lib.instrument.exception.NullException;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.RunnableFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

@TargetApi(14)
public class TaskThreadPool extends ThreadPoolExecutor implements TaskExecutor {

    private static final int CORE_POOL_SIZE;
    private static final int MAX_POOL_SIZE;
    private static final TimeUnit KEEP_ALIVE_UNIT = TimeUnit.SECONDS;
    private static final ThreadFactoryHandler factoryHandler;

    static {
        factoryHandler = new ThreadFactoryHandler();
        int cpus = Runtime.getRuntime().availableProcessors();
        // Core threads are twice the processor count, with a minimum of 2; four processors give 8
        // core threads and 32 at most, and one processor gives 2 and 8.
        CORE_POOL_SIZE = (cpus <= 1 ? 1 : cpus) * 2;
        MAX_POOL_SIZE = CORE_POOL_SIZE * 4;
    }


    public TaskThreadPool() {
        // ThreadPoolExecutor starts threads beyond the core count only once the 256 queue slots
        // are full, and idle extra threads end after 1 second.
        super(CORE_POOL_SIZE,
                MAX_POOL_SIZE,
                1,
                KEEP_ALIVE_UNIT,
                new LinkedBlockingQueue<Runnable>(256),
                factoryHandler,
                factoryHandler);
    }

    private static class PoolThread extends Thread {

        private PoolThread(Runnable runnable, long id) {
            super(runnable, "ThreadPool|Thread#" + id);
        }

        @Override public void run() {
            // Lowers the priority from inside the new thread before it enters the pool's worker
            // loop.
            Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
            super.run();
        }
    }

    private static final class ThreadFactoryHandler
            implements ThreadFactory, RejectedExecutionHandler {

        /**
         * Static, so numbering continues across every pool instance; the synchronized allocation
         * below keeps each id distinct.
         */
        private static long nextThreadId = 1;

        /**
         * A task refused by a saturated or shut-down pool is dropped here without running, so its
         * future never completes and no exception reaches the caller.
         */
        @Override public void rejectedExecution(Runnable runnable, ThreadPoolExecutor executor) {

        }

        private static synchronized long allocateThreadId() {
            return nextThreadId++;
        }

        @Override public Thread newThread(@NonNull Runnable runnable) {
            return new PoolThread(runnable, allocateThreadId());
        }
    }

    private final static class OptionsFutureTask<T> extends FutureTask<T> {

        private final boolean rethrowExecutionException;
        private final boolean rethrowInterrupt;

        /**
         * Copies the flags at construction, so later changes to the Options object do not affect
         * this task.
         */
        private OptionsFutureTask(Callable<T> callable, Options options) {
            super(callable);
            if (options == null) {
                options = Options.DEFAULT;
            }
            rethrowExecutionException = options.rethrowExecutionException;
            rethrowInterrupt = options.rethrowInterrupt;
        }

    }


    private <T> RunnableFuture<T> wrapTask(Runnable runnable, Options options) {
        return wrapRunnable(runnable, null, options);
    }

    private <T> RunnableFuture<T> wrapRunnable(Runnable runnable, T result, Options options) {
        return wrapCallable(Executors.callable(runnable, result), options);
    }

    private <T> RunnableFuture<T> wrapCallable(Callable<T> callable, Options options) {
        return new OptionsFutureTask<T>(callable, options);
    }

    /**
     * Routes the inherited submit paths through OptionsFutureTask with default options, so those
     * tasks reach afterExecute with both flags off.
     */
    @Override protected <T> RunnableFuture<T> newTaskFor(Callable<T> callable) {
        return wrapCallable(callable, null);
    }

    @Override protected <T> RunnableFuture<T> newTaskFor(Runnable runnable, T result) {
        return newTaskFor(Executors.callable(runnable, result));
    }

    /**
     * Only a FutureHolder receives the future, and it is set after submission, so the task may
     * already be running and see null.
     */
    private static <T> Future<T> attachFuture(Future<T> future, Object object) {
        if (object instanceof FutureHolder) {
            FutureHolder holder = (FutureHolder) object;
            holder.future = future;
        }
        return future;
    }

    @NonNull
    @Override public Future<?> submit(@NonNull Runnable task) {
        if (task == null) {
            throw new NullException("submit task can not be null");
        }
        Future<?> f = super.submit(task);
        return attachFuture(f, task);
    }

    @Override public <T> Future<T> submit(@NonNull Runnable task, T result) {
        if (task == null) {
            throw new NullException("submit task can not be null");
        }
        Future<T> f = super.submit(task, result);
        return attachFuture(f, task);
    }

    @NonNull
    @Override public <T> Future<T> submit(@NonNull Callable<T> task) {
        if (task == null) {
            throw new NullException("submit task can not be null");
        }
        Future<T> future = super.submit(task);
        return attachFuture(future, task);
    }

    @Override
    public <T> Future<T> submitWithOptions(@NonNull Runnable task, Options options) {
        if (task == null) {
            throw new NullException("submit task can not be null");
        }
        RunnableFuture<T> future = wrapTask(task, options);
        // Calls execute directly rather than super.submit, so the pool runs the wrapper that was
        // built with the caller's options.
        execute(future);
        return attachFuture(future, task);
    }

    @Override protected void afterExecute(Runnable r, Throwable t) {
        super.afterExecute(r, t);
        // t is null for future tasks because FutureTask catches the task's exception and stores
        // it; the stored outcome is read back with get.
        if (t == null && r instanceof OptionsFutureTask) {
            OptionsFutureTask<?> task = (OptionsFutureTask<?>) r;
            if (task.isDone() && !task.isCancelled()) {
                boolean rethrowExecution = task.rethrowExecutionException;
                boolean rethrowInterrupt = task.rethrowInterrupt;
                if (rethrowExecution || rethrowInterrupt) {
                    try {
                        // The task is done, so get returns at once; an ExecutionException carries
                        // whatever the task threw.
                        task.get();
                    } catch (InterruptedException e) {
                        if (rethrowInterrupt) {
                            throw new ExceptionWrapperException(e);
                        }
                    } catch (ExecutionException e) {
                        if (rethrowExecution) {
                            // Thrown from afterExecute, the wrapper escapes the pool's worker loop
                            // on this thread, after the caller's future already holds the failure.
                            throw new ExceptionWrapperException(e);
                        }
                    }
                }
            }
        }
    }
}
