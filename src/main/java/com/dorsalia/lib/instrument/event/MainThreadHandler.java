/*
 * Main-looper handler that treats each incoming message's obj as an Event and posts it through the
 * dispatcher it was built with.
 */
package com.dorsalia.lib.instrument.event;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class MainThreadHandler extends Handler {

    private final EventDispatcher dispatcher;

    MainThreadHandler(EventDispatcher dispatcher) {
        super(Looper.getMainLooper());
        this.dispatcher = dispatcher;
    }

    @Override
    public void handleMessage(Message msg) {
        dispatcher.post((Event) msg.obj);
    }

}
