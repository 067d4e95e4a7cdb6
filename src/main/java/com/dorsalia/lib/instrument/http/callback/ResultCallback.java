package com.dorsalia.lib.instrument.http.callback;

/**
 * Receives the outcome of a request together with a result code and message.
 */
public interface ResultCallback<V, E extends Throwable> {
  /**
   * Raised when the request finished, regardless of success or failure.
   *
   * @param value the parsed value, or null.
   * @param error the error that occurred, or null.
   * @param code the result code.
   * @param msg the result message.
   */
  void onResult(V value, E error,int code,String msg);
}
