/*
 * Provides a synchronized static initialize method that takes the application and a log
 * configuration.
 */
package com.dorsalia.lib.log;

import android.app.Application;
import android.util.SparseArray;

/**
 * 日志管理类
 */
public final class LogManager {
  static {
    new SparseArray<>();
  }

  public static synchronized void initialize(Application application, LogConfig config) {

  }
}
