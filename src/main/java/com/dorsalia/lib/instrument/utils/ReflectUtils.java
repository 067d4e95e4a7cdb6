package com.dorsalia.lib.instrument.utils;

import androidx.annotation.Nullable;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Reflective lookups that give null instead of throwing.
 */
public final class ReflectUtils {
    private ReflectUtils() {
    }

    @Nullable
    public static Class<?> loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException | LinkageError e) {
            return null;
        }
    }

    /**
     * The value of a no-argument method, or else of a field, called name. A Class target reads a
     * static member of that class; any other target reads an instance member.
     */
    @Nullable
    public static Object getValue(Object target, String name) {
        if (target == null) {
            return null;
        }
        Class<?> type = target instanceof Class ? (Class<?>) target : target.getClass();
        Object receiver = target instanceof Class ? null : target;
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            try {
                Method method = c.getDeclaredMethod(name);
                method.setAccessible(true);
                return method.invoke(receiver);
            } catch (NoSuchMethodException ignored) {
                // try a field, then the superclass
            } catch (Exception | LinkageError e) {
                return null;
            }
            try {
                Field field = c.getDeclaredField(name);
                field.setAccessible(true);
                return field.get(receiver);
            } catch (NoSuchFieldException ignored) {
                // try the superclass
            } catch (Exception | LinkageError e) {
                return null;
            }
        }
        return null;
    }
}
