package com.dorsalia.lib.instrument.http.callback;

import androidx.annotation.NonNull;

import com.dorsalia.lib.instrument.event.Event;
import com.dorsalia.lib.instrument.event.EventDispatcher;
import com.dorsalia.lib.instrument.event.EventManager;
import com.dorsalia.lib.instrument.exception.ExceptionWrapper;
import com.dorsalia.lib.instrument.utils.StringUtils2;
import com.dorsalia.lib.instrument.utils.ToastUtils;
import com.dorsalia.lib.json.JsonBean;
import com.dorsalia.lib.log.Logger;

/**
 * Posts each coded result as an Event of the configured type, with the bean in data, the code in
 * arg1 and the error in target. It also logs every result.
 */
public class EventCodedBeanCallback<T extends JsonBean> extends CodedBeanCallback<T> {
  private final EventDispatcher eventBus;
  private final int eventType;
  private final boolean showErrorToast=true;

  public EventCodedBeanCallback(@NonNull Class<T> beanClass, EventDispatcher eventBus,@NonNull int eventVa) {
    super(beanClass);
    this.eventType = eventVa;
    this.eventBus = eventBus;
  }

  @Override public void onResult(T value, Throwable error, int code, String message) {
    Logger.logInfo("test_result","value: "+value+"\n code: "+code+" msg:"+message);
    // Any code but 0 counts as failure, including the -1 of a transport error or missing code. The
    // value is dropped, and the server message is shown as a toast, or a fixed fallback text when
    // that message is empty.
    if (code != 0) {
      value = null;
      if (showErrorToast) {
        ToastUtils.show(StringUtils2.isEmpty(message) ? "请求失败，请稍后再试" : message);
      }
      // Only code 1 gets its error wrapped, with "1" as the message and the earlier error,
      // possibly null, as the cause.
      if (1 == code) {
        error = new ExceptionWrapper(String.valueOf(code), error);
      }
    }
    Event msg = Event.obtain(eventType);
    msg.data = value;
    msg.arg1 = code;
    msg.target = error;
    if (eventBus == null) {
      EventManager.post(msg);
    } else {
      eventBus.post(msg);
    }
  }
}
