package com.dorsalia.lib.instrument.event;

/**
 * Contract for posting, delayed posting, sticky storage and receiver registration of Event
 * objects; EventBusDispatcher implements it over one event bus.
 */
public interface EventDispatcher {

    void release(Event event);

    void sendDelayed(Event event, long delayed);

    void postEmpty(int type);

    void clearSticky();

    boolean isRegistered(Object receiver);

    <T extends Event> T getSticky(Class<T> tClass);

    void post(Event event);

    void register(Object receiver);

    void unregister(Object receiver);

}
