package com.dorsalia.module.main.utils;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Builds the MVP parts named by a screen's type arguments, e.g. the presenter and model of
 * {@code BaseMvpActivity<P, M>}.
 */
public class TUtil {

    /**
     * Creates the i-th type argument of the object's generic superclass with its no-argument
     * constructor. Returns null when the superclass has no such argument, the argument is still a
     * type variable, or the class cannot be instantiated.
     */
    @SuppressWarnings("unchecked")
    public static <T> T getT(Object o, int i) {
        Type superType = o.getClass().getGenericSuperclass();
        if (!(superType instanceof ParameterizedType)) {
            return null;
        }
        Type[] args = ((ParameterizedType) superType).getActualTypeArguments();
        if (i < 0 || i >= args.length || !(args[i] instanceof Class)) {
            return null;
        }
        try {
            return ((Class<T>) args[i]).newInstance();
        } catch (InstantiationException | IllegalAccessException | ClassCastException e) {
            e.printStackTrace();
            return null;
        }
    }
}
