/*
 * Lazily created singleton that keeps a list of RxJava subjects for each tag; remove drops one
 * subject and deletes the tag once its list is empty.
 */
package com.dorsalia.module.main.rx;

import androidx.annotation.NonNull;

import io.reactivex.Observable;

import java.util.Collection;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class DisposableManager {

    private static DisposableManager instance;
    private ConcurrentHashMap<Object, List<io.reactivex.subjects.Subject>> listenersByTag
            = new ConcurrentHashMap<Object, List<io.reactivex.subjects.Subject>>();

    private DisposableManager() {}

    public synchronized static DisposableManager getInstance() {
        if (null == instance) {
            instance = new DisposableManager();
        }
        return instance;
    }

    /**
     * Treats a null collection the same as an empty one.
     */
    public static boolean isEmpty(Collection<io.reactivex.subjects.Subject> collection) {
        return (null == collection || collection.isEmpty());
    }

    public DisposableManager remove(@NonNull Object tag, @NonNull Observable<?> observable) {
        // A null observable returns early, and every path returns the singleton so that calls can
        // be chained.
        if (null == observable) {
            return getInstance();
        }
        List<io.reactivex.subjects.Subject> listeners = listenersByTag.get(tag);
        if (null != listeners) {
            // The observable must be a Subject, or the cast throws ClassCastException.
            listeners.remove((io.reactivex.subjects.Subject) observable);
            // Dropping a tag once its list is empty keeps the map from holding empty lists.
            if (isEmpty(listeners)) {
                listenersByTag.remove(tag);
            }
        }
        return getInstance();
    }
}
