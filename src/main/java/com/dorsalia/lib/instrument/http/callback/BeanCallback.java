/*
 * Turns an OkHttp response into a JSON bean of the class given at construction and passes the
 * outcome to the single onResult(value, error) method that subclasses implement. A transport
 * failure reaches onResult with a null value and the IOException. A successful response with a
 * body is parsed from its Okio source, and a parse failure is wrapped with a description of the
 * response. The body and reader are closed only after onResult returns.
 */
package com.dorsalia.lib.instrument.http.callback;

import android.annotation.TargetApi;
import android.os.Build;

import com.dorsalia.lib.instrument.exception.ExceptionWrapper;
import com.dorsalia.lib.instrument.utils.OutcomeCallback;
import com.dorsalia.lib.config.storage.IoUtils;
import com.dorsalia.lib.json.JsonBean;
import com.dorsalia.lib.json.JsonReader;
import com.dorsalia.lib.json.JsonUtils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Desc: Convert data to bean.
 * <br/>
 * <br/>
 */
@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public abstract class BeanCallback<T extends JsonBean>
    implements Callback, OutcomeCallback<T, Throwable> {
  private final Class<T> beanClass;

  public BeanCallback(Class<T> beanClass) {
    this.beanClass = beanClass;
  }

  /**
   * Builds the parse-failure message from the request URL and the next line read from the body,
   * cut to 30 characters, so a 45-character line shows only its first 30. Any part that throws
   * becomes null, so building the message cannot itself throw.
   */
  private static String describeResponse(Response response) {
    String url;
    String res;
    {
      String _url;
      try {
        _url = response.request().url().toString();
      } catch (Throwable t) {
        _url = null;
      }
      url = _url;
    }
    {
      String text;
      try {
        text = response.body().source().readUtf8Line();
        if (text != null && text.length() > 30) {
          text = text.substring(0, 30);
        }
      } catch (Throwable t) {
        text = null;
      }
      res = text;
    }
    return "[#WRAPPER EXCEPTION# Parse bean with exception]"
        + " url: " + url
        + ", res: " + (res == null ? "<null>" : res);
  }

  @Override public final void onFailure(Call call, IOException e) {
    onResult(null, e);
  }

  @Override public final void onResponse(Call call, Response response) throws IOException {
    T bean = null;
    Exception exception = null;
    ResponseBody body = null;
    JsonReader reader = null;
    try {
      if (response != null) {
        try {
          body = response.body();
          // A non-successful status leaves reader null, so onResult then gets both a null value
          // and a null error.
          if (response.isSuccessful()) {
            reader = body != null
                ? JsonUtils.readerFromOkio(body.source())
                : null;
          }
        } catch (Exception e) {
          exception = e;
          reader = null;
        }
      }
      if (exception == null && reader != null) {
        try {
          bean = JsonUtils.read(reader, beanClass);
        } catch (Exception e) {
          // The wrapper carries the URL and body prefix as its message and the parse exception as
          // its cause.
          exception = new ExceptionWrapper(describeResponse(response), e);
        }
      }
      onResult(bean, exception);
    } finally {
      // Runs after onResult returns, so subclasses must finish with the value inside onResult and
      // not keep the body or reader.
      IoUtils.closeAllQuietly(reader, body);
    }
  }
}
