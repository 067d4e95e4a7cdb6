// Stand-in for DKPlayer 2.x com.dueeeke.videoplayer.player.PlayerConfig (library not served).
package com.dueeeke.videoplayer.player;

public class PlayerConfig {

    public final boolean isLooping;
    /** Kept for callers; this stand-in plays directly from the source and caches nothing. */
    public final boolean isCache;

    private PlayerConfig(Builder builder) {
        isLooping = builder.looping;
        isCache = builder.cache;
    }

    public static class Builder {
        private boolean looping;
        private boolean cache;

        public Builder setLooping() {
            looping = true;
            return this;
        }

        public Builder enableCache() {
            cache = true;
            return this;
        }

        public PlayerConfig build() {
            return new PlayerConfig(this);
        }
    }
}
