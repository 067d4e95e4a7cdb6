package com.dorsalia.module.main.rx;

import com.dorsalia.lib.log.Logger;

import io.reactivex.j;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class DisposableHolder {

    public DisposableManager manager;
    private Map<String, j<?>> subscriptions;
    private io.reactivex.disposables.a disposables;

    public DisposableHolder() {
        // This is the shared singleton, so any holder can detach entries under the same tag.
        manager = DisposableManager.getInstance();
        subscriptions = new HashMap<String, j<?>>();
        disposables = new io.reactivex.disposables.a();
    }

    public void add(io.reactivex.disposables.b disposable) {
        disposables.b(disposable);
        Logger.logInfo("test_observer_size:", disposables.e());
    }

    public void clear() {
        disposables.c();
        Logger.logInfo("test_observer_clear:", disposables.e());
        // Each subscription is detached from the shared manager with its map key as the tag; the
        // local map keeps its entries.
        Iterator<Map.Entry<String, j<?>>> iterator = subscriptions.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, j<?>> entry = iterator.next();
            manager.remove(entry.getKey(), entry.getValue());
        }
    }
}
