package com.dorsalia.lib.instrument.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EventDeliveryTest {

    public static class Receiver {
        final List<Event> received = new ArrayList<>();

        @Subscribe
        public void onEvent(Event event) {
            received.add(event);
        }
    }

    public static class StickyReceiver {
        final List<Event> received = new ArrayList<>();

        @Subscribe(sticky = true)
        public void onEvent(Event event) {
            received.add(event);
        }
    }

    @Test
    public void registeredReceiverGetsPostedEventsUntilUnregistered() {
        Receiver receiver = new Receiver();
        Receiver bystander = new Receiver();
        EventDispatcher dispatcher = EventManager.obtainRegistered(receiver);
        assertTrue(dispatcher.isRegistered(receiver));
        assertFalse(dispatcher.isRegistered(bystander));

        Event event = Event.obtain(42);
        event.arg1 = 7;
        dispatcher.post(event);
        dispatcher.postEmpty(43);
        assertEquals(2, receiver.received.size());
        assertSame(event, receiver.received.get(0));
        assertEquals(7, receiver.received.get(0).arg1);
        assertEquals(43, receiver.received.get(1).type);
        assertTrue(bystander.received.isEmpty());

        EventManager.unregisterAndRelease(dispatcher, receiver);
        dispatcher.post(Event.obtain(44));
        assertEquals(2, receiver.received.size());
    }

    @Test
    public void dispatchersDoNotShareReceivers() {
        Receiver first = new Receiver();
        Receiver second = new Receiver();
        EventDispatcher one = EventManager.obtainRegistered(first);
        EventDispatcher two = EventManager.obtainRegistered(second);
        one.post(Event.obtain(1));
        assertEquals(1, first.received.size());
        assertTrue(second.received.isEmpty());
        EventManager.unregisterAndRelease(one, first);
        EventManager.unregisterAndRelease(two, second);
    }

    @Test
    public void releasedStickyEventReachesLaterReceiverOnce() {
        EventDispatcher dispatcher = EventManager.obtainDispatcher();
        Event event = Event.obtain(9);
        dispatcher.release(event);

        StickyReceiver late = new StickyReceiver();
        dispatcher.register(late);
        assertEquals(1, late.received.size());
        assertSame(event, late.received.get(0));

        assertSame(event, dispatcher.getSticky(Event.class));
        assertNull(dispatcher.getSticky(Event.class));
        dispatcher.unregister(late);
        EventManager.releaseDispatcher(dispatcher);
    }

    @Test
    public void recycledEventIsReusedClean() {
        Event event = Event.obtain(5);
        event.data = "payload";
        event.arg2 = 3;
        event.recycle();
        assertTrue(event.isRecycled());

        Event again = Event.obtain(6);
        assertSame(event, again);
        assertFalse(again.isRecycled());
        assertEquals(6, again.type);
        assertNull(again.data);
        assertEquals(0, again.arg2);
    }
}
