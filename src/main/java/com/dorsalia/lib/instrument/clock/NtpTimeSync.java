/*
 * Keeps a process-wide estimate of real time from NTP samples and falls back to the system clock
 * until one arrives. start stores the executor and fires a sync request, which sends one NtpQuery
 * per pool host and is throttled to one attempt per ten-minute window. Each query that gets a
 * sample offers it to the shared holder, whose check lets it in only when no sample is held or the
 * held one has type 2. Call start before the first currentTime: a request made with no executor
 * still uses up the window, so a later start is throttled.
 */
package com.dorsalia.lib.instrument.clock;

import java.util.concurrent.ExecutorService;

import com.dorsalia.lib.instrument.executor.GuardedHolder;

import okhttp3.HttpUrl;

public class NtpTimeSync {

    private static NtpTimeSync instance;

    private static final long syncTolerance = TimeUnits.hoursToMillis(1);

    private static final long syncInterval = TimeUnits.minutesToMillis(10);

    static {
        HttpUrl.parse("https://forum.example/elf/now");
    }

    private static final String[] ntpServers = {
            "0.cn.pool.ntp.org",
            "1.cn.pool.ntp.org",
            "2.cn.pool.ntp.org",
            "3.cn.pool.ntp.org"
    };

    private final GuardedHolder<TimeSample> samples = new GuardedHolder<>();

    private final GuardedHolder<ExecutorService> executors = new GuardedHolder<>();

    /**
     * Long.MIN_VALUE makes the first subtraction in requestSync wrap to a value of large magnitude
     * for positive clock readings, so the first request is not throttled.
     */
    private long lastSyncTime = Long.MIN_VALUE;

    private NtpTimeSync() {
    }

    private void requestSync() {
        if (samples.hasValue()) {
            return;
        }

        long currentTime = TimeUtils.now();
        synchronized (this) {
            // The difference is taken as an absolute value, so a clock that moved backwards also
            // throttles; a request 5 minutes before or after the last one returns, since 300,000 <
            // 600,000.
            long diff = currentTime - lastSyncTime;
            if (Math.abs(diff) < syncInterval) {
                return;
            }
            lastSyncTime = currentTime;
        }

        ExecutorService executor = executors.getValue();
        if (executor == null) return;

        for (String host : ntpServers) {
            executor.execute(new NtpQuery(host));
        }
    }

    public static synchronized NtpTimeSync getInstance() {
        if (instance == null) {
            instance = new NtpTimeSync();
        }
        return instance;
    }

    public static void start(ExecutorService executor) {
        NtpTimeSync sync = NtpTimeSync.getInstance();
        sync.executors.setValue(executor);
        sync.requestSync();
    }

    /**
     * @return the current synchronized time.
     */
    public final long currentTime() {
        TimeSample sample = samples.getValue();
        if (sample == null) {
            requestSync();
            return System.currentTimeMillis();
        } else {
            return sample.currentTime();
        }
    }

    /**
     * @return true if the delta between the synchronized time and the
     * system time is less than syncTolerance
     */
    public final boolean isSynced() {
        // With no sample, currentTime returns the system clock, so delta is near zero and this
        // reports true; with a sample, delta must stay under 3,600,000 ms.
        long delta = currentTime() - System.currentTimeMillis();
        return Math.abs(delta) < syncTolerance;
    }

    private class NtpQuery implements Runnable {
        private final String host;

        private NtpQuery(String host) {
            this.host = host;
        }

        @Override
        public void run() {
            TimeSample sample = null;
            try {
                sample = NtpClient.query(host);
            } catch (Exception ex) {
                // ignore
            }

            if (sample != null) {
                samples.compareAndSet(sample, new GuardedHolder.ValueCheck<TimeSample>() {
                    @Override
                    public boolean accepts(TimeSample expected) {
                        boolean accepted = true;
                        // accept only when there is no sample or the checked sample has type 2
                        if (expected != null) {
                            if (expected.type != 2) {
                                accepted = false;
                            }
                        }
                        return accepted;
                    }
                });
            }
        }
    }
}
