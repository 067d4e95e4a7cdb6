/*
 * Holds one value behind a read-write lock, so reads can overlap while writes and check-then-set
 * updates are exclusive. compareAndSet and hasValue also synchronize on the holder itself.
 */
package com.dorsalia.lib.instrument.executor;

public final class GuardedHolder<T> {

    private final ReadWriteGuard lock = new ReadWriteGuard();

    private T value;

    public GuardedHolder(){
        this(null);
    }

    public GuardedHolder(T value){
        setValue(value);
    }

    public final synchronized boolean compareAndSet(T newValue, ValueCheck<T> check){

        Unlocker unlocker = lock.lockWrite();
        try{
            // A null check rejects every update. Otherwise the check sees the current value and
            // the new one is stored only if it accepts; for example, a check that accepts only
            // null sets the value only while the holder is still empty.
            if(check==null||!check.accepts(value)){
                return false;
            }
            value = newValue;
            return true;
        }finally {
            unlocker.unlock();
        }
    }

    public final T getValue(){
        Unlocker unlocker = lock.lockRead();
        try {
            return value;
        }finally {
            unlocker.unlock();
        }
    }

    public final synchronized boolean hasValue(){
        Unlocker unlocker = lock.lockRead();
        try {
            return value!=null;
        }finally {
            unlocker.unlock();
        }
    }

    public final void setValue(T value){
        Unlocker unlocker = lock.lockWrite();
        try {
            this.value = value;
        }finally {
            unlocker.unlock();
        }
    }

    public interface ValueCheck<T>{

        boolean accepts(T oldValue);

    }
}
