package com.dorsalia.lib.instrument.event;

/**
 * Static facade over one dispatcher. Every call throws NullPointerException until setDispatcher
 * has run.
 */
class EventHub {

    private static EventDispatcher dispatcher;

    public static boolean isRegistered(Object receiver) {
        return dispatcher.isRegistered(receiver);
    }

    public static void post(Event event) {
        dispatcher.post(event);
    }

    public static void postDelayed(Event event, long delayed) {
        dispatcher.sendDelayed(event, delayed);
    }

    /**
     * release event
     *
     * @param event event
     */
    public static void release(Event event) {
        dispatcher.release(event);
    }

    /**
     * add default event receiver
     *
     * @param receiver event receiver
     */
    public static void register(Object receiver) {
        dispatcher.register(receiver);
    }

    /**
     * clear sticky events
     */
    public static void clearSticky() {
        dispatcher.clearSticky();
    }

    /**
     * get sticky event by event class
     *
     * @param eventType event type
     * @return sticky event
     */
    public static <T extends Event> T getSticky(Class<T> eventType) {
        return dispatcher.getSticky(eventType);
    }

    /**
     * EventManager.initialize sets this. Replacing it leaves receivers registered with the old
     * dispatcher behind.
     */
    static void setDispatcher(EventDispatcher dispatcher) {
        EventHub.dispatcher = dispatcher;
    }

    public static void unregister(Object receiver) {
        dispatcher.unregister(receiver);
    }

}
