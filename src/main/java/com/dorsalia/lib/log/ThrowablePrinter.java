/*
 * Renders a throwable and its chain as text: the throwable's own line, its frames, each suppressed
 * throwable indented one more tab, then the cause prefixed "Caused by:". Frames at the bottom that
 * match the enclosing throwable's trace collapse into a "... N more" line. printStackTrace is the
 * entry point, and printThrowable recurses, passing the current trace down as the enclosing trace.
 */
package com.dorsalia.lib.log;

import android.os.Build;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Throwable 打印输出
 */
public final class ThrowablePrinter {
  private static final SimpleDateFormat dateFormat =
      new SimpleDateFormat("yyyyMMddHHmmssSSSZ", Locale.getDefault());

  /**
   * Walks both arrays backward from their last elements while frames are equal and counts the
   * matches. Example: trace [a,b,x,y] against causeTrace [c,x,y] matches y and x, then stops at b
   * versus c, giving 2.
   */
  private static int countCommonFrames(StackTraceElement[] trace, StackTraceElement[] causeTrace) {
    int m = causeTrace.length;
    int n = trace.length;
    int framesInCommon = 0;
    while (--n >= 0 && --m >= 0 && causeTrace[m].equals(trace[n])) {
      framesInCommon++;
    }
    return framesInCommon;
  }

  /**
   * An IOException can only come from the Appendable and becomes an AssertionError, so pass a
   * writer that does not throw, such as a StringBuilder.
   */
  public static void printStackTrace(Throwable throwable, Appendable writer) {
    try {
      printThrowable(throwable, writer, "", null);
    } catch (IOException ignored) {
			throw new AssertionError();
    }
  }

  private static void printThrowable(
      Throwable throwable, Appendable writer, String indent, StackTraceElement[] enclosingTrace)
      throws IOException {
    writer.append(throwable.toString());
    writer.append("\n");
    StackTraceElement[] trace = throwable.getStackTrace();
    ThrowablePrinter.printFrames(trace, enclosingTrace, writer, indent);
    // getSuppressed exists only from API 19, so older devices print no suppressed throwables.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
      Throwable[] suppressedElements = throwable.getSuppressed();
      if (suppressedElements != null) {
        for (Throwable suppressedThrowable : suppressedElements) {
          writer.append(indent);
          writer.append("\tSuppressed: ");
          ThrowablePrinter.printThrowable(suppressedThrowable, writer, indent + "\t", trace);
        }
      }
    }

    Throwable cause = throwable.getCause();
    if (cause != null) {
      writer.append(indent);
      writer.append("Caused by: ");
      printThrowable(cause, writer, indent, trace);
    }
  }

  public static void printFrames(
      StackTraceElement[] trace,
      StackTraceElement[] enclosingTrace,
      Appendable writer,
      String indent)
      throws IOException {
    // A null trace prints nothing, not even a "... more" line.
    if (trace == null) {
      return;
    }
    int framesNumInCommon = 0;
    if (enclosingTrace != null) {
      framesNumInCommon = ThrowablePrinter.countCommonFrames(trace, enclosingTrace);
    }
    for (int i = 0; i < trace.length - framesNumInCommon; i++) {
      writer.append(indent);
      writer.append("\tat ");
      writer.append(trace[i].toString());
      writer.append("\n");
    }
    if (framesNumInCommon > 0) {
      writer.append(indent);
      writer.append("\t... ");
      writer.append(Integer.toString(framesNumInCommon));
      writer.append(" more\n");
    }
  }
}
