/*
 * Public entry point for event dispatch. initialize must run first and only once: it stores the
 * executor, installs a configured bus as greenrobot's default and binds the inherited static hub
 * to it. After that, the static methods here forward to that hub. obtainDispatcher hands out
 * separate dispatchers from a synchronized pool, each over its own bus with the same settings, and
 * callers return them through releaseDispatcher or unregisterAndRelease.
 */
package com.dorsalia.lib.instrument.event;

import androidx.core.util.Pools;

import java.util.concurrent.ExecutorService;

@SuppressWarnings({"unused", "UnusedDeclaration"})
public final class EventManager extends EventHub {

    private static ExecutorService executor;
    // Keeps at most 10 idle dispatchers; releasing one when the pool is full drops it, and
    // releasing one that is already pooled throws IllegalStateException.
    private static final Pools.Pool<EventDispatcher> pool = new Pools.SynchronizedPool<>(10);

    // Subscriber exceptions are neither thrown, logged nor posted as events, posts with no
    // subscriber stay silent, and generated indexes are ignored so subscriber methods are found by
    // reflection.
    private static org.greenrobot.eventbus.EventBusBuilder createBus() {
        org.greenrobot.eventbus.EventBusBuilder builder = org.greenrobot.eventbus.EventBus.builder();
        builder.executorService(executor);
        builder.ignoreGeneratedIndex(true);
        builder.strictMethodVerification(true);
        builder.throwSubscriberException(false);
        builder.logSubscriberExceptions(false);
        builder.logNoSubscriberMessages(false);
        builder.sendSubscriberExceptionEvent(false);
        builder.sendNoSubscriberEvent(false);
        return builder;
    }

    public static void initialize(final ExecutorService executorService) {
        executor = executorService;
        org.greenrobot.eventbus.EventBusBuilder eventBusBuilder = EventManager.createBus();
        // installDefaultEventBus throws if the default bus already exists, so initialize must run
        // once and before any EventBus.getDefault call.
        eventBusBuilder.installDefaultEventBus();
        EventHub.setDispatcher(new EventBusDispatcher(org.greenrobot.eventbus.EventBus.getDefault()));
    }

    public static EventDispatcher obtainRegistered(Object receiver) {
        EventDispatcher dispatcher = obtainDispatcher();
        dispatcher.register(receiver);
        return dispatcher;
    }

    public static EventDispatcher obtainDispatcher() {
        EventDispatcher dispatcher = pool.acquire();
        return dispatcher == null ? new EventBusDispatcher(EventManager.createBus().build()) : dispatcher;
    }

    // Receivers are not unregistered here; unregister them first, or the next user of this
    // dispatcher still reaches them.
    public static void releaseDispatcher(EventDispatcher dispatcher) {
        pool.release(dispatcher);
    }

    public static void unregisterAndRelease(EventDispatcher dispatcher, Object receiver) {
        if (dispatcher != null) {
            dispatcher.unregister(receiver);
            releaseDispatcher(dispatcher);
        }
    }

    public static boolean isRegistered(Object receiver) {
        return EventHub.isRegistered(receiver);
    }

    public static void post(Event event) {
        EventHub.post(event);
    }

    public static void postDelayed(Event event, long delayed) {
        EventHub.postDelayed(event, delayed);
    }

    public static void release(Event event) {
        EventHub.release(event);
    }

    public static void register(Object receiver) {
        EventHub.register(receiver);
    }

    public static void clearSticky() {
        EventHub.clearSticky();
    }

    public static <T extends Event> T getSticky(Class<T> eventType) {
        return EventHub.getSticky(eventType);
    }

    public static void unregister(Object receiver) {
        EventHub.unregister(receiver);
    }

}
