package com.dorsalia.lib.instrument.http.callback;

import android.annotation.TargetApi;
import android.os.Build;

import com.dorsalia.lib.config.storage.IoUtils;
import com.dorsalia.lib.instrument.utils.OutcomeCallback;
import com.dorsalia.lib.instrument.utils.ToastUtils;

import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Desc: Parse data as InputStream.
 * <br/>
 * <br/>
 */
@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public abstract class StreamCallback implements Callback, OutcomeCallback<InputStream, Throwable> {
  /**
   * Returns the raw body stream. A transport failure is reported through onResult first, and the
   * failure toast is shown after that.
   */
  @Override public void onFailure(Call call, IOException e) {
    onResult(null, e);
    ToastUtils.show("请求失败，请稍后再试");
  }

  @Override public void onResponse(Call call, Response response) throws IOException {
    InputStream stream = null;
    ResponseBody body = null;
    try {
      body = response.body();
      if (response.isSuccessful()) {
        if (body != null) {
          stream = body.byteStream();
        }
      }
      // The response message is passed along as the error when there is no stream.
      onResult(stream, stream == null ? new Throwable(response.message()) : null);
    } finally {
      IoUtils.closeQuietly(body);
    }
  }
}
