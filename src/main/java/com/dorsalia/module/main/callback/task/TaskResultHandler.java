/*
 * Pairs an item choice with a later event result. onResult remembers the item and code and, when
 * the user is logged in, passes the item to onResultSelected; onResponse then hands the remembered
 * pair to onResultReady for event types 1025 and 1026, which codeFor supplies.
 */
package com.dorsalia.module.main.callback.task;

import androidx.annotation.NonNull;

import com.dorsalia.lib.instrument.event.Event;
import com.dorsalia.module.common.app.BaseApplication;
import com.dorsalia.module.main.bean.BaseResultBean;
import com.dorsalia.module.main.manager.UserManager;

public class TaskResultHandler<T> implements TaskResultCallback<T> {
    private TaskResultListener listener;
    private T value;
    private int code;

    public TaskResultHandler(@NonNull TaskResultListener listener) {
        this.listener = listener;
    }

    private void dispatchResponse(Event event) {
        BaseResultBean bean = ((BaseResultBean) event.data);
        // A null event payload clears the remembered item, so onResultReady receives null with the
        // last code; event.data must be a BaseResultBean or the cast throws.
        if (null == bean) {
            value = null;
        }
        listener.onResultReady(value, code);
    }

    @Override
    public void onResult(T carrier, int requestCode) {
        this.value = carrier;
        this.code = requestCode;
        // The item and code are stored before the login check, so a later response still reports
        // them even if this check fails.
        if (UserManager.getInstance().ensureLoggedIn(BaseApplication.getInstance())) {
            listener.onResultSelected(carrier);
        }
    }

    public void onResponse(Event event) {
        switch (event.type) {
            case 1026:
                dispatchResponse(event);
                break;
            case 1025:
                dispatchResponse(event);
                break;
        }
    }

    public int codeFor(boolean login) {
        return login
                ? 1026
                : 1025;
    }

}
