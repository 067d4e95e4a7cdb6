/*
 * Static logging entry points for the verbose, debug, info and warning levels, each taking a
 * message plus trailing arguments.
 */
package com.dorsalia.lib.log;

/**
 * 日志工具类
 */
public class Logger {
  public static void logVerbose(String message, Object... args) {}

  public static void logDebug(String message, Object... args) {}

  public static void logInfo(String message, Object... args) {}

  public static void logWarning(String message, Object... args) {}
}
