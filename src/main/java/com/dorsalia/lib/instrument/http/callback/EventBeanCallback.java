package com.dorsalia.lib.instrument.http.callback;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dorsalia.lib.instrument.bean.Bean;
import com.dorsalia.lib.instrument.event.Event;
import com.dorsalia.lib.instrument.event.EventDispatcher;
import com.dorsalia.lib.instrument.event.EventManager;

/**
 * Reports each result as an Event of the configured type, with the bean in data and the error in
 * target. It posts to the given dispatcher, or through EventManager's static post when that
 * dispatcher is null.
 */
public class EventBeanCallback<T extends Bean> extends BeanCallback<T> {
  private final EventDispatcher eventBus;
  private final int eventType;

  public EventBeanCallback(@NonNull Class<T> beanClass, @Nullable EventDispatcher eventBus,
      int eventType) {
    super(beanClass);
    this.eventBus = eventBus;
    this.eventType = eventType;
  }

  @Override public void onResult(T value, Throwable error) {
    Event msg = Event.obtain(eventType);
    msg.data = value;
    msg.target = error;
    if (eventBus != null) {
      eventBus.post(msg);
    } else {
      EventManager.post(msg);
    }
  }
}
