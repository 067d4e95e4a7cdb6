package com.dorsalia.module.main.takephoto.model;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * A call on the take-photo object held back until its permissions are known: the target, the
 * method and its arguments. invoke runs it.
 */
public class PendingRequest {
  private final Object target;
  private final Method method;
  private final Object[] args;

  public PendingRequest(Object target, Method method, Object[] args) {
    this.target = target;
    this.method = method;
    this.args = args;
  }

  public Object getTarget() {
    return target;
  }

  public Method getMethod() {
    return method;
  }

  public Object invoke() throws Throwable {
    try {
      return method.invoke(target, args);
    } catch (InvocationTargetException e) {
      throw e.getCause();
    }
  }
}
