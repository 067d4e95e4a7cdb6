package com.dorsalia.module.main.takephoto.permission;

import com.dorsalia.module.main.takephoto.model.PendingRequest;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * Wraps a take-photo object so that every call first asks the PermissionCallback; calls that must
 * wait for a permission are dropped here and resumed by PermissionManager.handlePermissionsResult.
 */
public class PermissionBuilder {
  private final PermissionCallback callback;

  private PermissionBuilder(PermissionCallback callback) {
    this.callback = callback;
  }

  public static PermissionBuilder of(PermissionCallback callback) {
    return new PermissionBuilder(callback);
  }

  /**
   * Returns a proxy implementing every interface of target.
   */
  public Object bind(final Object target) {
    return Proxy.newProxyInstance(target.getClass().getClassLoader(),
        target.getClass().getInterfaces(), new InvocationHandler() {
          @Override
          public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            PendingRequest request = new PendingRequest(target, method, args);
            PermissionManager.TPermissionType type = callback.invoke(request);
            if (PermissionManager.TPermissionType.WAIT.equals(type)
                || PermissionManager.TPermissionType.DENIED.equals(type)) {
              return null;
            }
            return request.invoke();
          }
        });
  }
}
