package com.dorsalia.lib.json.util;

import com.dorsalia.lib.json.JsonReader;
import com.dorsalia.lib.json.JsonToken;
import com.dorsalia.lib.json.JsonWriter;
import com.dorsalia.lib.json.exception.JsonRuntimeException;

import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Reflective access for the JSON binder. Failures come out as JsonRuntimeException; an exception
 * thrown by the invoked code itself is unwrapped first.
 */
public final class IoUtils {
    private IoUtils() {
    }

    public static void setAccessible(AccessibleObject object, boolean accessible) {
        try {
            object.setAccessible(accessible);
        } catch (SecurityException ignored) {
            // left as it is; a later access reports the failure
        }
    }

    /**
     * A null value leaves a primitive field unchanged, since it has no null.
     */
    public static void setField(Field field, Object obj, Object value) {
        if (value == null && field.getType().isPrimitive()) {
            return;
        }
        try {
            field.set(obj, value);
        } catch (IllegalAccessException | IllegalArgumentException e) {
            throw new JsonRuntimeException(e);
        }
    }

    public static Object getField(Field field, Object obj) {
        try {
            return field.get(obj);
        } catch (IllegalAccessException e) {
            throw new JsonRuntimeException(e);
        }
    }

    public static <T> T newInstance(Constructor<T> constructor) {
        try {
            return constructor.newInstance();
        } catch (InvocationTargetException e) {
            throw new JsonRuntimeException(e.getTargetException());
        } catch (InstantiationException | IllegalAccessException e) {
            throw new JsonRuntimeException(e);
        }
    }

    public static Object invokeGetter(Method method, Object obj) {
        return invoke(method, obj);
    }

    /**
     * A null value is not passed to a primitive parameter; the setter is not called.
     */
    public static void invokeSetter(Method method, Object obj, Object value) {
        if (value == null && method.getParameterTypes()[0].isPrimitive()) {
            return;
        }
        invoke(method, obj, value);
    }

    public static void invokeWriter(Method method, Object obj, JsonWriter out) {
        invoke(method, obj, out);
    }

    public static void invokeReader(Method method, Object obj, JsonReader in, JsonToken token) {
        invoke(method, obj, in, token);
    }

    private static Object invoke(Method method, Object obj, Object... args) {
        try {
            return method.invoke(obj, args);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getTargetException();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            throw new JsonRuntimeException(cause);
        } catch (IllegalAccessException | IllegalArgumentException e) {
            throw new JsonRuntimeException(e);
        }
    }
}
