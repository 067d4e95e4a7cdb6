package com.dorsalia.module.main.callback.interact;

import com.dorsalia.lib.instrument.event.Event;

/**
 * Remembers which item a praise or tread request is for, gives each direction its own request
 * code, and hands the reply back to the callback with that item (null when the request failed).
 */
public class InteractHelper<T> {
    private static final int PRAISE = 7301;
    private static final int PRAISE_CANCEL = 7302;
    private static final int TREAD = 7303;
    private static final int TREAD_CANCEL = 7304;

    private final InteractCallback<T> callback;
    private T pendingItem;
    private int pendingPosition = -1;

    public InteractHelper(InteractCallback<T> callback) {
        this.callback = callback;
    }

    public void praise(T item, int position) {
        pendingItem = item;
        pendingPosition = position;
        callback.onPraiseClick(item);
    }

    public void tread(T item, int position) {
        pendingItem = item;
        pendingPosition = position;
        callback.onTreadClick(item);
    }

    public int getPraiseRequestCode(boolean isPraised) {
        return isPraised ? PRAISE_CANCEL : PRAISE;
    }

    public int getTreadRequestCode(boolean isTreaded) {
        return isTreaded ? TREAD_CANCEL : TREAD;
    }

    public void handleEvent(Event event) {
        boolean ok = event.arg1 == 0 && event.data != null;
        if (event.type == PRAISE || event.type == PRAISE_CANCEL) {
            callback.onPraiseResult(ok ? pendingItem : null, pendingPosition);
        } else if (event.type == TREAD || event.type == TREAD_CANCEL) {
            callback.onTreadResult(ok ? pendingItem : null, pendingPosition);
        }
    }
}
