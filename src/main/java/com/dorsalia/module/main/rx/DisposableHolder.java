/*
 * Collects RxJava disposables for one owner so they can be disposed together, and on clear also
 * unregisters each tagged observable from the shared DisposableManager.
 */
package com.dorsalia.module.main.rx;

import com.dorsalia.lib.log.Logger;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class DisposableHolder {

    public DisposableManager manager;
    private Map<String, Observable<?>> subscriptions;
    private io.reactivex.disposables.CompositeDisposable disposables;

    public DisposableHolder() {
        manager = DisposableManager.getInstance();
        subscriptions = new HashMap<String, Observable<?>>();
        disposables = new io.reactivex.disposables.CompositeDisposable();
    }

    public void add(io.reactivex.disposables.Disposable disposable) {
        disposables.add(disposable);
        Logger.logInfo("test_observer_size:", disposables.size());
    }

    public void clear() {
        // CompositeDisposable.clear disposes every added disposable but leaves the container
        // usable, so later add calls still work; the logged size is then zero.
        disposables.clear();
        Logger.logInfo("test_observer_clear:", disposables.size());
        Iterator<Map.Entry<String, Observable<?>>> iterator = subscriptions.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, Observable<?>> entry = iterator.next();
            // Each map key is passed to the manager as the tag.
            manager.remove(entry.getKey(), entry.getValue());
        }
    }
}
