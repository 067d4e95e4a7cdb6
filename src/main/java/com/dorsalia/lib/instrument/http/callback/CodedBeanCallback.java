/*
 * Parses a response shaped as an envelope of "data", "code" and "msg" and passes the bean, the
 * error, the code and the message to a four-argument onResult that subclasses implement. A
 * transport failure or a response with no readable body reports code -1 and a null message. The
 * body is read as a character stream and closed only after onResult returns.
 */
package com.dorsalia.lib.instrument.http.callback;

import com.dorsalia.lib.instrument.exception.ExceptionWrapper;
import com.dorsalia.lib.config.storage.IoUtils;
import com.dorsalia.lib.json.JsonBean;
import com.dorsalia.lib.json.JsonReader;
import com.dorsalia.lib.json.JsonUtils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

public abstract class CodedBeanCallback<T extends JsonBean> implements Callback, ResultCallback<T, Throwable> {
  /**
   * The null message that onResult gets when the envelope has no "msg" or the request failed.
   */
  private static final String defaultMessage = null;
  private final Class<T> beanClass;

  public CodedBeanCallback(Class<T> beanClass) {
    this.beanClass = beanClass;
  }

  /**
   * Same description as the single-value callback: the URL plus the next body line cut to 30
   * characters, with any failing part shown as null or "<null>".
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

  @Override public void onFailure(Call call, IOException e) {
    onResult(null, e, -1, defaultMessage);
  }

  @Override public void onResponse(Call call, Response response) throws IOException {
    T bean = null;
    Exception exception = null;
    // Stays -1 unless the envelope holds a "code", so a caller cannot tell a missing code from a
    // failed request by the code alone.
    int code = -1;
    String msg = defaultMessage;
    ResponseBody body = null;
    JsonReader reader = null;
    try {
      if (response != null) {
        try {
          body = response.body();
          if (response.isSuccessful()) {
            reader = body != null
                ? JsonUtils.readerFromReader(body.charStream())
                : null;
          }
        } catch (Exception e) {
          exception = e;
          reader = null;
        }
      }
      if (exception == null && reader != null) {
        try {
          // The response is an envelope of "data", "code" and "msg".
          reader.beginObject();
          // Fields may come in any order and unknown ones are skipped; a repeated key overwrites
          // the earlier value, so the last one wins. For example
          // {"code":0,"msg":"ok","data":{...}} ends as onResult(bean, null, 0, "ok").
          while (reader.hasNext()) {
            String name = reader.nextName();
            if ("data".equals(name)) {
              bean = JsonUtils.read(reader, beanClass);
            } else if ("code".equals(name)) {
              code = reader.nextInt();
            } else if ("msg".equals(name)) {
              msg = reader.nextString();
            } else {
              reader.skipValue();
            }
          }
          reader.endObject();
        } catch (Exception e) {
          // Values read before the failing field stay set, so onResult can get an error together
          // with an already-read code or bean.
          exception = new ExceptionWrapper(describeResponse(response), e);
        }
      }
      onResult(bean, exception, code, msg);
    } finally {
      IoUtils.closeAllQuietly(reader, body);
    }
  }
}
