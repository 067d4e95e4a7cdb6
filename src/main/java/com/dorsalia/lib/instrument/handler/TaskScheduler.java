/*
 * Lazily created singleton that runs background work on AsyncTask's shared thread pool and posts
 * work to the main thread through a SafeHandler, so a main-thread runnable that throws does not
 * stop the main looper. Every entry point is static and goes through getInstance.
 */
package com.dorsalia.lib.instrument.handler;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class TaskScheduler {

  private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
  /**
   * With 4 cores this gives 9.
   */
  private static final int MAX_POOL_SIZE = CPU_COUNT * 2 + 1;

  private static final ThreadFactory THREAD_FACTORY = new ThreadFactoryImpl();
  private static volatile TaskScheduler instance;

  /**
   * Bound to the main looper, so postToMainThread runnables run on the UI thread after whatever is
   * already queued there.
   */
  private Handler mainHandler = new SafeHandler(Looper.getMainLooper());
  // 执行主要任务的
  private Executor executor;

  private TaskScheduler() {
    new ConcurrentHashMap<>();
    // This pool is shared process-wide, so these tasks compete with any other AsyncTask work in
    // the app.
    executor = AsyncTask.THREAD_POOL_EXECUTOR;
    new ThreadPoolExecutor(0, MAX_POOL_SIZE, 60L, TimeUnit.SECONDS,
      new SynchronousQueue<Runnable>(), THREAD_FACTORY);
  }

  public static <T> void executeTask(AsyncCallback<T> task) {
    getInstance().executor.execute(task);
  }

  public static void executeRunnable(Runnable run) {
    getInstance().executor.execute(run);
  }

  private static TaskScheduler getInstance() {
    // Double-checked locking; instance is volatile, so another thread never sees a half-built
    // object.
    if (instance == null) {
      synchronized (TaskScheduler.class) {
        if (instance == null) {
          instance = new TaskScheduler();
        }
      }
    }
    return instance;
  }

  public static void postToMainThread(@NonNull Runnable runnable) {
    getInstance().mainHandler.post(runnable);
  }

  private static class ThreadFactoryImpl implements ThreadFactory {

    private final AtomicInteger threadCounter = new AtomicInteger(1);

    @Override
    public Thread newThread(@NonNull Runnable runnable) {
      // Numbering starts at 1: the first thread is "TaskScheduler timeoutThread #1", the next #2.
      Thread timeoutThread = new Thread(runnable, "TaskScheduler timeoutThread #" + threadCounter.getAndIncrement());
      timeoutThread.setPriority(Thread.MAX_PRIORITY);
      return timeoutThread;
    }
  }
}
