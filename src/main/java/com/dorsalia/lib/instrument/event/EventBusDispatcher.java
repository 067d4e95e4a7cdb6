/*
 * Adapts one greenrobot EventBus to EventDispatcher, mostly by direct forwarding. Delayed sends go
 * through a main-looper handler that posts the event back through this dispatcher when it comes
 * due. Sticky events are stored by release and taken out again by getSticky.
 */
package com.dorsalia.lib.instrument.event;

import android.os.Handler;
import android.os.Message;

class EventBusDispatcher implements EventDispatcher {

    private final org.greenrobot.eventbus.EventBus eventBus;
    private final Handler handler;

    EventBusDispatcher(org.greenrobot.eventbus.EventBus eventBus) {
        this.eventBus = eventBus;
        this.handler = new MainThreadHandler(this);
    }

    @Override
    public void release(Event event) {
        eventBus.postSticky(event);
    }

    @Override
    public void sendDelayed(Event event, long delayed) {
        // The message's what is the event type and its obj is the event; the delay is in
        // milliseconds.
        Message message = handler.obtainMessage(event.type, event);
        handler.sendMessageDelayed(message, delayed);
    }

    @Override
    public void postEmpty(int type) {
        eventBus.post(Event.obtain(type));
    }

    @Override
    public void clearSticky() {
        eventBus.removeAllStickyEvents();
    }

    @Override
    public boolean isRegistered(Object receiver) {
        return eventBus.isRegistered(receiver);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends Event> T getSticky(Class<T> tClass) {
        // Removes the stored event, so a second call returns null until release stores another of
        // that class.
        return (T) eventBus.removeStickyEvent(tClass);
    }

    @Override
    public void post(Event event) {
        eventBus.post(event);
    }

    @Override
    public void register(Object receiver) {
        eventBus.register(receiver);
    }

    @Override
    public void unregister(Object receiver) {
        eventBus.unregister(receiver);
    }

}
