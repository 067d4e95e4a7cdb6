/*
 * Runnable that can reach its own future, because DefaultExecutorService and TaskThreadPool fill
 * the inherited field on submit.
 */
package com.dorsalia.lib.instrument.executor;

public abstract class FutureRunnable extends FutureHolder implements Runnable {
}
