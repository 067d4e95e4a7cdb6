package com.dorsalia.lib.instrument.http.dns;

import androidx.annotation.NonNull;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import okhttp3.Dns;

/**
 * System DNS run on an executor, so a lookup that hangs fails after a timeout instead of holding
 * the request. Lookups run in place when the executor refuses them.
 */
public final class DnsResolver implements Dns {
    private static final long TIMEOUT_SECONDS = 10;
    private final ExecutorService executor;

    private DnsResolver(ExecutorService executor) {
        this.executor = executor;
    }

    public static DnsResolver create(ExecutorService executor) {
        return new DnsResolver(executor);
    }

    @NonNull
    @Override
    public List<InetAddress> lookup(@NonNull final String hostname) throws UnknownHostException {
        Future<List<InetAddress>> future;
        try {
            future = executor.submit(new Callable<List<InetAddress>>() {
                @Override
                public List<InetAddress> call() throws UnknownHostException {
                    return Dns.SYSTEM.lookup(hostname);
                }
            });
        } catch (RejectedExecutionException | NullPointerException e) {
            return Dns.SYSTEM.lookup(hostname);
        }
        try {
            return future.get(TIMEOUT_SECONDS, TimeUnit.SECONDS);
        } catch (ExecutionException e) {
            UnknownHostException failure = new UnknownHostException(hostname);
            failure.initCause(e.getCause());
            throw failure;
        } catch (TimeoutException e) {
            future.cancel(true);
            throw new UnknownHostException("DNS lookup timed out: " + hostname);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new UnknownHostException("DNS lookup interrupted: " + hostname);
        }
    }
}
