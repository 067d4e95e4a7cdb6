package com.dorsalia.lib.instrument.clock;

final class TimeSample {
    // sample type
    public final int type;

    //the "real time" seed at sampling
    private final long seed;

    // the "monotonic time" at sampling
    private final long offset;

    /**
     * @param seed   the sample seed
     * @param offset the sample offset
     */
    TimeSample(int type, long seed, long offset) {
        this.type = type;
        this.seed = seed;
        this.offset = offset;
    }

    /**
     * @return The current synchronized time between {@code seed} and {@code offset}
     */
    public final long currentTime() {
        // Adds the elapsed time since sampling to the seed, so offset must come from the same
        // clock as TimeUtils.now(). For example, seed 1,000,000, offset 500 and now 800 give
        // 1,000,300.
        return seed + (TimeUtils.now() - offset);
    }

    @Override
    public final String toString() {
        return "type: " + type + ", seed: " + seed + ", offset: " + offset + ", current: " + currentTime();
    }
}
