package com.dorsalia.module.main.callback.collect;

/**
 * Collect of an item: the click asks the server, the result (a null item when the request failed)
 * arrives through {@link CollectHelper#handleEvent}.
 */
public interface CollectCallback<T> {
    void onCollectClick(T item);

    void onCollectResult(T item, int position);
}
