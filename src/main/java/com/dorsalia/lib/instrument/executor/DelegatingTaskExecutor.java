/*
 * Forwards option-aware submission to the wrapped TaskExecutor, which is also handed to
 * ExecutorBase, so both the returned future and the option handling come from the delegate.
 */
package com.dorsalia.lib.instrument.executor;

import java.util.concurrent.Future;

public class DelegatingTaskExecutor extends ExecutorBase implements TaskExecutor {

    private final TaskExecutor delegate;

    public DelegatingTaskExecutor(TaskExecutor delegate) {
        super(delegate);
        this.delegate = delegate;
    }

    @Override
    public <T> Future<T> submitWithOptions(Runnable runnable, Options options) {
        return delegate.submitWithOptions(runnable, options);
    }
}
