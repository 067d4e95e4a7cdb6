/*
 * Pairs an item choice with a later event result. onResult remembers the item and code and, when
 * the user is logged in, passes the item to onValueSelected; onResponse then hands the remembered
 * pair to onValueReady for event types 68 and 69, which codeFor supplies.
 */
package com.dorsalia.module.main.callback.result;

import androidx.annotation.NonNull;

import com.dorsalia.lib.instrument.event.Event;
import com.dorsalia.module.common.app.BaseApplication;
import com.dorsalia.module.main.bean.BaseResultBean;
import com.dorsalia.module.main.manager.UserManager;

public class ResultHandler<T> implements IndexedResultCallback<T> {
    private ValueListener listener;
    private T value;
    private int code;

    public ResultHandler(@NonNull ValueListener listener) {
        this.listener = listener;
    }

    private void dispatchResponse(Event event) {
        BaseResultBean bean = ((BaseResultBean) event.data);
        // A null event payload clears the remembered item, so onValueReady receives null with the
        // last code.
        if (null == bean) {
            value = null;
        }
        listener.onValueReady(value, code);
    }

    @Override
    public void onResult(T carrier, int requestCode) {
        this.value = carrier;
        this.code = requestCode;
        if (UserManager.getInstance().ensureLoggedIn(BaseApplication.getInstance())) {
            listener.onValueSelected(carrier);
        }
    }

    public void onResponse(Event event) {
        switch (event.type) {
            case 69:
                dispatchResponse(event);
                break;
            case 68:
                dispatchResponse(event);
                break;
        }
    }

    public int codeFor(boolean login) {
        return login
                ? 69
                : 68;
    }
}
