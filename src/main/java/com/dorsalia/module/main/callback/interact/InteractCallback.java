package com.dorsalia.module.main.callback.interact;

/**
 * Praise and tread of an item: the click asks the server, the result (a null item when the request
 * failed) arrives through {@link InteractHelper#handleEvent}.
 */
public interface InteractCallback<T> {
    void onPraiseClick(T item);

    void onTreadClick(T item);

    void onPraiseResult(T item, int position);

    void onTreadResult(T item, int position);
}
