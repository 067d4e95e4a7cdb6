package com.dorsalia.module.main.callback.collect;

import com.dorsalia.lib.instrument.event.Event;

/**
 * Remembers which item a collect request is for, gives collect and uncollect their own request
 * codes, and hands the reply back to the callback with that item (null when the request failed).
 */
public class CollectHelper<T> {
    private static final int COLLECT = 7311;
    private static final int COLLECT_CANCEL = 7312;

    private final CollectCallback<T> callback;
    private T pendingItem;
    private int pendingPosition = -1;

    public CollectHelper(CollectCallback<T> callback) {
        this.callback = callback;
    }

    public void collect(T item, int position) {
        pendingItem = item;
        pendingPosition = position;
        callback.onCollectClick(item);
    }

    public int getCollectRequestCode(boolean isCollected) {
        return isCollected ? COLLECT_CANCEL : COLLECT;
    }

    public void handleEvent(Event event) {
        if (event.type == COLLECT || event.type == COLLECT_CANCEL) {
            callback.onCollectResult(event.arg1 == 0 && event.data != null ? pendingItem : null, pendingPosition);
        }
    }
}
