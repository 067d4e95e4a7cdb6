/*
 * Single-method contract for work that yields a value of type T; RunningTask implements it with
 * Void.
 */
package com.dorsalia.lib.instrument.executor;

public interface Computation<T> {

    T execute();

}
