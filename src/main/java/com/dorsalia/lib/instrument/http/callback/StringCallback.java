/*
 * Reads the whole body of a successful response as a string and passes it to onResult. Transport
 * failures go to onResult with the IOException, followed by a toast.
 */
package com.dorsalia.lib.instrument.http.callback;

import android.annotation.TargetApi;
import android.os.Build;

import com.dorsalia.lib.config.storage.IoUtils;
import com.dorsalia.lib.instrument.utils.OutcomeCallback;
import com.dorsalia.lib.instrument.utils.ToastUtils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Desc: Parse data as string.
 * <br/>
 */
@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public abstract class StringCallback implements Callback, OutcomeCallback<String, Throwable> {
  @Override public final void onFailure(Call call, IOException e) {
    onResult(null, e);
    ToastUtils.show("请求失败，请稍后再试");
  }

  @Override public final void onResponse(Call call, Response response) throws IOException {
    String value = null;
    ResponseBody body = null;
    try {
      body = response != null ? response.body() : null;
      if (response != null && response.isSuccessful()) {
        if (body != null) {
          // string() reads the whole body into memory; if it throws, the exception leaves
          // onResponse without onResult being called, though finally still closes the body.
          value = body.string();
        }
      }
      // The error is always null here, so a non-successful status or a missing body arrives as a
      // null value with a null error.
      onResult(value, null);
    } finally {
      IoUtils.closeQuietly(body);
    }
  }
}
