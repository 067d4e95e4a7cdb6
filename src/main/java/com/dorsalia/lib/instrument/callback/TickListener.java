/*
 * Callback contract for receiving a tick count as a long value.
 */
package com.dorsalia.lib.instrument.callback;

public interface TickListener {

    void onTick(long ticks);

}
