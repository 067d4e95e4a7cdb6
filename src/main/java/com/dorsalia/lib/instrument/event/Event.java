/*
 * Pooled message object with untyped payload fields, a type code and a timestamp. obtain takes a
 * reusable instance from the shared pool, asking for the given class when one is passed, or builds
 * a new one. It then sets the type, clears the recycled flag and restamps the time. recycle
 * empties the payload, marks the event and returns it to the pool, so its old owner must not use
 * it afterwards. Events compare by timestamp.
 */
package com.dorsalia.lib.instrument.event;

import com.dorsalia.lib.instrument.clock.TimeUtils;
import com.dorsalia.lib.instrument.exception.BasicRuntimeException;
import com.dorsalia.lib.instrument.utils.Pool;
import com.dorsalia.lib.instrument.utils.Recyclable;
import com.dorsalia.lib.instrument.utils.SimplePool;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.List;

@SuppressWarnings("unused")
public class Event implements Comparable<Event>, Recyclable {

    /**
     * One pool shared by Event and all its subclasses; obtain and recycle are the only code here
     * that touches it.
     */
    private static final Pool<Event> pool = new SimplePool<>(10);
    public Object data;
    public Object extra;
    public Object sender;
    public Object target;
    public boolean sticky;
    public int arg1;
    public int arg2;
    public int arg3;
    public int type;
    public List<String> tags;
    private boolean recycled = false;
    private long timestamp = -1;

    public Event() {
        timestamp = TimeUtils.now();
    }

    /**
     * Builds a subclass through its no-argument constructor, made accessible first so private
     * constructors work; an exception thrown by the constructor itself is unwrapped before it is
     * wrapped again.
     */
    private static Event createInstance(Class<? extends Event> eventClass) {
        try {
            Constructor<? extends Event> constructor = eventClass.getDeclaredConstructor();
            if (!constructor.isAccessible()) {
                constructor.setAccessible(true);
            }
            return constructor.newInstance();
        } catch (NoSuchMethodException e) {
            throw new BasicRuntimeException("You must supply a no params constructor for " +
                    "Event Class: " + eventClass, e);
        } catch (IllegalAccessException e) {
            throw new BasicRuntimeException(e);
        } catch (InstantiationException e) {
            throw new BasicRuntimeException(e);
        } catch (InvocationTargetException e) {
            throw new BasicRuntimeException(e.getTargetException());
        }
    }

    public static Event obtain() {
        return obtain(0);
    }

    /**
     * The result is cast unchecked to T, so assign it only to Event; assigning it to a subclass
     * variable gives a ClassCastException.
     */
    public static <T extends Event> T obtain(int type) {
        return Event.obtain(type, null);
    }

    @SuppressWarnings("unchecked")
    public static <T extends Event> T obtain(int type, Class<T> eventClass) {
        boolean obtainDefaultEvent = eventClass == null;
        Event event = (Event) (obtainDefaultEvent ? pool.acquire() : pool.acquireOfType(eventClass));
        if (event == null) {
            try {
                event = obtainDefaultEvent ? new Event() : createInstance(eventClass);
            } catch (Exception e) {
                throw new BasicRuntimeException("obtain event fail, event class is: " + eventClass, e);
            }
        }
        // type and timestamp are set here because recycle leaves them untouched.
        event.type = type;
        event.recycled = false;
        event.timestamp = TimeUtils.now();
        return (T) event;
    }

    /**
     * Example: 5 vs 9 gives -1, 9 vs 9 gives 0, 9 vs 5 gives 1.
     */
    private static int compareTimestamps(long lhsTimestamp, long rhsTimestamp) {
        //noinspection UseCompareMethod
        return lhsTimestamp < rhsTimestamp ? -1 : (lhsTimestamp == rhsTimestamp ? 0 : 1);
    }

    @Override
    public int compareTo(Event other) {
        return compareTimestamps(this.timestamp, other.timestamp);
    }

    @Override
    public final boolean isRecycled() {
        return recycled;
    }

    @Override
    public final void recycle() {
        recycled = true;

        data = null;
        extra = null;
        sender = null;
        target = null;

        sticky = false;
        arg1 = arg2 = arg3 = 0;

        tags = null;

        // A failing release is swallowed, so the event is simply not reused.
        try {
            pool.release(this);
        } catch (Exception e) {
            // ignored
        }
    }

}
