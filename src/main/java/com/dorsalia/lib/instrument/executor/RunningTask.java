/*
 * Runnable whose run sets the running flag, calls execute, and clears the flag in a finally block,
 * so the flag resets even when execute throws. The flag is read and written under the task's
 * monitor.
 */
package com.dorsalia.lib.instrument.executor;

public abstract class RunningTask extends FutureRunnable implements Computation<Void> {

    private boolean running=false;

    public final synchronized boolean isRunning(){
        return running;
    }

    public final synchronized void setRunning(boolean running){
        this.running=running;
    }

    @Override public final void run() {
        setRunning(true);
        try {
            execute();
        } finally {
            setRunning(false);
        }
    }
}
