/*
 * Turns item clicks into selection events and event results into loaded or failed callbacks. A
 * click stores the position and item, then, if the user is logged in and the item is non-null,
 * reports onSelected; a long click reports onDeselected the same way. Later, dispatch routes
 * events by type to handleSuccess or handleFailure, which report the stored item and position, so
 * they describe the most recent click. codeForSelected and codeForDeselected return the event
 * types that dispatch recognizes.
 */
package com.dorsalia.module.main.callback.item;

import com.dorsalia.lib.instrument.event.Event;
import com.dorsalia.module.common.app.BaseApplication;
import com.dorsalia.module.main.bean.BaseResultBean;
import com.dorsalia.module.main.manager.UserManager;

public class SelectionHandler<T> implements ItemCallback<T> {
    private UserManager manager;
    private SelectionCallback listener;
    private int position;
    private T value;

    public SelectionHandler(SelectionCallback listener) {
        this.listener = listener;
        this.manager = UserManager.getInstance();
    }

    private void handleSuccess(Event event) {
        // Only a null result clears the stored item, so onLoaded then receives null with the last
        // position; event.data must be a BaseResultBean or the cast throws.
        if (null == ((BaseResultBean) event.data)) {
            this.value = null;
        }
        if (null != listener) {
            listener.onLoaded(value, position);
        }
    }

    private void handleFailure(Event event) {
        if (null == ((BaseResultBean) event.data)) {
            this.value = null;
        }
        if (null != listener) {
            listener.onFailed(value, position);
        }
    }

    private synchronized void notifySelected() {
        // ensureLoggedIn is evaluated first, so it runs even when the listener or the stored item
        // is null.
        if (manager.ensureLoggedIn(BaseApplication.getInstance()) && null != listener && null != value) {
            listener.onSelected(value);
        }
    }

    private synchronized void notifyDeselected() {
        if (manager.ensureLoggedIn(BaseApplication.getInstance()) && null != listener && null != value) {
            listener.onDeselected(value);
        }
    }

    private synchronized void store(int position, T value) {
        this.position = position;
        this.value = value;
    }

    @Override
    public void onItemClick(int pos, T item) {
        store(pos, item);
        notifySelected();
    }

    @Override
    public void onItemLongClick(int pos, T item) {
        store(pos, item);
        notifyDeselected();
    }

    public void dispatch(Event event) {
        switch (event.type) {
            case 84:
                handleSuccess(event);
                break;
            case 85:
                handleSuccess(event);
                break;
            case 82:
                handleFailure(event);
                break;
            case 83:
                handleFailure(event);
                break;
        }
    }

    public int codeForSelected(boolean view) {
        return view
                ? 85
                : 84;
    }

    public int codeForDeselected(boolean view) {
        return view
                ? 83
                : 82;
    }
}
