/*
 * Runs every task on the Android main thread. A call made from another thread is posted to a
 * Handler on the main looper, and a call already on the main thread runs at once. Shutdown is not
 * supported, so the service never reports itself shut down or terminated. The submit methods also
 * store the resulting future in any FutureRunnable.
 */
package com.dorsalia.lib.instrument.executor;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import java.util.List;
import java.util.concurrent.AbstractExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

public class DefaultExecutorService extends AbstractExecutorService {

    private final Handler handler;

    public DefaultExecutorService(){
        this.handler = new Handler(Looper.getMainLooper());
    }

    @Override public void execute(@NonNull Runnable runnable) {
        // off the main thread: post to the main looper, otherwise run in place
        if(Looper.getMainLooper() != Looper.myLooper()){
            handler.post(runnable);
        }else{
            runnable.run();
        }
    }

    @Deprecated
    @Override public void shutdown() {

    }

    @Deprecated
    @NonNull @Override public List<Runnable> shutdownNow() {
        // Returns the shared empty list without removing anything already posted to the handler.
        return RunnableConstants.EMPTY_RUNNABLES;
    }

    @Override public boolean isShutdown() {
        return false;
    }

    @Override public boolean isTerminated() {
        return false;
    }

    @Deprecated
    @Override
    public boolean awaitTermination(long timeout, @NonNull TimeUnit unit) throws InterruptedException {
        return false;
    }

    @Override public Future<?> submit(Runnable runnable) {
        // AbstractExecutorService.submit wraps the task in a FutureTask and passes it to execute,
        // so on the main thread the task has already run before its future is stored below.
        Future<?> future=super.submit(runnable);
        if(runnable instanceof FutureRunnable){
            FutureRunnable fr = (FutureRunnable) runnable;
            fr.future = future;
        }
        return future;
    }

    @Override public <T> Future<T> submit(Runnable runnable, T result) {
        Future<T> future=super.submit(runnable, result);
        if(runnable instanceof FutureRunnable){
            FutureRunnable fr = (FutureRunnable) runnable;
            fr.future = future;
        }
        return future;
    }
}
