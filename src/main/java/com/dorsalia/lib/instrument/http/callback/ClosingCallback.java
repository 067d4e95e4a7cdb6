package com.dorsalia.lib.instrument.http.callback;

import com.dorsalia.lib.config.storage.IoUtils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Closes the response as soon as it arrives; failures are ignored.
 */

public final class ClosingCallback implements Callback {
  /**
   * Shared stateless instance. The private constructor prevents other copies.
   */
  public static final Callback INSTANCE = new ClosingCallback();

  private ClosingCallback() {}

  @Override public final void onResponse(Call call, Response response) throws IOException {
    // Closing the response releases its connection even though nothing is read.
    IoUtils.closeQuietly(response);
  }

  @Override public final void onFailure(Call call, IOException e) {
    // ignore
  }
}
